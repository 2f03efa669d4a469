package ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Sensor;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import ad.TestAds;

import java.time.Duration;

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
        ActivityTracker.getInstance().register(org.robolectric.RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), ActivityHolder.getInstance().getActivity());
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
        assertEquals("[onResult:true, onResult:false]", calls.calls.toString());
    }

    @Test
    public void shakeIsReportedAfterARestart() {
        ShakeDetector detector = new ShakeDetector();
        detector.start();
        detector.stop();
        detector.start();
        detector.setCallback(calls.of(ShakeDetector.ShakeCallback.class));
        detector.lastShakeTime = System.currentTimeMillis() - 200;
        detector.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{100f, 0f, 0f}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(calls.calls.contains("onShake"));
    }
}
