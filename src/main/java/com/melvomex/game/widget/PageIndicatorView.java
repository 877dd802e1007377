/*
 * Draws a row of page dots, circles in a colour or a supplied drawable, then draws the selected
 * marker again at a position between two pages given by setPosition's fraction. Dot size and
 * spacing come from layout attributes with a 10 px default, and onMeasure sizes the view to fit
 * exactly count dots.
 */
package com.melvomex.game.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.itwonder.mota.vivo.R;

public class PageIndicatorView extends View {

    private Paint normalPaint;
    private Paint selectedPaint;
    private Drawable indicatorDrawable;

    private int selectedIndex;
    /**
     * Fraction of the way from selectedIndex toward the next page, e.g. 0.5 halfway.
     */
    private float selectedOffset;
    private int count;

    private float indicatorWidth;
    /**
     * Set only in onMeasure, so it is zero until the first measure.
     */
    private int indicatorHeight;
    private float spacing;

    private RectF indicatorRect = new RectF();


    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ar = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView);
        indicatorWidth = ar.getDimensionPixelSize(R.styleable.PageIndicatorView_indicatorWidth,
                10);
        spacing = ar.getDimensionPixelSize(R.styleable.PageIndicatorView_indicatorSpacing,
                10);
        count = ar.getInt(R.styleable.PageIndicatorView_indicatorCount, 0);
        ColorStateList colorStateList = ar.getColorStateList(R.styleable.PageIndicatorView_indicatorColor);
        indicatorDrawable = ar.getDrawable(R.styleable.PageIndicatorView_indicatorDrawable);
        ar.recycle();

        // Paints are built only without a drawable; onDraw then never reaches the drawable branch,
        // so the null paints are not used.
        if (indicatorDrawable == null) {
            normalPaint = new Paint();
            normalPaint.setStyle(Paint.Style.FILL);
            normalPaint.setAntiAlias(true);
            selectedPaint = new Paint(normalPaint);

            if (colorStateList != null) {
                normalPaint.setColor(colorStateList.getDefaultColor());
                // The selected colour comes from the colour list's selected state, falling back to
                // gray.
                selectedPaint.setColor(colorStateList.getColorForState(View.SELECTED_STATE_SET,
                        Color.GRAY));
            } else {
                normalPaint.setColor(Color.WHITE);
                selectedPaint.setColor(Color.GRAY);
            }
        }
    }

    public void setPosition(int pos, float percent) {
        selectedIndex = pos;
        selectedOffset = percent;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (count <= 0) {
            return;
        }

        // Each dot takes a slot of width plus spacing, inset by half the spacing; e.g. width 10
        // and spacing 10 put dot i at left 5 + 20i.
        float top = spacing / 2;
        float bottom = indicatorHeight - spacing / 2;
        float left = spacing / 2;

        for (int i = 0; i < count; i++) {

            indicatorRect.set(left, top, left + indicatorWidth, bottom);
            left = left + indicatorWidth + spacing;

            if (indicatorDrawable == null) {
                canvas.drawCircle((indicatorRect.left + indicatorRect.right) / 2,
                        (indicatorRect.top + indicatorRect.bottom) / 2,
                        indicatorWidth / 2,
                        normalPaint);
            } else {
                indicatorDrawable.setState(View.EMPTY_STATE_SET);
                indicatorDrawable.setBounds((int) indicatorRect.left, (int) indicatorRect.top, (int) indicatorRect.right, (int) indicatorRect.bottom);
                indicatorDrawable.draw(canvas);
            }
        }

        // The fraction slides the marker between slots, e.g. index 1 and offset 0.5 give left 5 +
        // 1.5 * 20 = 35.
        float offsetLeft = selectedIndex + selectedOffset;
        float realLeft = spacing / 2 + offsetLeft * (indicatorWidth + spacing);

        indicatorRect.set(realLeft, top, realLeft + indicatorWidth, bottom);
        if (indicatorDrawable == null) {
            canvas.drawCircle((indicatorRect.left + indicatorRect.right) / 2,
                    (indicatorRect.top + indicatorRect.bottom) / 2,
                    indicatorWidth / 2,
                    selectedPaint);
        } else {
            indicatorDrawable.setState(View.SELECTED_STATE_SET);
            indicatorDrawable.setBounds((int) indicatorRect.left, (int) indicatorRect.top, (int) indicatorRect.right, (int) indicatorRect.bottom);
            indicatorDrawable.draw(canvas);
        }
    }

    /**
     * The parent's specs are ignored; e.g. 3 dots of width 10 and spacing 10 measure 60 by 20.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        indicatorHeight = (int) (indicatorWidth + spacing);
        int realWidth = (int) (count * (indicatorWidth + spacing));

        setMeasuredDimension(realWidth, indicatorHeight);
    }

    /**
     * requestLayout, not just invalidate, because the measured width depends on count.
     */
    public void setIndicatorCount(int count) {
        this.count = count;
        requestLayout();
    }
}
