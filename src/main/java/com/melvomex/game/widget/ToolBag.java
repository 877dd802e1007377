/*
 * Draws a grid of tool icons and turns a tap on an enabled tool into either using it or showing
 * its tip dialog. onMeasure derives the cell size and column count from the view width, then
 * builds one slot per cell and fills the slots in the iteration order of toolProperties; onDraw
 * and dispatchTouchEvent only read those slots. toolProperties supplies each slot's icon and fixed
 * data, while toolStates supplies the live state that decides dimming, the countdown text and
 * whether a slot can be pressed. setToolCount must run before the first measure with a nonzero
 * width, and setToolStateMap before the first draw or touch.
 */
package com.melvomex.game.widget;

import lib.support.ui.util.DimensionUtil;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.game.core.GameContext;
import app.game.core.ImageResourceManager;
import app.game.listener.ToolBagListener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.bean.GameInformation;
import com.melvomex.game.bean.GameInformation.ToolProperty;
import com.melvomex.game.dialog.ToolTipDialog;
import com.melvomex.game.fragment.NoteBookFragment;
import com.melvomex.game.fragment.ToolBagFragment;
import com.itwonder.mota.vivo.R;

import java.util.Iterator;
import java.util.Map;

public class ToolBag extends View {
    /**
     * Default tool count used to size the rows until setToolCount replaces it with the map size.
     */
    public int toolCount = 15;
    public Map<String, ToolProperty> toolProperties;
    public Map<String, ToolProperty> toolStates;
    public int columns;
    /**
     * Recomputed in onMeasure as the ceiling of toolCount divided by columns.
     */
    public int rows = 3;
    /**
     * Row-major grid of rows*columns slots; slots past the last tool keep a null toolId and are
     * drawn as empty backgrounds.
     */
    public ToolSlot[] slots;
    /**
     * Slot under the current finger-down, or null; set on ACTION_DOWN, cleared on up or cancel, or
     * when the finger leaves its bounds.
     */
    public ToolSlot pressedSlot;
    public float cellSize;
    public float cornerRadius;
    /**
     * Outline drawn around pressedSlot, recomputed on each ACTION_DOWN that hits a slot.
     */
    public RectF selectionRect;
    public Paint borderPaint = new Paint();
    public Paint dimPaint = new Paint();
    public Paint textPaint = new Paint();
    public Drawable background;
    public OnToolItemClickListener listener;
    public ImageResourceManager imageManager;

    /**
     * Every constructor calls this, so the paints, the background drawable and the image manager
     * are ready before any measure or draw.
     */
    public final void initView() {
        background = getContext().getResources().getDrawable(R.drawable.tool_bg);
        imageManager = GameContext.getImageResourceManager();

        borderPaint.setColor(0xffc23020);
        borderPaint.setStrokeWidth(DimensionUtil.dp(2.0F));
        borderPaint.setStyle(Paint.Style.STROKE);
        selectionRect = new RectF();
        // Alpha 96 of 255 draws disabled icons at about 38% opacity.
        dimPaint.setAlpha(96);
        textPaint.setColor(Color.BLACK);
    }

    public ToolBag(Context context) {
        super(context);

        initView();
    }

