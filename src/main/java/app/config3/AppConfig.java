/*
 * A lazily created singleton whose getString resolves a key through DeviceUtils, passing an empty
 * string as the default.
 */
package app.config3;

import com.device.info.DeviceUtils;

public class AppConfig {
    public static AppConfig instance;

    public static synchronized AppConfig sharedInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getString(String key) {
        return DeviceUtils.resolveString(key, "");
    }
}
