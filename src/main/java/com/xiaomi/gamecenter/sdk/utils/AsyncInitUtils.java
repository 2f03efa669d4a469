/*
 * Applies an init response by copying its antiEnabled flag into MiAntiConstants and logging the
 * flag with the app id.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import org.json.JSONObject;

public class AsyncInitUtils {
    public static void handleInitResult(JSONObject json, MiAppInfo appInfo) {
        // A missing key keeps the current value. Both json and appInfo must be non-null.
        MiAntiConstants.antiEnabled = json.optBoolean("antiEnabled", MiAntiConstants.antiEnabled);
        Logger.d("AsyncInit", appInfo.getAppId() + " anti=" + MiAntiConstants.antiEnabled);
    }
}
