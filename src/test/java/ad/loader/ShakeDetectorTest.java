/*
 * Checks how the shake detector finds and uses the sensor service. On its own, start gets no
 * sensor manager and registers no listener. A detector stopped before any start, then given the
 * sensor manager by hand and started, still passes a strong accelerometer event on to its
 * callback.
 */
package ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import ad.TestAds;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShakeDetectorTest {

    // start() asks for the sensor service under a hidden name, gets none and so listens to no sensor.
    @Test
    public void startFindsNoSensorServiceUnderItsHiddenName() {
        Application app = TestAds.init();
        ShakeDetector detector = new ShakeDetector();
        detector.start();
        assertNull(detector.sensorManager);
        // The shadow of the real sensor service confirms the detector was never registered as a
        // listener there.
        assertFalse(shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).hasListener(detector));
    }

    // a detector stopped and started again still hands a shake on to its callback
    @Test
    public void restartedDetectorStillReportsAShake() {
        Application app = TestAds.init();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ShakeDetector detector = new ShakeDetector();
        // stop comes before any start, so the test also covers stopping a detector that never
        // listened.
        detector.stop();
        // The sensor manager is set by hand because start alone finds none, as the first test
        // shows.
        detector.sensorManager = sensors;
        detector.start();
        final int[] shakes = {0};
        detector.setCallback(() -> shakes[0]++);
        detector.lastShakeTime = System.currentTimeMillis() - 1000;
        // An x reading of 1000 with y and z at 0 is far above gravity's 9.8 m/s²; the count is
        // read only after the main looper idles 300 ms, letting any posted callback run.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1000, 0, 0}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, shakes[0]);
    }
}
