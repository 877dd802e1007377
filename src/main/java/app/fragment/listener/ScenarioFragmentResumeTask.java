/*
 * Deferred runnable that resumes the fragment's scenario when it is posted, so that a first step
 * which opens a dialog runs outside onResume.
 */
package app.fragment.listener;

import com.melvomex.game.fragment.ScenarioFragment;

/**
 * ScenarioFragmentResumeTask - 场景继续（第一步会弹对话框，所以不在 onResume 里直接跑）
 */
public class ScenarioFragmentResumeTask implements Runnable {
    public final ScenarioFragment fragment;

    public ScenarioFragmentResumeTask(ScenarioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scenario.resume();
    }
}
