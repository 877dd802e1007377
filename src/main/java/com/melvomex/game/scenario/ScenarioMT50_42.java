package com.melvomex.game.scenario;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import app.game.core.data.GameContext;
import app.game.listener.SoundPlayer;
import app.game.core.scenario.ScenarioMT50_42AnimatorListener;
import app.game.core.scenario.ScenarioMT50_42StepRunnable;
import app.game.core.view.BaseScenario;
import c.e.a.h_2;

import com.melvomex.game.bean.DialogueBean;
import com.melvomex.game.bean.MapElementBean;
import com.itwonder.mota.vivo.R;

/**
 * Scripted cutscene driven by step; each runStep case starts one beat and drawScene picks what to
 * show for the current step.
 */
public class ScenarioMT50_42 extends BaseScenario {
	
	private Paint alphaPaint = new Paint();
	private c.e.a.a_2.a_3 updateListener = new ScenarioMT50_42AnimatorListener(this);
	
	private BaseScenario.StepPath guardPath;
	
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
		guardPath.position = position;
		invalidate();
	}
	
	/**
	 * Each case only starts its beat; the step advances elsewhere, so case numbers must stay in
	 * sync with the step checks in drawScene.
	 */
	@Override
	public void runStep() {
		switch (step){
			case 1: {
				GameContext context = GameContext.getInstance();
				MapElementBean[] elementBeans = context.getCurrentMap().mapData;
				// Clearing the scenario on tile 103 and the element on tile 104 before autoSave
				// keeps the cutscene from replaying after a reload.
				elementBeans[103].scenario = null;
				elementBeans[104].element = null;
				
				context.autoSave();
				
				callback.showDialogue(new DialogueBean("gold_guard", "啊！又是你！！(转身逃跑)"));
				break;
			}
			case 2:{
				// The guard walks from (5,9) through (5,8) to (5,7), where steps 3 to 7 draw it
				// standing.
				guardPath = new BaseScenario.StepPath("gold_guard", 5, 9, 5, 8, 5, 7);
				h_2 animator = h_2.a(this, "stepPosition", 0f, 1f);
				animator.b(200);
				animator.a(new LinearInterpolator());
				animator.a(updateListener);
				// A repeat count of -1 keeps the walk animation looping rather than stopping after
				// 200 ms.
				animator.u = -1;
				animator.e();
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
				callback.showDialogue(new DialogueBean("red_devil_king", "你敢临阵脱逃！", "gold_guard",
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
				callback.showDialogue(new DialogueBean("red_devil_king", "虽然我刚才态度异常，但别担心在决斗时，" +
						"我会像刚才这个无用的家伙一样让手下一拥而上。我期待着与你决斗。"));
				break;
			}
			case 9: {
				alphaPaint.setAlpha(255);
				animateInt("alpha", 255, 0);
				break;
			}
			case 10:
				callback.onScenarioFinished();
				break;
		}
	}
	
	public final void animateInt(String propertyName, int from, int to) {
		h_2 animator = h_2.a(this, propertyName, new int[]{from, to});
		animator.b(1000);
		animator.a(new LinearInterpolator());
		animator.a(updateListener);
		animator.e();
	}
	
	@Override
	public void drawScene(Canvas canvas) {
		// Steps 7 and 9 fade the guard and the king out through alphaPaint; from step 8 on the
		// guard is no longer drawn.
		if (step < 2) {
			drawElement(canvas, 5, 9, "gold_guard", null);
		}
		else if (step == 2){
			drawStepPath(canvas, guardPath);
		}
		else if (step < 7){
			drawElement(canvas, 5, 7, "gold_guard", null);
		}
		else if (step == 7){
			drawElement(canvas, 5, 7, "gold_guard", alphaPaint);
		}
		
		if (step >= 3) {
			drawElement(canvas, 5, 5, "red_devil_king",
					step == 3 || step == 9 ? alphaPaint : null);
		}
		if (step >= 5 && step <= 7){
			// Step 6 draws the warriors fully opaque while steps 5 and 7 share the fading paint
			// with the fade-in and fade-out.
			Paint paint = step == 6 ? null : alphaPaint;
			drawElement(canvas, 5, 6, "white_warrior", paint);
			drawElement(canvas, 4, 7, "white_warrior", paint);
			drawElement(canvas, 6, 7, "white_warrior", paint);
			drawElement(canvas, 5, 8, "white_warrior", paint);
		}
		if (step == 6){
			drawDrawable(canvas, 5, 7, getResources().getDrawable(R.drawable.attack));
		}
	}
}
