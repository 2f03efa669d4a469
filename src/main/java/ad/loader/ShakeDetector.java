/*
 * Watches the accelerometer and reports a shake through ShakeCallback on the main thread. start
 * registers for the fastest sensor rate. onSensorChanged accepts readings at most every 100 ms and
 * measures how fast acceleration changed between them. A strong enough change posts a delayed
 * message to ShakeHandler, which calls the callback. stop undoes all of this and also clears the
 * callback, so setCallback must be called again before a new start.
 */
package ad.loader;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ad.net.AppGlobals;
import strings.StringDecoder2;

import java.lang.ref.WeakReference;

public class ShakeDetector implements SensorEventListener {

    public interface ShakeCallback {
        void onShake();
    }

    public ShakeHandler handler = new ShakeHandler(this);

    public ShakeCallback callback;

    public SensorManager sensorManager;
    public Sensor accelerometer;

    /**
     * Holds the time of the last accepted sample, not of the last shake. Because it starts at
     * zero, the first sample's interval is huge and its computed speed is near zero.
     */
    public long lastShakeTime;
    /**
     * Previous readings start at zero, so the first delta equals the raw reading.
     */
    public float lastX;
    public float lastY;
    public float lastZ;

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (handler != null) {
            // Removing the pending message before dropping the handler keeps a shake detected just
            // before stop from firing afterwards.
            handler.removeMessages(10011);
            handler = null;
        }
        callback = null;
        accelerometer = null;
    }

    public void start() {
        if (handler == null) {
            handler = new ShakeHandler(this);
        }
        if (sensorManager == null) {
            // The service is looked up through the application context. If it comes back null,
            // start registers nothing.
            sensorManager = (SensorManager) AppGlobals.getApplication().getSystemService(StringDecoder2.decode(new byte[]{}, 234));
        }
        if (sensorManager != null && accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }
    public void setCallback(ShakeCallback callback) {
        this.callback = callback;
    }

    private void invokeCallback() {
        if (callback != null) {
            callback.onShake();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER: {
                long currentTime = System.currentTimeMillis();
                long diffTime = currentTime - lastShakeTime;
                if (diffTime < 100) {
                    return;
                }
                lastShakeTime = currentTime;
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                float deltaX = x - lastX;
                float deltaY = y - lastY;
                float deltaZ = z - lastZ;
                lastX = x;
                lastY = y;
                lastZ = z;
                // Change in acceleration per elapsed time; past the threshold a debounced shake is posted.
                double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;
                if (speed >= 3000) {
                    // Removing before re-posting debounces the callback: it fires 300 ms after the
                    // last qualifying sample of a burst, once per burst.
                    handler.removeMessages(10011);
                    handler.sendEmptyMessageDelayed(10011, 300);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public static class ShakeHandler extends Handler {
        /**
         * The weak reference keeps a pending message from holding the detector alive. If the
         * detector has been collected, the message is dropped.
         */
        public final WeakReference<ShakeDetector> detectorRef;

        public ShakeHandler(ShakeDetector detector) {
            // Bound to the main looper, so onShake always runs on the main thread.
            super(Looper.getMainLooper());
            detectorRef = new WeakReference<>(detector);
        }

        @Override
        public void handleMessage(Message msg) {
            if (detectorRef == null) {
                return;
            }
            ShakeDetector detector = detectorRef.get();
            if (detector == null) {
                return;
            }
            switch (msg.what) {
                case 10011:
                    detector.invokeCallback();
                    break;
                default:
                    break;
            }
        }
    }
}