    public ToolBag(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ToolBag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ToolBag(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;

        if (width != 0) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            // Cells are sized from the shorter screen side, so the base cell is the same in
            // portrait and landscape; one eighth of that side is the starting cell size.
            int screenWidth = Math.min(wm.getDefaultDisplay().getWidth(),
                    wm.getDefaultDisplay().getHeight());
            cellSize = screenWidth / 8;

            // When the width differs from that side, columns are fitted to the width, a leftover
            // wider than three quarters of a cell gets its own column, and cells are then resized
            // to fill the width. Example: shorter side 1080 gives cellSize 135; width 1000 gives 7
            // columns with 55 px left over, below 101.25, so columns stays 7 and cellSize becomes
            // 1000/7 = 142 in integer division.
            if (width != screenWidth) {
                columns = (int) (width/cellSize);
                if(width - (columns * cellSize) > cellSize * 0.75f){
                    columns++;
                }
                // Integer division, so up to columns-1 pixels at the right edge stay uncovered.
                cellSize = width/columns;
            }else{
                columns = 8;
            }

            // Ceiling division: 15 tools in 7 columns give (15+6)/7 = 3 rows.
            rows = (toolCount + columns - 1) / columns;
            cornerRadius = cellSize * 0.15f;
            textPaint.setTextSize(cellSize * 0.3f);

            slots = new ToolSlot[rows * columns];
            // Icons are inset by a tenth of a cell on every side, e.g. 14.2 px for a 142 px cell.
            float drawOffset = cellSize * 0.1f;
            // Slots take tools in the map's key iteration order, so that order fixes where each
            // tool sits on screen.
            Iterator<String> toolIds = toolProperties.keySet().iterator();
            for (int i = 0, top = 0; i < rows; i++) {
                for (int j = 0, left = 0; j < columns; j++) {
                    ToolSlot slot = new ToolSlot();
                    slots[i * columns + j] = slot;
                    slot.bounds = new Rect(left, top, left + (int) cellSize, top + (int) cellSize);

                    if (toolIds.hasNext()) {
                        slot.toolId = toolIds.next();
                        slot.property = toolProperties.get(slot.toolId);
                        slot.drawBounds = new RectF(slot.bounds.left + drawOffset,
                                slot.bounds.top + drawOffset,
                                slot.bounds.left + cellSize - drawOffset,
                                slot.bounds.top + cellSize - drawOffset);
                    }

                    left += cellSize;
                }
                top += cellSize;
            }

            // With a width of 0 the height stays 0 and no grid is built, so slots stays null until
            // a later pass.
            height = (int) (rows * cellSize);
        }

        // The height is forced to exactly rows*cellSize, whatever the parent offered.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }

        // slots is null until onMeasure has seen a nonzero width.
        if (slots == null) {
            return;
        }

        for (ToolSlot slot : slots) {
            // The single background drawable is given new bounds and drawn for each cell,
            // including empty ones.
            background.setBounds(slot.bounds);
            background.draw(canvas);

            if (!TextUtils.isEmpty(slot.toolId)) {
                Bitmap bitmap = imageManager.getBitmap(slot.property.image);

                // Disabled tools are drawn from a new bitmap painted through dimPaint, so the
                // bitmap returned by the image manager is drawn onto, not changed.
                boolean isDim = isToolDisabled(slot.toolId);
                if (isDim) {
                    Bitmap dim = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas temp = new Canvas(dim);
                    temp.drawBitmap(bitmap, 0, 0, dimPaint);

                    bitmap = dim;
                }

                canvas.drawBitmap(bitmap, null, slot.drawBounds, null);

                // The countdown shows the live value from toolStates, but only for tools whose
                // fixed timeLimit is above 1 and that are not dimmed.
                if (!isDim && slot.property.timeLimit > 1) {
                    String text = String.valueOf(toolStates.get(slot.toolId).timeLimit);
                    float textWidth = textPaint.measureText(text);

                    // The text is right-aligned at three quarters of a cell from the icon's left
                    // edge, with its baseline 70% of a cell below the icon's top.
                    float x = slot.drawBounds.left + cellSize * 0.75f - textWidth;
                    float y = slot.drawBounds.top + cellSize * 0.7f;
                    canvas.drawText(text, x, y, textPaint);
                }
            }
        }

        if (pressedSlot != null) {
            canvas.drawRoundRect(selectionRect, cornerRadius, cornerRadius, borderPaint);
        }
    }

