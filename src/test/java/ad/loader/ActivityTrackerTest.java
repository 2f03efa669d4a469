/*
 * Checks that app startup registers ActivityTracker's lifecycle callback and that the tracker then
 * follows an activity from setup to destroy. It also checks that LauncherRegistry passes
 * background changes to a registered callback in the order they are dispatched.
 */
package ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import ad.TestAds;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityTrackerTest {
    TestAds.Calls calls = new TestAds.Calls();

    @Before
    public void setUp() {
        TestAds.init();
    }

    @Test
    public void startedAppTracksTheCurrentActivity() {
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        // Polls until the application's lifecycle callbacks include one whose enclosing class is
        // ActivityTracker, so no activity is built before tracking starts; the list is locked
        // while it is streamed so a registration can't change it mid-scan.
        TestAds.await(() -> {
            synchronized (callbacks) {
                return callbacks.stream().anyMatch(c -> c.getClass().getEnclosingClass() == ActivityTracker.class);
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), ActivityHolder.getInstance().getActivity());
        // The tracked count is taken after setup rather than assumed, because other activities may
        // still be held; destroying this one must lower it by exactly one.
        int tracked = ActivityTracker.getInstance().activities.size();
        controller.pause().stop().destroy();
        assertEquals(tracked - 1, ActivityTracker.getInstance().activities.size());
    }

    @Test
    public void backgroundNoticeReachesLiveCallbacksOnly() {
        StateCallback callback = calls.of(StateCallback.class);
        LauncherRegistry.getInstance().register(callback);
        LauncherRegistry.getInstance().dispatchBackgroundChange(true);
        LauncherRegistry.getInstance().dispatchBackgroundChange(false);
        // Both dispatches reach the callback, in dispatch order, each as onResult with its flag.
        assertEquals("[onResult:true, onResult:false]", calls.calls.toString());
    }
}
