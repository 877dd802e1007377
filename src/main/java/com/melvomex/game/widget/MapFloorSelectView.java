/*
 * Draws floors minFloor to maxFloor as a grid of rounded buttons and turns a tap on one into a
 * floor jump. setFloorRange stores the range and gameMain, then asks for a layout. onMeasure
 * derives the column count, left inset and height from the width. onDraw and getFloorAt walk the
 * same grid, so the drawn cells and the hit areas match. Touch events keep pressedFloor in step
 * with the finger, and on release the game jumps to that floor.
 */
package com.melvomex.game.widget;

import lib.support.ui.util.DimensionUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.game.listener.FlyListener;
import app.game.core.GameContext;
import app.fragment.listener.FloorSelectListener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.bean.GameMain;
import com.melvomex.game.fragment.FlyFragment;
import com.itwonder.mota.vivo.R;

/**
 * Map Floor Select
 */

public class MapFloorSelectView extends View {

    /**
     * On touch-up the stored listener is cast to FloorSelectListener, so any other implementation
     * of this interface throws ClassCastException there.
     */
    public interface OnMapSelectListener {
    }

    public int minFloor, maxFloor, viewWidth, viewHeight;

    public RectF floorRect = new RectF();
    public Rect textBounds = new Rect();

    public int currentFloor;
    /**
     * -1 means no cell is pressed; getFloorAt also returns -1 for gaps and edges.
     */
    public int pressedFloor = -1;

    public float floorWidth = DimensionUtil.dp(80);
    public float floorHeight = DimensionUtil.dp(40);
    public float startX;
    public float columnGap = DimensionUtil.dp(20);
    public float rowGap = DimensionUtil.dp(15);

    public float cornerRadius = DimensionUtil.dp(5);

    /**
     * Stays 0 until a multi-floor onMeasure runs, and getCurrentFloorY returns 0 while it is 0.
     */
    public int columns;//列数

    public int openColor = 0xFFEFCE7B;
    public int pressedColor = 0xFFFFE7B5;
    public int closedColor = 0xFFB39A5C;

    public Paint textPaint = new Paint();
    public Paint fillPaint;
    public Paint strokePaint;

    public GameMain gameMain;
    public OnMapSelectListener listener;

    public MapFloorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint.setTextSize(DimensionUtil.sp(18));
        textPaint.setAntiAlias(true);