    /**
     * Touches are handled here instead of in onTouchEvent, and every event returns true, so this
     * view takes the whole gesture; each event ends in invalidate so the outline follows
     * pressedSlot.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // The scan stops at the first empty slot, which works because tools fill the slots
                // from the start; disabled tools cannot be pressed.
                for (ToolSlot slot : slots) {
                    if (slot.toolId == null) {
                        break;
                    }

                    if (!isToolDisabled(slot.toolId) && slot.bounds.contains(x, y)) {
                        pressedSlot = slot;
                        Rect bounds = pressedSlot.bounds;
                        // The outline is inset by 2.5% of a cell, keeping it just inside the
                        // cell's edges.
                        float drawOffset = cellSize * 0.025f;
                        selectionRect.set(bounds.left + drawOffset,
                                bounds.top + drawOffset,
                                bounds.right - drawOffset,
                                bounds.bottom - drawOffset);
                        break;
                    }
                }
            }
            break;

            case MotionEvent.ACTION_UP: {
                // A tap counts only when the finger lifts while pressedSlot is still set, that is,
                // down and up inside the same enabled slot.
                if (pressedSlot != null) {
                    if (listener != null) {
                        ToolProperty clicked = pressedSlot.property;
                        // Assumes the listener is a ToolBagFragment and its toolUseListener is a
                        // ToolBagListener. Any other type throws ClassCastException.
                        ToolBagFragment.Listener toolUseListener = ((ToolBagFragment) listener).toolUseListener;
                        if (toolUseListener != null) {
                            ToolBagListener toolBagListener = (ToolBagListener) toolUseListener;
                            // The tool is looked up again in the game's live tools map by the
                            // clicked property's value, so the decision uses current state and not
                            // the data captured at layout.
                            ToolProperty property = GameActivity.accessGameContext(toolBagListener.activity)
                                    .getGameMain().tools.get(clicked.value);
                            // Non-passive tools whose timeLimit is 0 or less are used at once; any
                            // other case, such as a passive tool or one still counting down, opens
                            // the tip dialog with the property.
                            if (property.state != GameInformation.UseState.passive && property.timeLimit <= 0) {
                                // The note book is a special case: the bag is hidden and the
                                // tool's contentList opens in the note book fragment; every other
                                // tool runs its action string.
                                if (property.value.equals("note_book")) {
                                    GameActivity.accessHideToolBag(toolBagListener.activity);
                                    GameActivity.accessFragmentSwitcher(toolBagListener.activity)
                                            .showFragment(NoteBookFragment.class, new Object[]{"string_list", property.contentList});
                                } else {
                                    DimensionUtil.executeAction(GameContext.getInstance(), property.action);
                                }
                            } else {
                                GameActivity.accessFragmentSwitcher(toolBagListener.activity)
                                        .showFragment(ToolTipDialog.class, new Object[]{"tool_property", property});
                            }
                        }
                    }
                    // Cleared whether or not a listener is set, so the outline disappears when the
                    // finger lifts.
                    pressedSlot = null;
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL: {
                pressedSlot = null;
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                // Sliding out of the pressed cell cancels the press, and sliding back in does not
                // restore it.
                if(pressedSlot != null && !pressedSlot.bounds.contains(x, y)){
                    pressedSlot = null;
                }
            }
            break;
        }

        invalidate();
        return true;
    }

    public void setOnToolItemClickListener(OnToolItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before layout; the map size becomes toolCount and so sets the row count.
     */
    public void setToolCount(Map<String, ToolProperty> toolProperties) {
        this.toolProperties = toolProperties;
        toolCount = toolProperties.size();
    }

    public void setToolStateMap(Map<String, ToolProperty> toolStates) {
        this.toolStates = toolStates;
    }

    /**
     * A tool counts as disabled when it has no live state, or when it is active with a timeLimit
     * of exactly 0; disabled tools are dimmed and ignore taps.
     */
    public final boolean isToolDisabled(String key) {
        ToolProperty property = toolStates.get(key);
        return property == null || (property.state == GameInformation.UseState.active && property.timeLimit == 0);
    }

    public interface OnToolItemClickListener {

    }

    /**
     * One grid cell: toolId and property are null for empty cells, bounds is the full cell and
     * drawBounds is the inset icon area.
     */
    private static class ToolSlot {
        public String toolId;
        public ToolProperty property;
        public Rect bounds;
        public RectF drawBounds;
    }
}
