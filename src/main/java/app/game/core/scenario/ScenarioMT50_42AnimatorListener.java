package app.game.core.scenario;

import android.animation.Animator;

import com.melvomex.game.scenario.ScenarioMT50_42;

/**
 * Ends each beat of the cutscene: a finished animation runs the next step. The looping walk
 * moves the guard on a tile at each repeat and ends when its path does.
 */
public class ScenarioMT50_42AnimatorListener implements Animator.AnimatorListener {
    public final ScenarioMT50_42 scenario;

    public ScenarioMT50_42AnimatorListener(ScenarioMT50_42 scenario) {
        this.scenario = scenario;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also runs when onAnimationRepeat ends the walk, and after a cancel, which Animator
        // follows with onAnimationEnd.
        scenario.step();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // A path with no tiles left stops the loop; end() then runs the next step.
        if (!scenario.guardPath.advance()) {
            animation.end();
        }
    }
}
