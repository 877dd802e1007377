package com.melvomex.game.scenario;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import app.game.core.GameContext;
import app.game.listener.SoundPlayer;
import app.game.core.scenario.ScenarioMT50_42AnimatorListener;
import app.game.core.scenario.ScenarioMT50_42StepRunnable;
import app.shop.MapOverlayView;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.melvomex.game.bean.DialogueBean;
import com.melvomex.game.bean.MapElementBean;
import com.itwonder.mota.vivo.R;

/**
 * Scripted cutscene driven by step; each update case starts one beat and drawContent picks what to
 * show for the current step.
 */
public class ScenarioMT50_42 extends MapOverlayView {
	
	private Paint alphaPaint = new Paint();
	private Animator.AnimatorListener updateListener = new ScenarioMT50_42AnimatorListener(this);
	
	public MapOverlayView.MovingPath guardPath;
	
	public ScenarioMT50_42(Context context) {
		super(context);
	}
	
	// Property setter driven by the "alpha" animation
	@SuppressWarnings("unused")
	public void setAlpha(int alpha){
		alphaPaint.setAlpha(alpha);
		invalidate();
	}
	
	// Property setter driven by the "stepPosition" animation
	@SuppressWarnings("unused")
	public void setStepPosition(float position){
		guardPath.fraction = position;
		invalidate();
	}
	
	/**
	 * Each case only starts its beat; the step advances elsewhere, so case numbers must stay in
	 * sync with the step checks in drawContent.
	 */
	@Override
	public void update() {
		switch (animationFrame){
			case 1: {
				GameContext context = GameContext.getInstance();
				MapElementBean[] elementBeans = context.getCurrentMap().mapData;
				// Clearing the scenario on tile 103 and the element on tile 104 before autoSave
				// keeps the cutscene from replaying after a reload.
				elementBeans[103].scenario = null;
				elementBeans[104].element = null;
				
				context.autoSave();
				
				scenarioCallback.showDialogue(new DialogueBean("gold_guard", "啊！又是你！！(转身逃跑)"));
				break;
			}
			case 2:{
				// The guard walks from (5,9) through (5,8) to (5,7), where steps 3 to 7 draw it
				// standing.
				guardPath = new MapOverlayView.MovingPath("gold_guard", 5, 9, 5, 8, 5, 7);
				ObjectAnimator animator = ObjectAnimator.ofFloat(this, "stepPosition", 0f, 1f);
				animator.setDuration(200);
				animator.setInterpolator(new LinearInterpolator());
				animator.addListener(updateListener);
				// An infinite repeat keeps the walk animation looping rather than stopping after
				// 200 ms; the listener moves the guard a tile each repeat and ends it at the path's end.
				animator.setRepeatCount(ValueAnimator.INFINITE);
				animator.start();
				break;
			}
			case 3: {
				// Alpha is reset to 0 before the fade-in so the first frame is not drawn at the
				// previous opacity.
				alphaPaint.setAlpha(0);
				animateInt("alpha", 0, 255);
				break;
			}
			case 4:
				scenarioCallback.showDialogue(new DialogueBean("red_devil_king", "你敢临阵脱逃！", "gold_guard",
						"大王，饶了我吧，再给我一次机会啊..."));
				break;
			case 5: {
				alphaPaint.setAlpha(0);
				animateInt("alpha", 0, 255);
				break;
			}
			case 6: {
				SoundPlayer.playSoundEffect(SoundPlayer.SoundEffect.scenario_1_beat);
				// The attack drawable stays on screen for 300 ms before the runnable moves the
				// scene on.
				postDelayed(new ScenarioMT50_42StepRunnable(this), 300);
				break;
			}
			case 7: {
				alphaPaint.setAlpha(255);
				animateInt("alpha", 255, 0);
				break;
			}
			case 8: {
				scenarioCallback.showDialogue(new DialogueBean("red_devil_king", "虽然我刚才态度异常，但别担心在决斗时，" +
						"我会像刚才这个无用的家伙一样让手下一拥而上。我期待着与你决斗。"));
				break;
			}
			case 9: {
				alphaPaint.setAlpha(255);
				animateInt("alpha", 255, 0);
				break;
			}
			case 10:
				scenarioCallback.onDialogueFinished();
				break;
		}
	}
	
	// Step 10 hands the game back.
	@Override
	public boolean isFinished() {
		return animationFrame >= 10;
	}
	
	public final void animateInt(String propertyName, int from, int to) {
		ObjectAnimator animator = ObjectAnimator.ofInt(this, propertyName, new int[]{from, to});
		animator.setDuration(1000);
		animator.setInterpolator(new LinearInterpolator());
		animator.addListener(updateListener);
		animator.start();
	}
	
	@Override
	public void drawContent(Canvas canvas) {
		// Steps 7 and 9 fade the guard and the king out through alphaPaint; from step 8 on the
		// guard is no longer drawn.
		if (animationFrame < 2) {
			drawTile(canvas, 5, 9, "gold_guard", null);
		}
		else if (animationFrame == 2){
			drawMovingPath(canvas, guardPath);
		}
		else if (animationFrame < 7){
			drawTile(canvas, 5, 7, "gold_guard", null);
		}
		else if (animationFrame == 7){
			drawTile(canvas, 5, 7, "gold_guard", alphaPaint);
		}
		
		if (animationFrame >= 3) {
			drawTile(canvas, 5, 5, "red_devil_king",
					animationFrame == 3 || animationFrame == 9 ? alphaPaint : null);
		}
		if (animationFrame >= 5 && animationFrame <= 7){
			// Step 6 draws the warriors fully opaque while steps 5 and 7 share the fading paint
			// with the fade-in and fade-out.
			Paint paint = animationFrame == 6 ? null : alphaPaint;
			drawTile(canvas, 5, 6, "white_warrior", paint);
			drawTile(canvas, 4, 7, "white_warrior", paint);
			drawTile(canvas, 6, 7, "white_warrior", paint);
			drawTile(canvas, 5, 8, "white_warrior", paint);
		}
		if (animationFrame == 6){
			drawDrawable(canvas, 5, 7, getResources().getDrawable(R.drawable.attack));
		}
	}
}
