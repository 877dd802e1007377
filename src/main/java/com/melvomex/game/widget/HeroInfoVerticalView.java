package com.melvomex.game.widget;

import lib.support.ui.util.DimensionUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import app.game.core.view.BaseFloorView;

/**
 * 人物信息，竖屏
 */
public class HeroInfoVerticalView extends BaseFloorView {
    public int gap;

    /**
     * 竖屏人物信息 布局
     * 宽度超过150dp时，内容居中，宽度限制为150dp
     * <p>
     * 楼层|图标1图标2图标3
     * -------------------
     * -----人物属性-----
     * -------------------
     * -----道具栏-------
     * -------------------
     */
    public HeroInfoVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static final int maxWidth = DimensionUtil.dp(150);

    @Override
    public void layoutRects() {
        // The local gap is a row unit of height/7.5: the floor row takes 1.5 units, attributes 3
        // units, items the remaining 3. It shadows the field gap, which holds the icon spacing.
        float gap = viewHeight / 7.5f;

        float startLeft = 0;
        float endRight = viewWidth;

        // Wider than maxWidth centres a maxWidth column; e.g. width 200dp gives startLeft 25dp and
        // endRight 175dp.
        if (viewWidth > maxWidth) {
            float margin = (viewWidth - maxWidth)  / 2f;
            startLeft = margin;
            endRight = viewWidth - margin;
        }

        float floorTop = 0;
        float floorHeight;
        if (gap * 1.5f > MAX_ICON_SIZE) {
            floorTop = (gap * 1.5f - MAX_ICON_SIZE) / 2;
            floorHeight = MAX_ICON_SIZE;
            iconRect.set(startLeft, floorTop, startLeft + MAX_ICON_SIZE, floorTop + floorHeight);
        } else {
            floorHeight = gap * 1.5f;
            // Here the rect's bottom is floorHeight itself, not a top-plus-height sum.
            iconRect.set(startLeft, floorTop + gap * 0.5f, startLeft + gap, floorHeight);
        }

        String floor = getFloorString();

        textPaint.getTextBounds(floor, 0, floor.length(), textBounds);

        // Icons share the floor row with the floor text, so they get what remains of its height
        // after the text, capped at ITEM_SIZE.
        int iconSize = (int)Math.min(floorHeight - textBounds.height(), ITEM_SIZE);
        // Resets the field each layout before the shrink below may lower it; onDraw reuses it as
        // the text offset.
        int iconGap = this.gap = ITEM_MARGIN;

        // Three icons plus three gaps must fit right of the floor rect; otherwise the space is
        // split into thirds, first by narrowing the gap, then by shrinking the icons with no gap.
        if (endRight - iconRect.right < iconSize * 3 + iconGap * 3) {
            int space = (int)((endRight - iconRect.right) / 3f);
            if (space > iconSize) {
                this.gap = space - iconSize;
            } else {
                this.gap = 0;
                iconSize = space;
            }
        }

        int iconLeft = (int)(iconRect.right + this.gap);
        float iconTop = floorTop;
        int step = iconSize + this.gap;
        firstItemRect.set(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
        iconLeft += step;
        secondItemRect.set(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
        iconLeft += step;
        thirdItemRect.set(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);


        leftInfoRect.set(startLeft, gap * 1.5f, endRight, gap * 4.5f);
        rightInfoRect.set(startLeft, gap * 4.5f, endRight, viewHeight);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Uses the field gap set in layoutRects, so the floor text sits one icon gap right of
        // iconRect.
        super.onDraw(canvas);

        String floor = getFloorString();

        textPaint.getTextBounds(floor, 0, floor.length(), textBounds);

        float textX = iconRect.right + textBounds.left + gap;
        // Subtracting the bounds' bottom puts the lowest glyph pixel on iconRect's bottom edge.
        float textY = iconRect.bottom - textBounds.bottom;

        canvas.drawText(floor, textX, textY, textPaint);
    }
}
