package ad.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        assertFalse(shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).hasListener(detector));
    }
}
