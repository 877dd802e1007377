/*
 * Draws an 11 by 11 tile map from the game context's current map: a floor bitmap on every cell,
 * each cell's element bitmap, short fade or frame overlays for npc and door elements that appeared
 * or vanished since the last draw, and the hero sprite shifted part way along its current step. A
 * main-looper handler drives three clocks: 50 ms overlay ticks, a 500 ms element animation frame
 * and 40 ms hero move steps, and each message ends in a redraw. A background HeroMoveTask receives
 * destinations through an Exchanger fed by exchangeHeroPosition, sets the step vector under
 * stateLock, starts the move messages and then waits on moveCondition until the handler ends the
 * move. setGameContext must come before drawing or moving, and startHeroMove before
 * exchangeHeroPosition has any effect.
 */
package com.melvomex.game.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.melvomex.game.bean.HeroPositionBean;
import com.melvomex.game.bean.ImageInfoBean;
import com.melvomex.game.bean.MapBean;
import app.game.core.GameContext;
import app.game.core.ImageResourceManager;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Exchanger;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MapView extends View {

    /**
     * Pixel offset added per move step, set by the move thread under stateLock; e.g. pieceSize 60
     * and 4 move steps moving left give stepX -15, stepY 0.
     */
    float stepX;
    float stepY;
    GameContext gameContext;
    /**
     * Created by startHeroMove; while it is null, exchangeHeroPosition hands nothing over.
     */
    Exchanger<HeroPositionBean> exchanger;
    private HeroMoveTask heroMoveTask;
    // 地图内容（布局月和元素）是否改变
    private String[] previousElements;
    private ImageResourceManager imageResourceManager;
    /**
     * Raised every 500 ms by MESSAGE_OVER and used by getElementBitmap to pick an element's frame.
     */
    int animationFrame;
    /**
     * The position actually drawn; written under stateLock by the move thread and the handler, and
     * copied by onDraw before use.
     */
    private HeroPositionBean heroPosition = new HeroPositionBean();
    /**
     * Overlay clock, raised every 50 ms while overlays exist; each TileOverlay stores the tick it
     * started at.
     */
    int tickCount = 0;
    @SuppressLint("UseSparseArrays")
    Map<Integer, TileOverlay> tileOverlays = new ConcurrentHashMap<>();
    /**
     * Shared by all overlays: TileOverlay.getBitmap sets its alpha just before the matching draw.
     */
    Paint paint = new Paint();
    Handler handler;
    private Lock stateLock;
    /**
     * moveLock and moveCondition pair the move thread's wait with the handler's end-of-move
     * signal.
     */
    private Lock moveLock;
    private Condition moveCondition;
    private ExecutorService executor;
    /**
     * Reused for every cell; getCellRect returns this same instance, so each result must be used
     * before the next call.
     */
    private RectF tileRect;
    /**
     * Side of one square cell in pixels, set in onMeasure; zero before the first measure.
     */
    private float pieceSize;
    private MapObservable observable;
    /**
     * onDraw walks mapData row-major with these counts, so a map needs at least 121 entries.
     */
    private int columns = 11;
    private int rows = 11;
    /**
     * Current step of a hero move, from 0 up to moveSteps; -1 marks a move that is finished or
     * cancelled.
     */
    private int moveStep;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        tileRect = new RectF();
        handler = new MapHandler(this);
        stateLock = new ReentrantLock();
        moveLock = new ReentrantLock();
        moveCondition = moveLock.newCondition();
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Matches the handler's timing: one 40 ms message per step plus one more that ends the move;
     * with 4 steps that is 5 * 40 = 200 ms.
     */
    public int getHeroMoveStepTime() {
        return 40 * (imageResourceManager.moveSteps + 1);
    }

    public float getPieceSize() {
        return pieceSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing but the black background is drawn until setGameContext has run and images are
        // loaded.
        if (gameContext == null || imageResourceManager == null
                || imageResourceManager.resourceBean == null) {
            return;
        }
        MapBean map = gameContext.getCurrentMap();
        Bitmap floor = imageResourceManager.getBitmap(map.floorImage);

        // 清理已经执行完的事件
        Iterator<Map.Entry<Integer, TileOverlay>> iterator = tileOverlays.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, TileOverlay> entry = iterator.next();
            if (entry.getValue().isExpired()) {
                iterator.remove();
            }
        }

        int itemCount = map.mapWidth * map.mapHeight;
        // 清理state改变，产生overlay
        if (previousElements != null && previousElements.length == itemCount) {
            for (int i = 0; i < itemCount; i++) {
                if (TextUtils.equals(map.mapData[i].element, previousElements[i])) {
                    continue;
                }

                String previousElement = previousElements[i];
                String newElement = map.mapData[i].element;

                TileOverlay newOverlay = null;
                if (!TextUtils.isEmpty(newElement)) {
                    ImageInfoBean newImageInfo = imageResourceManager.imageInfoMap.get(newElement);
                    if (newImageInfo.type == ImageInfoBean.ImageType.npc
                            || newImageInfo.type == ImageInfoBean.ImageType.door) {
                        newOverlay = new TileOverlay(newImageInfo, OverlayMode.show);
                    }
                }

                // An empty overlay with no next still hides the base element for this frame and is
                // removed as expired on the next draw.
                if (newOverlay == null) {
                    newOverlay = new TileOverlay();
                }
                if (!TextUtils.isEmpty(previousElement)) {
                    ImageInfoBean previousImageInfo = imageResourceManager.imageInfoMap.get(previousElement);
                    if (previousImageInfo.type == ImageInfoBean.ImageType.npc
                            || previousImageInfo.type == ImageInfoBean.ImageType.door) {
                        newOverlay.next = new TileOverlay(previousImageInfo, OverlayMode.dismiss);
                    }
                }
                tileOverlays.put(i, newOverlay);
                // Updating the snapshot now keeps the same change from creating a second overlay
                // on the next draw.
                previousElements[i] = map.mapData[i].element;
            }
            // Starts the self-repeating 50 ms tick only once; the branch below stops it when no
            // overlays remain.
            if (tileOverlays.size() != 0 && !handler.hasMessages(MapHandler.MESSAGE_OVERLAY)) {
                handler.sendEmptyMessageDelayed(MapHandler.MESSAGE_OVERLAY, 50);
            }

            if (tileOverlays.size() == 0 && handler.hasMessages(MapHandler.MESSAGE_OVERLAY)) {
                handler.removeMessages(MapHandler.MESSAGE_OVERLAY);
            }
        }

        // j follows the same row-major order as mapData and the overlay keys.
        int j = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                tileRect = getCellRect(r, c);
                canvas.drawBitmap(floor, null, tileRect, null);
                String element = map.mapData[j].element;
                if (!TextUtils.isEmpty(element) && !tileOverlays.containsKey(j)) {
                    // 有地形覆层，不绘制基础地形
                    canvas.drawBitmap(getElementBitmap(element), null, tileRect, null);
                }
                j++;
            }
        }

        // Overlays are drawn after every tile so they sit above neighbours; the dismiss overlay
        // goes on top of the show overlay in the same cell.
        if (tileOverlays != null && tileOverlays.size() != 0) {
            for (Map.Entry<Integer, TileOverlay> entry : tileOverlays.entrySet()) {
                TileOverlay overlay = entry.getValue();
                int index = entry.getKey();
                tileRect = getCellRect(index / columns, index % columns);
                Bitmap bitmap = overlay.getBitmap(paint);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, tileRect, paint);
                }

                if (overlay.next != null) {
                    bitmap = overlay.next.getBitmap(paint);
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, null, tileRect, paint);
                    }
                }
            }
        }

        int _moveStep;
        HeroPositionBean _heroPosition;

        // 保证stepX，stepY和heroPosition三个参数之间的正确性
        stateLock.lock();
        float _stepX, _stepY;
        try {
            _moveStep = moveStep;
            _heroPosition = heroPosition.copy();
            _stepX = stepX;
            _stepY = stepY;
        } finally {
            stateLock.unlock();
        }
        // A step of -1, or one at moveSteps (when the handler has already stored the destination),
        // draws the hero on its cell with no offset; e.g. step 2, stepX 15 gives a 30 px shift.
        if (_moveStep < 0 || _moveStep >= imageResourceManager.moveSteps) {
            _moveStep = 0;
        }

        tileRect = getCellRectByXY(_heroPosition.x, _heroPosition.y);
        tileRect.offset(_stepX * _moveStep, _stepY * _moveStep);

        String direction = _heroPosition.direction.name();
        ImageInfoBean imageInfo = imageResourceManager.getImageInfo(direction);

        // The walking frame follows the step, wrapping by the direction's frame count.
        int idIndex = _moveStep % imageInfo.getIdLength();
        canvas.drawBitmap(imageResourceManager.getBitmap(imageInfo.getId(idIndex)), null, tileRect, null);

        // Observers hear about every redraw, not only real map changes.
        if (observable != null) {
            observable.setChanged();
            observable.notifyObservers();
        }
    }

    /**
     * Cells are the largest squares that fit both ways, and the view is forced to exactly 11 cells
     * square; e.g. 660 by 900 gives pieceSize 60 and a 660 by 660 view.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        pieceSize = Math.min((float) widthSize / columns, (float) heightSize / rows);

        int minWidth = (int) (columns * pieceSize);
        int minHeight = (int) (rows * pieceSize);

        super.onMeasure(MeasureSpec.makeMeasureSpec(minWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Copies the game's hero position and snapshots the map so elements already present don't
     * animate in as new.
     */
    public void setGameContext(GameContext context) {
        this.gameContext = context;
        imageResourceManager = GameContext.getImageResourceManager();
        HeroPositionBean positionBean = gameContext.getHeroPosition();
        heroPosition.set(positionBean);
        loadMap(gameContext.getCurrentMap());
    }

    /**
     * Blocks until the move thread reaches its exchange, which happens only after any previous
     * move has ended; if interrupted, the position is dropped.
     */
    public void exchangeHeroPosition() {
        HeroPositionBean heroPositionBean = gameContext.getHeroPosition();
        try {
            if (exchanger != null) {
                exchanger.exchange(heroPositionBean.copy());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * shutdownNow interrupts the pool's threads, and every clock message is removed so the handler
     * stops redrawing.
     */
    public void releaseResources() {
        stopHeroMove();
        executor.shutdownNow();
        handler.removeMessages(MapHandler.MESSAGE_OVER);
        handler.removeMessages(MapHandler.MESSAGE_OVERLAY);

        if (handler.hasMessages(MapHandler.MESSAGE_MOVE)) {
            handler.removeMessages(MapHandler.MESSAGE_MOVE);
        }
    }

    /**
     * stopped is set before the interrupt because the move thread returns only when it sees the
     * flag after waking.
     */
    public void stopHeroMove() {
        if (heroMoveTask != null) {
            heroMoveTask.stopped = true;
            if (heroMoveTask.thread != null) {
                heroMoveTask.thread.interrupt();
            }
            heroMoveTask = null;
        }
        handler.removeMessages(MapHandler.MESSAGE_OVER);
    }

    /**
     * Each call gets a new exchanger and a task whose baseline is the current drawn position;
     * MESSAGE_OVER starts the 500 ms element animation loop.
     */
    public void startHeroMove() {
        exchanger = new Exchanger<>();
        heroMoveTask = new HeroMoveTask(heroPosition);
        executor.execute(heroMoveTask);

        handler.sendEmptyMessage(MapHandler.MESSAGE_OVER);
    }

    /**
     * Resets both the drawn position and the task's baseline, so the next exchanged destination is
     * compared against the game's current position.
     */
    public void syncHeroPosition() {
        heroPosition.set(gameContext.getHeroPosition());
        moveStep = 0;

        if (heroMoveTask != null) {
            heroMoveTask.heroPosition.set(heroPosition);
        }
        postInvalidate();
    }

    /**
     * The snapshot array is reused when the cell count is unchanged and refilled from the map, so
     * no overlays appear for the loaded map.
     */
    public final void loadMap(MapBean map) {
        // 不对heroPosition做更新处理
        tileOverlays.clear();
        int len = map.mapWidth * map.mapHeight;
        if (previousElements == null || previousElements.length != len) {
            previousElements = new String[len];
        }

        for (int i = 0; i < len; i++) {
            previousElements[i] = map.mapData[i].element;
        }
    }

    /**
     * loadMap at the end snapshots the possibly new floor so its elements don't show as
     * transitions.
     */
    public void refreshMap() {
        // Cancels any step still in progress and snaps to the game's position; step -1 ends the
        // move thread's wait, which the interrupt wakes.
        if (handler.hasMessages(MapHandler.MESSAGE_MOVE)) {
            handler.removeMessages(MapHandler.MESSAGE_MOVE);
        }
        heroPosition.set(gameContext.getHeroPosition());
        moveStep = -1;
        if (heroMoveTask != null) {
            heroMoveTask.heroPosition.set(heroPosition);
            if (heroMoveTask.thread != null) {
                heroMoveTask.thread.interrupt();
            }
        }

        loadMap(gameContext.getCurrentMap());
        postInvalidate();
    }

    /**
     * x is the column and y the row.
     */
    public RectF getCellRectByXY(int x, int y) {
        return getCellRect(y, x);
    }

    /**
     * The rectangle returned is tileRect itself; onDraw offsets it in place for the hero.
     */
    public RectF getCellRect(int r, int c) {
        float left = c * pieceSize;
        float top = r * pieceSize;
        float right = left + pieceSize + 1; // 多出1像素，相邻格子相互覆盖
        float bottom = top + pieceSize + 1;
        tileRect.set(left, top, right, bottom);

        return tileRect;
    }

    public void addObserver(MapObserver observer) {
        if (observable == null) {
            observable = new MapObservable();
        }
        observable.addObserver(observer);
    }

    public void removeObserver(MapObserver observer) {
        if (observable != null) {
            observable.deleteObserver(observer);
        }
    }

    /**
     * Doors stay on their first frame when drawn still, since their frames play only in overlays;
     * others cycle, e.g. 2 frames and animationFrame 5 give frame 1.
     */
    public Bitmap getElementBitmap(String element) {
        ImageInfoBean imageInfo = imageResourceManager.imageInfoMap.get(element);
        int idIndex = 0;

        if (imageInfo.getIdLength() > 0) {
            if (imageInfo.type != ImageInfoBean.ImageType.door) {
                idIndex = animationFrame % imageInfo.getIdLength();
            }
        }
        return imageResourceManager.getBitmap(imageInfo.getId(idIndex));
    }

    /**
     * update ignores its arguments and passes the singleton's current map; it runs after every
     * onDraw.
     */
    public interface MapObserver extends Observer {
        void onMapChanged(MapBean map);

        // 每次重画都告知当前地图
        @Override
        default void update(Observable o, Object arg) {
            onMapChanged(GameContext.getInstance().getCurrentMap());
        }
    }

    /**
     * Runs on the executor; its heroPosition is its own copy holding the last destination it
     * handed to the handler.
     */
    private class HeroMoveTask implements Runnable {

        /**
         * Recorded so stopHeroMove and refreshMap can interrupt the thread.
         */
        Thread thread;
        volatile boolean stopped;

        HeroPositionBean heroPosition;

        HeroMoveTask(HeroPositionBean heroPositionBean) {
            heroPosition = heroPositionBean.copy();
            stopped = false;
        }

        @Override
        public void run() {
            thread = Thread.currentThread();
            while (true) {
                HeroPositionBean temp;
                //noinspection InfiniteLoopStatement
                while (true) {
                    try {
                        temp = exchanger.exchange(null);
                        break;
                    } catch (InterruptedException e) {
                        if (stopped) {
                            return;
                        }
                    }
                }

                // A different position starts a move from the last destination toward temp; the
                // step vector is one cell divided by moveSteps in temp's direction.
                if (!temp.equals(heroPosition)) {
                    stateLock.lock();
                    try {
                        moveStep = 0;
                        MapView.this.heroPosition.set(heroPosition);
                        MapView.this.heroPosition.direction = temp.direction;
                        // 计算stepX和stepY
                        final float step = pieceSize / imageResourceManager.moveSteps;
                        switch (temp.direction) {
                            case left:
                                stepX = -step;
                                stepY = 0;
                                break;
                            case right:
                                stepX = step;
                                stepY = 0;
                                break;
                            case up:
                                stepX = 0;
                                stepY = -step;
                                break;
                            case down:
                                stepX = 0;
                                stepY = step;
                                break;
                        }
                    } finally {
                        stateLock.unlock();
                    }

                    postInvalidate();
                    // 动画启动
                    Message message = handler.obtainMessage(MapHandler.MESSAGE_MOVE, temp.x, temp.y);
                    handler.sendMessageDelayed(message, 40);


                    // The baseline becomes the destination before waiting, so the next exchange is
                    // compared against where this move ends.
                    heroPosition.set(temp);

                    int currentFloor;
                    moveLock.lock();
                    try {
                        currentFloor = gameContext.getCurrentMap().mapFloor;
                        // Checking -1 under moveLock before await keeps a signal the handler
                        // already sent from being missed; the loop also ends on stop or a floor
                        // change.
                        do {
                            if (moveStep == -1) {
                                // 终止
                                break;
                            }

                            try {
                                moveCondition.await();
                            } catch (InterruptedException e) {
                                // interrupt停止线程
                            }
                            if (stopped) {
                                return;
                            }

                            if (currentFloor != gameContext.getCurrentMap().mapFloor) {
                                // 楼层已经换了，地面和英雄的坐标已经发生了改变，使用上次移动到的坐标，继续程序
                                break;
                            }

                            // 没问题继续
                        } while (true);
                    } finally {
                        moveLock.unlock();
                    }

                } else if (temp.direction != MapView.this.heroPosition.direction) {
                    stateLock.lock();
                    try {
                        MapView.this.heroPosition.direction = temp.direction;
                    } finally {
                        stateLock.unlock();
                    }

                    postInvalidate();
                }
            }
        }
    }

    public enum OverlayMode {
        show, dismiss
    }

    /**
     * startStep is the tickCount at creation; the no-argument form is an empty holder that only
     * carries a dismiss overlay in next.
     */
    private class TileOverlay {
        int startStep;
        ImageInfoBean imageInfo;
        OverlayMode mode;
        TileOverlay next;

        TileOverlay(ImageInfoBean imageInfo, OverlayMode mode) {
            this.imageInfo = imageInfo;
            this.mode = mode;
            startStep = tickCount;
        }

        TileOverlay() {
        }

        /**
         * A holder expires with its next; an npc lasts 4 ticks (200 ms), a door one tick per
         * frame, and any other type is expired at once.
         */
        boolean isExpired() {
            if (imageInfo == null) {
                return next == null || next.isExpired();
            }
            int lastTime = tickCount - this.startStep;
            if (imageInfo.type == ImageInfoBean.ImageType.npc) {
                if (lastTime < 4) {
                    return false;
                }
            } else if (imageInfo.type == ImageInfoBean.ImageType.door) {
                if (lastTime < imageInfo.getIdLength()) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Doors play frames backwards to show and forwards to dismiss, e.g. 4 frames, show: tick 0
         * gives frame 3 and tick 4 gives null; npcs fade, show alpha 63, 127, 191, 255 over ticks
         * 0 to 3 and dismiss 191, 127, 63, 0.
         */
        Bitmap getBitmap(Paint paint) {
            if (this.imageInfo == null) {
                return null;
            }

            Bitmap image = null;
            int max;
            int offset;

            max = this.imageInfo.getIdLength();
            int lastTime = tickCount - this.startStep;
            if (this.imageInfo.type == ImageInfoBean.ImageType.door) {
                // The passed paint is this same shared object, so a door resets any alpha an npc
                // overlay left.
                MapView.this.paint.setAlpha(255);
                if (this.mode == OverlayMode.show) {
                    offset = max - lastTime - 1;
                    if (offset < 0) {
                        return null;
                    }
                    image = imageResourceManager.getBitmap(this.imageInfo.getId(offset));
                } else if (this.mode == OverlayMode.dismiss) {
                    if (lastTime >= max) {
                        return null;
                    }
                    image = imageResourceManager.getBitmap(this.imageInfo.getId(lastTime));
                }
            } else if (this.imageInfo.type == ImageInfoBean.ImageType.npc) {
                if (lastTime >= 4) {
                    return null;
                }
                image = getElementBitmap(this.imageInfo.name);
                if (this.mode == OverlayMode.show) {
                    paint.setAlpha((int) (255 * ((1 + lastTime) / 4.0)));
                } else {
                    paint.setAlpha((int) (255 * ((3 - lastTime) / 4.0)));
                }
            }
            return image;
        }
    }

    /**
     * Re-declaring setChanged in this package lets onDraw call it; notifyObservers does nothing
     * unless setChanged was called first.
     */
    private class MapObservable extends Observable {
        @Override
        protected void setChanged() {
            super.setChanged();
        }
    }

    /**
     * Bound to the main looper so handler work and invalidate run on the UI thread; the soft
     * reference lets messages skip a view that was collected.
     */
    private static class MapHandler extends Handler {

        static final int MESSAGE_OVER = 1;
        static final int MESSAGE_MOVE = 2;
        static final int MESSAGE_OVERLAY = 3;

        private Reference<MapView> viewRef;

        MapHandler(MapView view) {
            super(Looper.getMainLooper());
            viewRef = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MapView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_OVERLAY:
                    view.tickCount++;
                    sendEmptyMessageDelayed(MESSAGE_OVERLAY, 50);
                    break;
                case MESSAGE_OVER:
                    view.animationFrame++;
                    sendEmptyMessageDelayed(MESSAGE_OVER, 500);
                    break;
                // With 4 steps: messages raise moveStep to 1, 2, 3, then at 4 store the
                // destination and send once more, then at 5 set -1 and wake the move thread.
                case MESSAGE_MOVE:
                    view.moveStep++;
                    int stepLen = view.imageResourceManager.moveSteps;
                    if (view.moveStep < stepLen) {
                        sendMessageDelayed(obtainMessage(msg.what, msg.arg1, msg.arg2), 40);
                    } else if (view.moveStep == stepLen) {
                        view.stateLock.lock();
                        try {
                            view.heroPosition.x = msg.arg1;
                            view.heroPosition.y = msg.arg2;
                        } finally {
                            view.stateLock.unlock();
                        }
                        sendEmptyMessageDelayed(msg.what, 40);
                    } else {
                        view.moveLock.lock();
                        try {
                            view.moveStep = -1;
                            view.moveCondition.signalAll();
                        } finally {
                            view.moveLock.unlock();
                        }
                    }
                    break;
            }
            view.invalidate();
        }
    }
}
