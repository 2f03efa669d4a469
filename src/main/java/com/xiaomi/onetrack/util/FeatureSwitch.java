/*
 * Reads feature flags from the config JSON kept in Preferences and reports device, locale and
 * network facts. Each flag lookup parses the stored JSON again, so a newly saved config takes
 * effect on the next call. Network and carrier lookups use AppContext's context and return "NONE"
 * or an empty string on failure.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.onetrack.event3.AppContext;

import org.json.JSONObject;

import java.util.Locale;

public class FeatureSwitch {
    /**
     * Null means no override is set. In that case getIntlFlag falls back to the region check.
     */
    private static volatile Boolean internationalOverride;

    /**
     * An empty stored string and an unparsable one both yield an empty object, so every flag then
     * reads as false.
     */
    private static JSONObject config() {
        try {
            String json = Preferences.getConfigJson();
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static boolean isEnabled(String name) {
        return config().optBoolean(name, false);
    }

    public static boolean isDisabled(String name) {
        return config().optBoolean(name, false);
    }

    public static boolean hasInternationalOverride() {
        return internationalOverride != null;
    }

    public static boolean isInternational() {
        return internationalOverride != null && internationalOverride;
    }

    public static boolean isInternationalBuild() {
        // Example: region "CN" matches Locale.CHINA's country and gives false, "IN" gives true,
        // and an empty region gives false.
        return !TextUtils.isEmpty(getRegion()) && !Locale.CHINA.getCountry().equalsIgnoreCase(getRegion());
    }

    public static boolean isDebugBuild() {
        // Any build type other than "user", such as "userdebug" or "eng", counts as debug.
        return !"user".equals(Build.TYPE);
    }

    public static Object getIntlFlag() {
        // The Boolean is returned boxed as an Object; when set, the override wins over the region.
        return hasInternationalOverride() ? isInternational() : isInternationalBuild();
    }

    public static String getRomVersion() {
        return DeviceUtil.getMiuiVersion();
    }

    public static String getRegion() {
        String region = DeviceUtil.getRegionProperty();
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }

    public static String getLanguage() {
        return Locale.getDefault().toString();
    }

    public static String getNetwork() {
        Context context = AppContext.getContext();
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A missing network, a network that is not connected, and any exception, such as a
            // null context before init, all give "NONE".
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            return String.valueOf(info.getTypeName());
        } catch (Exception e) {
            return "NONE";
        }
    }

    public static String getCarrier() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildType() {
        return Build.TYPE;
    }
}