        textPaint.setColor(context.getResources().getColor(R.color.comm_text));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DimensionUtil.dp(2.5f));
        strokePaint.setColor(0xFFC23020);

    }

    public void setFloorRange(int minFloor, int maxFloor) {

        this.minFloor = minFloor;
        this.maxFloor = maxFloor;

        // onDraw draws nothing while gameMain is null, so this call must come before the grid can
        // appear.
        gameMain = GameContext.getInstance().getGameMain();

        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //单楼层时，使用默认测量
        if (minFloor == maxFloor) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // A width spec that gives no size gets the default measure.
        if (width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        this.viewWidth = width;
        //计算列数
        columns = (int)(viewWidth / (floorWidth + columnGap));

        // Ceiling of the floor count over columns, done in integer math before the float
        // assignment: floors 1 to 25 in 3 columns give (24 + 3) / 3 = 9 rows.
        float rows = (maxFloor - minFloor + columns) / columns;
        // Each row adds its height plus a gap below it, and the extra rowGap is the gap above the
        // first row, where onDraw and getFloorAt start.
        viewHeight = (int)(rows * (floorHeight + rowGap) + rowGap);

        //计算第一列左边位置
        startX = (viewWidth - (floorWidth * columns + columnGap * (columns - 1))) / 2f;

        setMeasuredDimension(viewWidth, viewHeight);

    }

    public void setCurrentFloor(int floor) {
        currentFloor = floor;
    }

    public int getCurrentFloorY() {

        if (columns == 0) {
            return 0;
        }

        //计算第几行，滚动距离为 高度-两行
        int row = (currentFloor - minFloor + columns) / columns - 2;

        int y = (int)(row * (floorHeight + rowGap));

        return y;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (minFloor == maxFloor) {
            return;
        }

        if (gameMain == null) {
            return;
        }

        float currentX, currentY;

        currentY = rowGap;

        //绘制各楼层
        for (int row = minFloor; row <= maxFloor; row += columns) {

            currentX = startX;

            for (int column = 0; column < columns; column++) {

                int floor = row + column;

                if (floor > maxFloor) {
                    break;
                }

                // The pressed colour wins over the open or closed colour, and the current floor
                // also gets the red stroke on top of its fill.
                if (pressedFloor == floor) {
                    fillPaint.setColor(pressedColor);
                } else if (gameMain.mapOpen.contains(floor)) {
                    fillPaint.setColor(openColor);
                } else {
                    fillPaint.setColor(closedColor);
                }

                floorRect.set(currentX, currentY, currentX + floorWidth, currentY + floorHeight);
                canvas.drawRoundRect(floorRect, cornerRadius, cornerRadius, fillPaint);

                if (currentFloor == floor) {
                    canvas.drawRoundRect(floorRect, cornerRadius, cornerRadius, strokePaint);
                }

                String floorString = String.valueOf(floor);
                textPaint.getTextBounds(floorString, 0, floorString.length(), textBounds);
                // Subtracting textBounds.left removes the glyph's left bearing, so the digits are
                // centred by their ink rather than their advance.
                float textX = currentX + (floorWidth - textBounds.width()) / 2f - textBounds.left;
                float textY = currentY + (floorHeight + textBounds.height()) / 2f;

                canvas.drawText(floorString, textX, textY, textPaint);

                currentX += floorWidth + columnGap;
            }

            currentY += floorHeight + rowGap;
        }


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressedFloor = getFloorAt(x, y);
                if (pressedFloor >= 0) {
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int floor = getFloorAt(x, y);
                // Any move that leaves the pressed cell clears the press for the rest of the
                // gesture, since returning to a cell compares it against -1 and clears again.
                if (pressedFloor != floor) {
                    pressedFloor = -1;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedFloor >= 0) {
                    if (listener != null) {
                        FloorSelectListener selectListener = (FloorSelectListener) listener;
                        if (FlyFragment.getFlyListener(selectListener.fragment) != null) {
                            FlyListener flyListener = (FlyListener) FlyFragment.getFlyListener(selectListener.fragment);
                            // The activity is only refreshed when jumpFloor reports success.
                            if (GameActivity.accessGameContext(flyListener.activity).jumpFloor(pressedFloor)) {
                                flyListener.activity.update();
                            }
                        }
                    }
                    pressedFloor = -1;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedFloor = -1;
                invalidate();
                break;
            default:
                break;
        }

        // Returning true consumes every event, so the view gets MOVE and UP even when DOWN landed
        // on a gap.
        return true;
    }

    public final int getFloorAt(float x, float y) {
        float currentX, currentY;

        currentX = startX;
        currentY = rowGap;

        int column = -1, row = -1;
        for (int i = 0; i < columns; i++) {
            // Strict comparisons make the cell borders count as misses. Example: startX 20dp, x of
            // 130dp misses column 0 (20 to 100dp) and hits column 1 (120 to 200dp).
            if (x > currentX && x < currentX + floorWidth) {
                column = i;
                break;
            }
            currentX += floorWidth + columnGap;
        }

        if (column < 0) {
            return -1;
        }

        //总行数
        int totalRow = (maxFloor - minFloor + columns) / columns;

        for (int i = 0; i < totalRow; i++) {
            if (y > currentY && y < currentY + floorHeight) {
                row = i;
                break;
            }
            currentY += floorHeight + rowGap;
        }

        if (row < 0) {
            return -1;
        }

        // With 3 columns and minFloor 1, row 1 and column 1 map to floor 1 * 3 + 1 + 1 = 5.
        int floor = row * columns + column + minFloor;
        // Cells in the last row past maxFloor are not drawn, so hits there return -1.
        if (floor > maxFloor) {
            return -1;
        }

        return floor;
    }

    public void setOnMapSelectListener(OnMapSelectListener listener) {
        this.listener = listener;
    }


}
