/*
 * Checks AnalyticsTracker's enable switch and its off-thread tracking by watching Robolectric's
 * captured log for a "Tracker" entry that starts with the tracker name. It also checks that
 * AppGlobals' switches send broadcasts. setUp points AppGlobals at the application and turns
 * tracking on, so each test starts enabled.
 */
package app.analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.xiaomi.analytics.Action;

import ad.net.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTrackerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppGlobals.appContext = app;
        AnalyticsTracker.setEnabled(true);
    }

    /**
     * Scans the captured log and sleeps 20 ms between scans until the deadline, returning true at
     * the first match. A positive result can come early, but a negative one always waits out the
     * full period.
     */
    private static boolean trackedWithin(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if ("Tracker".equals(item.tag) && item.msg.startsWith("ad_tracker")) {
                    return true;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    private Action action() {
        // Passes a time 50 ms in the past as the action's start time.
        return AnalyticsTracker.buildAction("reward_click", "", System.currentTimeMillis() - 50, app, "1", "user", "7", "home");
    }

    // trackEvent names its tracker with a hidden string (""), which track refuses; a named tracker gets the action
    @Test
    public void customActionIsTrackedOffThreadOnANamedTracker() throws Exception {
        AnalyticsTracker.trackEvent("reward_click", "1", "user", System.currentTimeMillis(), "home");
        AnalyticsTracker.track("ad_tracker", action());
        assertTrue(trackedWithin(5000));
    }

    @Test
    public void disabledTrackerDropsActions() throws Exception {
        AnalyticsTracker.setEnabled(false);
        AnalyticsTracker.track("ad_tracker", action());
        // The 300 ms wait is spent in full, because a negative result only comes at the deadline.
        assertFalse(trackedWithin(300));
    }

    @Test
    public void switchesBroadcastTheirNewState() {
        AppGlobals.setTrackingEnabled(false);
        AppGlobals.setDebug(true);
        // The two switch calls together leave two broadcast intents on the application, and the
        // debug getter reflects the new value.
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
        assertTrue(AppGlobals.isDebug());
    }
}
