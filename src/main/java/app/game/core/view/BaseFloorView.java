/*
 * Custom view for the hero's status panel, built from GameContext: his icon, up to three tool
 * icons and two blocks of text. refresh formats the stats and goods strings from the current
 * GameMain into line arrays and schedules a redraw. onSizeChanged records the size and lets
 * subclasses place the rects; onDraw takes its bitmaps from the shared ImageResourceManager. A tap
 * opens the tool bag when a listener is set.
 */
package app.game.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.itwonder.mota.vivo.R;
import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.bean.GameInformation.ToolProperty;
import com.melvomex.game.bean.GameMain;
import com.melvomex.game.fragment.ToolBagFragment;

import app.game.core.GameContext;
import app.game.core.ImageResourceManager;
import app.game.listener.CallbackListener;
import lib.support.ui.util.DimensionUtil;

/**
 * 人物信息: the hero icon, the first three tools he carries, his stats in the left rect and his gold,
 * experience and keys in the right one. Subclasses place the rects and draw the floor text.
 */
public abstract class BaseFloorView extends View {
    /**
     * These dp sizes are computed once, when the class loads.
     */
    public static final int MAX_ICON_SIZE = DimensionUtil.dp(48);
    public static final int ITEM_SIZE = DimensionUtil.dp(32);
    public static final int ITEM_MARGIN = DimensionUtil.dp(4);

    public float viewWidth, viewHeight;
    public RectF iconRect = new RectF();
    public RectF firstItemRect = new RectF(), secondItemRect = new RectF(), thirdItemRect = new RectF();
    public RectF leftInfoRect = new RectF(), rightInfoRect = new RectF();
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Rect textBounds = new Rect();
    // 信息文字，refresh 时取自游戏
    public String[] leftLines, rightLines;
    /**
     * onTouchEvent casts this to CallbackListener; while it is null, taps do nothing.
     */
    public Listener listener;

    public interface Listener {
    }

    public BaseFloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DimensionUtil.sp(13));
        // Running refresh here means leftLines and rightLines are set before the first onDraw.
        refresh();
    }

    public abstract void layoutRects();

    public String getFloorString() {
        // Needs a current floor, which exists only after newGame or readRecord.
        return getContext().getString(R.string.floor_format, GameContext.getInstance().getCurrentMap().mapFloor);
    }

    /**
     * Takes the hero's values again and redraws; the move thread calls it too.
     */
    public void refresh() {
        GameMain main = GameContext.getInstance().getGameMain();
        // Each line of the formatted string becomes one drawn line; the number of lines sets the
        // slice height in drawLines.
        leftLines = getContext().getString(R.string.hero_stats, main.level, main.hp, main.attack, main.defence).split("\n");
        rightLines = getContext().getString(R.string.hero_goods, main.gold, main.exp, getKey(main, "yellow"),
                getKey(main, "blue"), getKey(main, "red")).split("\n");
        // postInvalidate rather than invalidate, so refresh can be called from the move thread and
        // not only the UI thread.
        postInvalidate();
    }

    public static int getKey(GameMain main, String key) {
        Integer count = main.keys.get(key);
        // A key colour he has never held shows as 0.
        return count == null ? 0 : count;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The rects stay empty until the first size change.
        layoutRects();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ImageResourceManager images = GameContext.getImageResourceManager();
        // The hero icon is the first frame of the "down" element.
        canvas.drawBitmap(images.getBitmap(images.getImageInfo("down").getId(0)), null, iconRect, null);
        RectF[] itemRects = {firstItemRect, secondItemRect, thirdItemRect};
        int i = 0;
        // Tools are drawn in the map's iteration order, stopping after three.
        for (ToolProperty tool : GameContext.getInstance().getGameMain().tools.values()) {
            if (i == itemRects.length) {
                break;
            }
            canvas.drawBitmap(images.getBitmap(tool.image), null, itemRects[i++], null);
        }
        drawLines(canvas, leftLines, leftInfoRect);
        drawLines(canvas, rightLines, rightInfoRect);
    }

    /**
     * One line per equal slice of the rect, the text at the slice's bottom.
     */
    public void drawLines(Canvas canvas, String[] lines, RectF rect) {
        // Example: a rect 90 high with 3 lines gives slices of 30; the first baseline sits at top
        // + 30 - descent, so descenders stay inside the slice.
        float lineHeight = rect.height() / lines.length;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], rect.left + ITEM_MARGIN, rect.top + lineHeight * (i + 1) - textPaint.descent(), textPaint);
        }
    }

    /**
     * A tap opens the tool bag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event makes sure the ACTION_UP arrives; only that event opens
        // the bag.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            GameActivity.accessFragmentSwitcher(((CallbackListener) listener).activity)
                    .showFragment(ToolBagFragment.class, new Object[0]);
        }
        return true;
    }
}
