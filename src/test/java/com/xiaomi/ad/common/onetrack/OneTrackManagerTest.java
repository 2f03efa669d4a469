/*
 * Initialises the OneTrack manager, tracks one ad event, and waits for a marker task posted to
 * WorkHandler. It then looks for a warning log whose message is the app's package name as the sign
 * the event was refused.
 */
package com.xiaomi.ad.common.onetrack;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.xiaomi.onetrack.cache.WorkHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneTrackManagerTest {

    // The ad SDK's app id is a hidden string (""), so the event cache refuses the event as invalid.
    @Test
    public void trackedAdEventReachesTheCacheWhichRefusesTheEmptyAppId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneTrackManager manager = OneTrackManager.getInstance();
        manager.init(app);

        manager.trackEvent("ad_show", new HashMap<>());
        CountDownLatch latch = new CountDownLatch(1);
        // The wait relies on the event's work being queued on WorkHandler ahead of this marker, so
        // the refusal is logged by the time the latch opens; await gives up after five seconds and
        // fails the test.
        WorkHandler.post(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));

        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only an exact WARN entry whose message equals the package name counts; other log
            // lines are ignored.
            refused |= item.type == Log.WARN && item.msg.equals(app.getPackageName());
        }
        assertTrue(refused);
    }
}
