/*
 * Checks MonitorReporter through an anonymous subclass whose track records the calling thread and
 * the action text before passing on. One test reports a view event for a test ad and waits for the
 * asynchronous track call. The other calls appendParams directly on a parameter list holding one
 * URL and one empty string.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MonitorReporterTest {
    Application app;
    /**
     * These are copy-on-write lists because track runs on another thread while the test thread
     * polls and reads them.
     */
    final List<Thread> threads = new CopyOnWriteArrayList<>();
    final List<String> actions = new CopyOnWriteArrayList<>();
    MonitorReporter<BaseAdInfo> reporter;

    @Before
    public void setUp() {
        app = TestAds.init();
        reporter = new MonitorReporter<BaseAdInfo>(app, "") {
            @Override
            public void track(AdAction ac) {
                threads.add(Thread.currentThread());
                actions.add(ac.toString());
                // Calling super keeps the reporter's own tracking, so the subclass only observes.
                super.track(ac);
            }
        };
    }

    // the action's own keys are hidden (""): they share one slot, which keeps the ad's pass-back, put last
    @Test
    public void adEventIsTrackedOffTheMainThread() {
        reporter.report(AdEvent.VIEW, TestAds.ad("{\"adPassBack\":\"pass-7\"}"));
        // report returns before tracking happens, so the test polls until the first action
        // arrives.
        TestAds.await(() -> !actions.isEmpty());
        // assertNotSame compares thread identity, showing that track did not run on the main
        // looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), threads.get(0));
        assertTrue(actions.get(0), actions.get(0).contains("\"\":\"pass-7\""));
    }

    // the macro parameter's name is hidden (""), so a click keeps its monitor URLs as they are, less the empty ones
    @Test
    public void clickMonitorUrlsDropTheEmptyOnes() {
        AdTrackParams touch = new AdTrackParams();
        touch.actionType = 3;
        // The query already holds an encoded JSON value, so any change made to it by appendParams
        // would break the equality.
        String url = "https://monitor.example/c?=%7B%22x%22%3A%22m%22%7D";
        assertEquals(Arrays.asList(url), reporter.appendParams(touch, Arrays.asList(url, "")));
    }
}
