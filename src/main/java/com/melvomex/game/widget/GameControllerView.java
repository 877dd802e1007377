/*
 * A round on-screen direction pad. A touch inside a circle centred in the view is mapped to one of
 * four directions and handed to a background thread, which moves the hero once per step time. The
 * thread keeps repeating the last held direction until the finger lifts or leaves the circle. It
 * is created when the view is attached and stopped when it is detached. Both the touch handler and
 * onDraw read the thread's held direction, so the pad image always shows the direction currently
 * held.
 */
package com.melvomex.game.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.game.listener.ControllerListener;

import com.melvomex.game.activity.GameActivity;
import com.melvomex.game.bean.Direction;
import com.itwonder.mota.vivo.R;

import java.util.EnumMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class GameControllerView extends View implements View.OnTouchListener {
	
	private MoveThread moveThread;
	Rect bounds = new Rect();
	private Drawable normalDrawable;
	private EnumMap<Direction, Drawable> directionDrawables;
	private int radius;
	
	private Listener listener;
	/**
	 * Pause in milliseconds between moves on the move thread; it is read on every loop pass, so
	 * setStepTime takes effect from the next step.
	 */
	private int stepTime = 280;
	
	public GameControllerView(Context context) {
		this(context, null);
	}
	
	public GameControllerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public GameControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
		loadDrawables(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public GameControllerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setOnTouchListener(this);
		loadDrawables(context);
	}
	
	private void loadDrawables(Context context) {
		Resources resources = context.getResources();
		normalDrawable = resources.getDrawable(R.drawable.direction_normal);
		directionDrawables = new EnumMap<Direction, Drawable>(Direction.class);
		directionDrawables.put(Direction.down, resources
				.getDrawable(R.drawable.direction_down));
		directionDrawables.put(Direction.left, resources
				.getDrawable(R.drawable.direction_left));
		directionDrawables.put(Direction.right, resources
				.getDrawable(R.drawable.direction_right));
		directionDrawables.put(Direction.up, resources
				.getDrawable(R.drawable.direction_up));
	}
	
	@Override
	protected void onAttachedToWindow() {
		// A new thread is made on each attach because detaching stops and drops the old one, and a
		// finished Thread cannot be restarted.
		moveThread = new MoveThread();
		moveThread.start();
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (moveThread != null && moveThread.isAlive()) {
			// The queue is cleared and stopped is set before the interrupt, so the woken loop
			// breaks at its next stopped check instead of making one more move.
			moveThread.resetQueue();
			moveThread.stopped = true;
			moveThread.interrupt();
			moveThread = null;
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = normalDrawable;
		if (moveThread != null && moveThread.getDirection() != null){
			drawable = directionDrawables.get(moveThread.getDirection());
		}
		if (drawable != null){
			drawable.setBounds(bounds);
			drawable.draw(canvas);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w == 0 || h == 0){
			return;
		}
		
		// The pad is a centred square 80% of the shorter side; e.g. w=500, h=300 gives size 240,
		// radius 120 and bounds (130, 30, 370, 270).
		int size = (int) ((Math.min(w, h) * 0.8));
		radius = size / 2;
		int start = (w - size) / 2;
		int top = (h - size) / 2;
		bounds.set(start, top, start + size, top + size);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		// A touch at or beyond the radius drops the held direction and returns false, so the event
		// is not consumed. ACTION_MOVE only steers while a direction is held, so sliding back
		// inside does not resume movement until a new press.
		if ((int) Math.hypot(x - bounds.centerX(), y - bounds.centerY()) >= radius){
			if (moveThread.getDirection() != null){
				moveThread.clearDirection();
				invalidate();
			}
			return false;
		}
		switch (action){
			case MotionEvent.ACTION_DOWN:{
				Direction direction = directionAt(x, y);
				moveThread.enqueue(direction);
				break;
			}
			case MotionEvent.ACTION_MOVE:{
				Direction direction = moveThread.getDirection();
				if (direction != null) {
					Direction newDirection = directionAt(x, y);
					if (newDirection != direction) {
						moveThread.enqueue(newDirection);
					}
				}
				break;
			}
			// Lifting or cancelling only clears the held direction; moves already queued still run
			// on the thread.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				moveThread.clearDirection();
				break;
		}
		invalidate();
		return true;
	}
	
	/**
	 * Picks the axis with the larger offset from the centre, and ties go to the vertical axis.
	 * With the centre at (100, 100), a touch at (130, 110) gives right, and one at (105, 80) gives
	 * up because dy is negative.
	 */
	private Direction directionAt(int x, int y) {
		int dx = x - bounds.centerX();
		int dy = y - bounds.centerY();
		
		int ax = Math.abs(x - bounds.centerX());
		int ay = Math.abs(y - bounds.centerY());
		
		if (dx >= 0) {
			if (ax > ay) {
				return Direction.right;
			}
		}
		else {
			if (ax > ay) {
				return Direction.left;
			}
		}
		return dy >= 0 ? Direction.down : Direction.up;
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	public void setStepTime(int stepTime) {
		this.stepTime = stepTime;
	}
	
	public void clearMoves(){
		if (moveThread != null){
			moveThread.resetQueue();
		}
	}
	
	private class MoveThread extends Thread {
		
		private volatile boolean stopped = false;
		private BlockingQueue<Direction> queue;
		private Direction direction;
		
		MoveThread() {
			super("Move Thread");
			queue = new ArrayBlockingQueue<Direction>(3);
		}
		
		Direction getDirection() {
			return direction;
		}
		
		void clearDirection() {
			direction = null;
		}
		
		void enqueue(Direction direction) {
			// The held direction changes only when the three-slot queue accepts it. When the queue
			// is full, the thread is interrupted instead, which cuts its current sleep short so it
			// drains the queue sooner.
			if (queue.offer(direction)) {
				this.direction = direction;
			}
			else {
				interrupt();
			}
		}
		
		void resetQueue() {
			direction = null;
			queue.clear();
		}
		
		@Override
		public void run() {
			while (true) {
				Direction poll = null;
				try {
					// A zero timeout makes this non-blocking: it returns null at once when nothing
					// is queued.
					poll = queue.poll(0, TimeUnit.MICROSECONDS);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (stopped) {
					break;
				}
				// With nothing queued, the held direction is repeated, so holding a finger on the
				// pad moves one step per step time.
				if (poll == null){
					poll = direction;
				}
				if (poll != null) {
					// The listener must be a ControllerListener and set before any direction
					// is handled, or this cast or dereference fails.
					ControllerListener controllerListener = (ControllerListener) listener;
					// A move is skipped while a move blocker is present; the panels refresh only
					// when the game reports the move succeeded.
					if (GameActivity.getMoveBlocker(controllerListener.activity) == null
							&& GameActivity.accessGameContext(controllerListener.activity).move(poll)) {
						GameActivity.getHeroInfoView(controllerListener.activity).refresh();
						GameActivity.getMapView(controllerListener.activity).postInvalidate();
					}
				}
				try {
					// An interrupt here is only printed and the loop carries on, so interrupting
					// acts as a wake-up.
					Thread.sleep(stepTime);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	public interface Listener{
	}
}
