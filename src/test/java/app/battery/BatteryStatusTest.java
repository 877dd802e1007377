/*
 * Robolectric tests for BatteryTracker and NetworkStatusCheck. One checks the tracker's level text
 * and its bounded history; the other checks the network check with and without a context in
 * ContextHolder.
 */
package app.battery;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With the hidden strings undecoded both checks report unknown without throwing. */
@RunWith(RobolectricTestRunner.class)
public class BatteryStatusTest {

    @Test
    public void batteryReportsUnknownAndKeepsTheLastTenOfMoreThanTwenty() {
        BatteryTracker tracker = new BatteryTracker(RuntimeEnvironment.getApplication());
        assertEquals("-1", tracker.getLevelText());
        // 21 readings, more than twice the ten kept, so the history must drop old entries.
        for (int i = 0; i < 21; i++) {
            tracker.recordLevel();
        }
        // The stored history and the returned array both stop at ten.
        assertEquals(10, tracker.levelHistory.size());
        assertEquals(10, tracker.getRecentLevels().length);
        // Each reading stores the same value, so the first kept one must equal it.
        assertEquals(-10001, tracker.getRecentLevels()[0]);
    }

    @Test
    public void networkReportsFalse() {
        NetworkStatusCheck check = new NetworkStatusCheck();
        assertEquals(Boolean.FALSE, check.handle(0, 0L, null, null));
        // A real application context is set to check that the result stays false with one.
        ContextHolder.instance.context = RuntimeEnvironment.getApplication();
        assertEquals(Boolean.FALSE, check.handle(0, 0L, null, null));
        // Cleared again so later tests start with no context.
        ContextHolder.instance.context = null;
    }
}
