package app.device2;

import android.os.Build;
import android.text.TextUtils;

import app.cache.util.PrefsStore2;

import java.util.UUID;

public class DeviceInfo {
    public static final String KEY_DEVICE_ID = "report_device_id";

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
        String id = PrefsStore2.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefsStore2.putString(KEY_DEVICE_ID, id);
        }
        preference = id;
        osName = "Android " + Build.VERSION.RELEASE;
    }

    public String getPreference() {
        return preference;
    }

    public String getOsName() {
        return osName;
    }
}
