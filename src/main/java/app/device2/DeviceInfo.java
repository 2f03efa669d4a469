/*
 * Lazily creates one shared object caching the device UUID from DeviceUtils and an OS label of
 * "Android " plus the release string. Both stay empty strings until refresh() runs.
 */
package app.device2;

import android.os.Build;

import com.device.info.DeviceUtils;

public class DeviceInfo {
    public static DeviceInfo instance;

    public String preference = "";
    public String osName = "";

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public synchronized void refresh() {
        preference = DeviceUtils.getDeviceUuid();
        osName = "Android " + Build.VERSION.RELEASE;
    }

    public String getPreference() {
        return preference;
    }

    public String getOsName() {
        return osName;
    }
}
