/*
 * Base view drawn over the map to play animated effects, kept in step with the map through a map
 * observer. A frame counter drives update() through step(); pause flips the counter's sign and
 * resume flips it back. onDraw shifts the canvas by the gap between the two views so subclasses
 * draw in map coordinates. setMapView must be called before resume, drawing or the draw helpers,
 * all of which use mapView.
 */
package app.shop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.game.core.GameContext;
import app.game.core.dialogue.DialogueListener;

import com.melvomex.game.bean.MapBean;
import com.melvomex.game.widget.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来遮罩地图，达到各种效果的遮罩。
 */
public abstract class MapOverlayView extends View {
    // 记录view之间的偏差
    public int offsetX, offsetY;
    /**
     * 与地图结合使用。
     */
    public MapView mapView;
    // 当前地图
    public MapBean currentMap;
    // <0：动画暂停了
    public int animationFrame = 0;
    // 标记动画是否在运行中。
    public boolean running = false;
    /**
     * One rectangle reused by drawMovingPath to avoid allocating per frame.
     */
    public RectF pieceRect = new RectF();
    // 接听地图变化。
    public MapView.MapObserver mapListener = new MapView.MapObserver() {
        @Override
        public void onMapChanged(MapBean map) {
            currentMap = map;
        }
    };

    public DialogueListener scenarioCallback;

    /**
     * Called once per step while running, after the frame count has gone up.
     */
    public abstract void update();

    public MapOverlayView(Context context) {
        super(context);
        setFocusable(true);
        setClickable(true);
        // Starts from the game's current map; after resume registers the observer, map changes
        // replace it.
        currentMap = GameContext.getInstance().getCurrentMap(); // 初始化。
    }

    public Bitmap loadBitmap(String resName) {
        return mapView.getElementBitmap(resName);
    }

    /**
     * Advances one frame only when not paused. For example, pausing at frame 5 stores -5, the next
     * step just marks running false, and resume restores 5 then steps to 6.
     */
    public void step() {
        if (animationFrame >= 0) {
            running = true;
            ++animationFrame;
            update();
        } else {
            running = false;
        }
    }

    public void tick() {
        step();
    }

    public void unregisterListener() {
        mapView.removeObserver(mapListener);
    }

    /**
     * Registers the map observer again and restarts stepping if it had stopped; unregisterListener
     * undoes the registration.
     */
    public void resume() {
        mapView.addObserver(mapListener);
        if (animationFrame < 0) {// 重新运行就行。
            animationFrame = -animationFrame;
        }
        if (!running) {
            step();
        }
    }

    /**
     * Stores the frame as negative so step treats it as paused while keeping its magnitude.
     */
    public void pause() {
        animationFrame = -animationFrame;
    }

    public float getMapViewPiece() {
        return mapView.getPieceSize();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int mapLocation[] = new int[2];
        mapView.getLocationOnScreen(mapLocation);
        int selfLocation[] = new int[2];
        getLocationOnScreen(selfLocation);

        // Offset is the map's screen position minus this view's; with the map at y 120 and this
        // view at y 100, drawing shifts down 20.
        offsetX = mapLocation[0] - selfLocation[0];
        offsetY = mapLocation[1] - selfLocation[1];

        canvas.save();
        canvas.translate(offsetX, offsetY);
        drawContent(canvas);
        canvas.restore();
    }

    public void drawContent(Canvas canvas) {
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public void setScenarioCallBack(DialogueListener callBack) {
        // Wraps the given listener together with this view in a DialogueListenerAdapter.
        scenarioCallback = new DialogueListenerAdapter(this, callBack);
    }

    /**
     * 返回是否结束。
     */
    public boolean isFinished() {
        // Base overlays never report themselves finished; subclasses return their own state.
        return false;
    }

    public void drawTile(Canvas canvas, int tileX, int tileY, String imgName, Paint paint) {
        // The null source rectangle draws the whole bitmap scaled into the map cell at the given
        // tile.
        canvas.drawBitmap(mapView.getElementBitmap(imgName), null, mapView.getCellRectByXY(tileX, tileY), paint);
    }

    public void drawDrawable(Canvas canvas, int tileX, int tileY, Drawable drawable) {
        RectF pieceRect = mapView.getCellRectByXY(tileX, tileY);
        drawable.setBounds((int) pieceRect.left, (int) pieceRect.top, (int) pieceRect.right, (int) pieceRect.bottom);
        drawable.draw(canvas);
    }

    public void drawBackground(Canvas canvas, Paint paint) {
        // Covers the map's size from the origin; under the onDraw shift this is the map area.
        canvas.drawRect(0, 0, mapView.getWidth(), mapView.getHeight(), paint);
    }

    public static class MovingPath {
        public List<Point> points;
        public String imageName;
        public float fraction;
        public int index = 0;

        /**
         * poses are x,y pairs read two at a time; an odd count throws on its last value.
         */
        public MovingPath(String imageName, int... poses) {
            this.imageName = imageName;
            points = new ArrayList<>();
            for (int i = 0; i < poses.length; i += 2) {
                Point p = new Point(poses[i], poses[i + 1]);
                points.add(p);
            }
        }

        /**
         * Moves to the next segment only while a point remains after its end; with three points
         * index goes 0 to 1, then returns false.
         */
        public boolean advance() {
            if (index + 2 < points.size()) {
                ++index;
                fraction = 0;
                return true;
            } else {
                return false;
            }
        }
    }

    public void drawMovingPath(Canvas canvas, MovingPath movingPath) {
        Point sp = movingPath.points.get(movingPath.index);
        Point ep = movingPath.points.get(movingPath.index + 1);
        float fraction = movingPath.fraction;

        float pieceSize = getMapViewPiece();
        // Places the image between the segment ends by fraction. With (1,2) to (3,2), fraction 0.5
        // and cell size 48, left is (1+2*0.5)*48 = 96 and top 96.
        float left = (sp.x + (ep.x - sp.x) * fraction) * pieceSize;
        float top = (sp.y + (ep.y - sp.y) * fraction) * pieceSize;
        pieceRect.set(left, top, left + pieceSize, top + pieceSize);
        canvas.drawBitmap(loadBitmap(movingPath.imageName), null, pieceRect, null);
    }
}
