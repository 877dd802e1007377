package app.game.core.scenario;

import com.melvomex.game.scenario.ScenarioMT50_42;

/**
 * Runs the cutscene's next step once the delay is over.
 */
public class ScenarioMT50_42StepRunnable implements Runnable {
    public final ScenarioMT50_42 scenario;

    public ScenarioMT50_42StepRunnable(ScenarioMT50_42 scenario) {
        this.scenario = scenario;
    }

    @Override
    public void run() {
        // One step per run, so each post advances the cutscene once.
        scenario.step();
    }
}
