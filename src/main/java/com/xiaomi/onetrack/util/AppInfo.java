/*
 * Singleton holding the upload and config URLs; both are empty until updateConfig supplies them.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

public class AppInfo {
    private static final AppInfo instance = new AppInfo();
    private volatile String uploadUrl = "";
    private volatile String configUrl = "";

    public static AppInfo getInstance() {
        return instance;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    /**
     * A null object changes nothing, and a missing key keeps the current URL because optString
     * falls back to it. The fields are volatile, so readers see the new values.
     */
    public void updateConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        uploadUrl = config.optString("upload_url", uploadUrl);
        configUrl = config.optString("config_url", configUrl);
    }
}
