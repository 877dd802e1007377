/*
 * Logs each playback event of the reward video under the tag "hel". Only the start of playback
 * does more: it asks the activity to load another reward video. Errors are logged without their
 * details.
 */
package app.ext.callback;

import android.util.Log;

import com.melvomex.game.ext.ExtActivity;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * VideoMediaListener - 视频播放监听器
 */
public class VideoMediaListener implements MediaListener {
    public final ExtActivity activity;

    public VideoMediaListener(ExtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoCached() {
        Log.e("hel", "onVideoCached: ");
    }

    @Override
    public void onVideoCompletion() {
        Log.e("hel", "onVideoCompletion: ");
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        Log.e("hel", "onVideoError: ");

    }

    @Override
    public void onVideoPause() {
        Log.e("hel", "onVideoPause: ");
    }

    @Override
    public void onVideoPlay() {
        Log.e("hel", "onVideoPlay: ");
    }

    @Override
    public void onVideoStart() {
        Log.e("hel", "onVideoStart: ");
        // The next load is requested as soon as playback starts, while the current video is still
        // showing, rather than after it closes.
        ExtActivity.loadRewardVideo(activity);
    }
}
