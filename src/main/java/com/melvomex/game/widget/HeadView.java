/*
 * Shows an animated portrait. setImageInfo shows the first image id, and if there are several, a
 * handler advances an index every 500 ms and shows id index % count. This repeats until new info
 * is set or the view is detached. setImageManager must be called first, because updateImage
 * fetches every bitmap through it.
 */
package com.melvomex.game.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.game.core.ImageResourceManager;

import com.melvomex.game.bean.ImageInfoBean;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

public class HeadView extends ImageView {
	
	private Handler handler;
	private ImageResourceManager imageManager;
	private int index;
	private ImageInfoBean imageInfo;
	
	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new SoftHeadHandler(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (handler.hasMessages(0)) {
			handler.removeMessages(0);
		}
		super.onDetachedFromWindow();
	}
	
	public void setImageInfo(ImageInfoBean imageInfo) {
		if (handler.hasMessages(0)) {
			handler.removeMessages(0);
		}
		this.imageInfo = imageInfo;
		index = 0;
		updateImage();
		if (imageInfo.getIdLength() > 1) {
			handler.sendEmptyMessageDelayed(0, 500);
		}
	}
	
	public void setImageManager(ImageResourceManager imageManager) {
		this.imageManager = imageManager;
	}
	
	private void updateImage() {
		int length = imageInfo.getIdLength();
		// The index grows without bound and wraps here; with 3 ids, index 4 shows the id at
		// position 1.
		int i = index % length;
		int id = imageInfo.getId(i);
		setImageBitmap(imageManager.getBitmap(id));
	}
	
	private static class SoftHeadHandler extends Handler {
		private Reference<HeadView> viewRef;
		
		SoftHeadHandler(HeadView imageView) {
			super();
			// A soft reference, so pending messages do not keep the view reachable; once it is
			// cleared, the repeat loop ends.
			viewRef = new SoftReference<HeadView>(imageView);
		}
		
		@Override
		public void handleMessage(Message msg) {
			HeadView imageView = viewRef.get();
			if (imageView == null) {
				return;
			}
			
			imageView.index++;
			imageView.updateImage();
			sendEmptyMessageDelayed(0, 500);
		}
	}
}
