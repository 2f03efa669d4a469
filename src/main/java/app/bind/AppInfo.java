/*
 * Builds three JSON objects describing the app, the device with its identifiers, and the hardware
 * and build. Each builder makes a new JSONObject and fills it with values from DeviceInfo,
 * SystemInfo, NetworkStateHelper and related helpers. The keys come from StringDecoder or
 * StringDecoder2. No state is shared between calls, so they may be made in any order. If any step
 * throws, the exception is logged through AdLogger2 and the partly filled object is still
 * returned.
 */
package app.bind;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import ad.net.AppGlobals;
import ad.net.AdLogger2;
import ad.net.SystemInfo;
import ad.net.UuidGenerator;
import ad.reflect.DeviceInfo;
import app.net.info.NetworkStateHelper;

import shield.runtime.strings.codec.impl.StringDecoder;
import shield.runtime.strings.codec.impl.StringDecoder2;

import java.util.Locale;

import org.json.JSONObject;

public final class AppInfo {

    /**
     * Returns null for a null context; otherwise passes the context's own package name to
     * buildAppInfo.
     */
    public static JSONObject getAppInfo(Context context) {
        if (context == null) return null;
        return buildAppInfo(context, context.getPackageName());
    }

    /**
     * Returns null when the context is null or the package name is null or empty, so callers must
     * handle null as well as a partial object.
     */
    public static JSONObject buildAppInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }

        JSONObject appInfo = new JSONObject();
        // A failure in any put skips the puts after it, so the result holds only the entries added
        // before the exception.
        try {
            appInfo.put(StringDecoder.decode(new byte[]{}, 198), DeviceInfo.getRootStatus());
            appInfo.put(StringDecoder.decode(new byte[]{}, 129), packageName);
            appInfo.put(StringDecoder2.decode(new byte[]{}, 247), DeviceInfo.getAppVersionCode(context, packageName));
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 221), e);
        }
        return appInfo;
    }

    /**
     * This builder never returns null. A failing helper is caught below and the entries gathered
     * before it are kept.
     */
    public static JSONObject getDeviceInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();

        try {
            deviceInfo.put(StringDecoder.decode(new byte[]{}, 25), DeviceInfo.getLocaleString());
            deviceInfo.put(StringDecoder.decode(new byte[]{}, 114), DeviceInfo.getLanguage());
            deviceInfo.put(StringDecoder2.decode(new byte[]{}, 116), DeviceInfo.getRegion());
            deviceInfo.put(StringDecoder.decode(new byte[]{}, 15), DeviceInfo.getStoredDeviceId());
            deviceInfo.put(StringDecoder.decode(new byte[]{}, 184), NetworkStateHelper.getNetworkType(context));
            deviceInfo.put(StringDecoder.decode(new byte[]{}, 4), NetworkStateHelper.getNetStateName(context));
            deviceInfo.put(StringDecoder.decode(new byte[]{}, 41), NetworkStateHelper.getImsiPrefix(context));
            deviceInfo.put(StringDecoder2.decode(new byte[]{}, 73), UuidGenerator.generateId());
            deviceInfo.put(StringDecoder2.decode(new byte[]{}, 168), AppGlobals.isEnabled());
            // The two branches report different sets of identifiers
            if (SystemInfo.isX86Device()) {
                // On this branch only the value from AdvertisingIdHelper and a boolean flag are
                // added; the phone-level identifiers of the else branch are left out.
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 118), AdvertisingIdHelper.d().c());
                deviceInfo.put(StringDecoder2.decode(new byte[]{}, 195), SystemInfo.queryBooleanFlag(context));
            } else {
                deviceInfo.put(StringDecoder2.decode(new byte[]{}, 137), DeviceInfo.getHashedImei(context));
                deviceInfo.put(StringDecoder2.decode(new byte[]{}, 24), DeviceInfo.getDeviceId(context));
                deviceInfo.put(StringDecoder2.decode(new byte[]{}, 151), SystemInfo.queryStringId(context));
                deviceInfo.put(StringDecoder2.decode(new byte[]{}, 67), DeviceInfo.getAndroidId(context));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 148), NetworkStateHelper.getBase64LocalIp());
                deviceInfo.put(StringDecoder2.decode(new byte[]{}, 83), SystemInfo.readPrimaryId(context));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 214), SystemInfo.readFallbackId(context));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, 196), SystemInfo.readSecondaryId(context));
            }
            // The user agent is added after either branch, so it is present whenever no earlier
            // put threw.
            deviceInfo.put(StringDecoder2.decode(new byte[]{}, 106), DeviceInfo.getUserAgent());
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 246), e);
        }
        return deviceInfo;
    }

    /**
     * The context is used only by the screen, density and OS version helpers; the other entries
     * come from static build data.
     */
    public static JSONObject getHardwareInfo(Context context) {
        JSONObject hardwareInfo = new JSONObject();
        try {
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 221), DeviceInfo.getMinScreenSide(context));
            hardwareInfo.put(StringDecoder2.decode(new byte[]{}, 248), DeviceInfo.getMaxScreenSide(context));
            // The density is cast to int, which drops any fraction: for example, 2.75 becomes 2.
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 120), (int) DeviceInfo.getDensity(context));
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 180), Build.MODEL);
            hardwareInfo.put(StringDecoder2.decode(new byte[]{}, 40), Build.DEVICE);
            hardwareInfo.put(StringDecoder2.decode(new byte[]{}, 20), DeviceInfo.getOsVersion(context));
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 80), DeviceInfo.getBuildIncremental());
            hardwareInfo.put(StringDecoder2.decode(new byte[]{}, 113), DeviceInfo.getRomBrandInfo());
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 171), SystemInfo.getBuildTag());
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 143), Build.MANUFACTURER.toLowerCase(Locale.US));
            hardwareInfo.put(StringDecoder.decode(new byte[]{}, 103), SystemInfo.isX86Device());
            // This entry stores a fixed decoded string, not a value read from the device.
            hardwareInfo.put(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 140));
            // Hardware and ROM names are only added on this branch
            if (SystemInfo.isX86Device()) {
                // isX86Device is called again here instead of reusing the value stored a few lines
                // above.
                hardwareInfo.put(StringDecoder.decode(new byte[]{}, 176), DeviceInfo.getHardwareName());
                hardwareInfo.put(StringDecoder2.decode(new byte[]{}, 232), DeviceInfo.getRomName());
            }
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 59), e);
        }
        return hardwareInfo;
    }
}
