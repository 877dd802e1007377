/*
 * Lays out a hero info strip in five equal columns. The first column stacks an icon, three item
 * slots and the floor label. Columns two and three form the left info area and columns four and
 * five the right one. layoutRects fills rects from BaseFloorView, and onDraw draws the floor label
 * after the base class.
 */
package com.melvomex.game.widget;

import lib.support.ui.util.DimensionUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import app.game.core.view.BaseFloorView;

public class HeroInfoHorizontalView extends BaseFloorView{
	
	private static final int MAX_WIDTH = DimensionUtil.dp(200);
	private float contentHeight;
	private float columnWidth;
	
	public HeroInfoHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void layoutRects() {
		columnWidth = viewWidth / 5;
		contentHeight = viewHeight;
		
		float startHeight = 0;
		
		// A view taller than the limit gets a top margin of half the excess. With a 400 px limit
		// and a 600 px view, startHeight is 100 and contentHeight, used as the bottom edge, is
		// 500.
		if (contentHeight > MAX_WIDTH){
			startHeight = (contentHeight - MAX_WIDTH) / 2;
			contentHeight = contentHeight - startHeight;
		}
		
		// Height taken by the icon, capped at MAX_ICON_SIZE
		float iconSize = columnWidth;
		if (columnWidth > BaseFloorView.MAX_ICON_SIZE){
			float start = (columnWidth - BaseFloorView.MAX_ICON_SIZE) / 2;
			iconRect.set(start, startHeight, columnWidth - start, startHeight + BaseFloorView.MAX_ICON_SIZE);
			iconSize = BaseFloorView.MAX_ICON_SIZE;
		}
		else {
			iconRect.set(0, startHeight, columnWidth, startHeight + columnWidth);
		}
		
		String floorString = getFloorString();
		textPaint.getTextBounds(floorString, 0, floorString.length(), textBounds);
		float downTop = contentHeight - startHeight - iconSize - textBounds.height();
		// If three standard items with margins do not fit, each item becomes a square a third of
		// the space left below the icon, stacked directly under it with no margins.
		if (downTop < ITEM_MARGIN * 3 + ITEM_SIZE * 3){
			float itemHeight = downTop / 3;
			
			float currentTop = startHeight + iconSize;
			float currentHeight = itemHeight;
			float left = (columnWidth - currentHeight ) / 2;
			
			firstItemRect.set(left, currentTop,
					left + currentHeight, currentTop + currentHeight);
			
			currentTop += currentHeight;
			secondItemRect.set(left, currentTop,
					left + currentHeight, currentTop + currentHeight);
			currentTop += currentHeight;
			thirdItemRect.set(left, currentTop,
					left + currentHeight, currentTop + currentHeight);
		}
		else {
			// Otherwise fixed-size items stack upward from just above the label, with ITEM_MARGIN
			// between them.
			float left = (columnWidth - ITEM_SIZE) / 2;
			float currentTop = contentHeight - textBounds.height() -
					ITEM_MARGIN - ITEM_SIZE;
			firstItemRect.set(left, currentTop - 2 * ITEM_SIZE - 2 * ITEM_MARGIN,
					left + ITEM_SIZE, currentTop - 2 * ITEM_MARGIN - ITEM_SIZE);
			secondItemRect.set(left, currentTop - ITEM_SIZE - ITEM_MARGIN,
					left + ITEM_SIZE, currentTop - ITEM_MARGIN);
			thirdItemRect.set(left, currentTop,
					left + ITEM_SIZE, currentTop + ITEM_SIZE);
		}
		
		leftInfoRect.set(columnWidth, startHeight, 3 * columnWidth, contentHeight);
		
		rightInfoRect.set(3 * columnWidth, startHeight, viewWidth, contentHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		String floorString = getFloorString();
		textPaint.getTextBounds(floorString, 0, floorString.length(), textBounds);
		int width = textBounds.width();
		// Subtracting textBounds.left centres the glyph ink in the first column, and the baseline
		// puts the lowest glyph pixel on contentHeight.
		canvas.drawText(floorString, (columnWidth - width) / 2 - textBounds.left, contentHeight - textBounds.bottom, textPaint);
	}
}
