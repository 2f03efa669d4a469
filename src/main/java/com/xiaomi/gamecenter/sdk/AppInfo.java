/*
 * Gathers device, network and package details into public static fields that other code reads
 * after init has run. init fills most of them in one pass: it loads a persistent random identifier
 * from shared preferences, derives hashed, encoded, signed and SHA-256 forms of it, then records
 * the network class, the system-app flag and this app's version. Most methods first ask PatchProxy
 * whether a loaded patch supplies the result, and return that result when it does. Package lookups
 * catch their exceptions and fall back to 0, null or empty strings, so callers must handle those
 * defaults.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.log.SocketTouch;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.DeviceInfo;
import com.xiaomi.gamecenter.sdk.utils.MD5;
import com.xiaomi.gamecenter.sdk.utils.SignUtil;

import stringcrypt.runtime.core.text.codec.StringDecoder;
import stringcrypt.runtime.core.text.codec.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class AppInfo {
    public static String hashedDeviceId;
    public static boolean isSystemApp;
    /**
     * The identifier fields start as empty strings and stay that way when init finds no persistent
     * id. buildInfo has no default, so getClientInfo called before init puts the text null in its
     * first slot.
     */
    public static String persistentId = "";
    public static String encryptedId = "";
    public static String encryptedIdAlias = "";
    public static String md5Id = "";
    public static String buildInfo;
    public static String installId = "";
    public static String deviceSignature = "";
    public static String networkType = "";
    public static String cachedAppId;
    private static String channelId;
    public static String sdkPackageName = StringDecoder.decode(new byte[]{}, 49);
    /**
     * getHostVersionCode reads the version of the package named here.
     */
    public static String hostPackageName = StringDecoder2.decode(new byte[]{}, 253);
    public static int appVersionCode = 0;
    public static String clientVersion = "";
    /**
     * Copied once at class load; getClientInfo appends it as the last field.
     */
    public static String sdkVersion = MiCommplatform.SDK_VERSION;
    public static String buildFlavor = "release";
    public static String imeiSha2 = "";
    public static String userAgent = "";
    /**
     * Passed to every PatchProxy.proxy call in this class; each call names its method by a
     * distinct index, from 17 to 34.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private AppInfo() {
    }

    /**
     * Returns the version code of the named package, or 0 when the package is not installed.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        // A loaded hot patch may supply the result instead of the code below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 20, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException unused) {
        }
        if (packageInfo != null) {
            // On API 28 and later the long version code is cast to int, which drops the upper 32
            // bits; for example 0x100000005 becomes 5. Older releases read the int field directly.
            return Build.VERSION.SDK_INT >= 28 ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
        }
        return 0;
    }

    /**
     * Any exception from the lookup, not only a missing package, turns into null.
     */
    public static PackageInfo getPackageInfoOrNull(Context context, String packageName, int flags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName, new Integer(flags)}, null, changeQuickRedirect, true, 28, new Class[]{Context.class, String.class, Integer.TYPE}, PackageInfo.class);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Hashes the encoded input, plus a separator and the encoded empty string when that is
     * non-empty, and returns the MD5 of the joined text.
     */
    public static String computeHash(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 18, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            if (!TextUtils.isEmpty(str)) {
                // If encoding throws, the raw input is kept and hashed instead.
                str = SocketTouch.encode(str);
            }
        } catch (Exception unused) {
        }
        String suffix = SocketTouch.encode("");
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(str)) {
            stringBuffer.append(str);
        }
        // The separator is added only together with a non-empty suffix, so an empty suffix leaves
        // the buffer holding only the encoded input.
        if (!TextUtils.isEmpty(suffix)) {
            stringBuffer.append(StringDecoder2.decode(new byte[]{}, 170));
            stringBuffer.append(suffix);
        }
        String hash = null;
        try {
            // The charset name is decoded at run time; if the charset is unsupported, the trace is
            // printed and null is returned.
            hash = MD5.hashBytes(stringBuffer.toString().getBytes(StringDecoder2.decode(new byte[]{}, 238)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hash;
    }

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(cachedAppId)) {
            // The task is queued only while cachedAppId is empty and runs on a background
            // executor; init does not wait for it.
            AppExecutors.getInstance().taskExecutor().execute(new OaidLoadTask(context));
        }
        buildInfo = DeviceInfo.getBuildInfo();
        networkType = getNetworkType(context);
        // A Throwable anywhere in this block skips the remaining identifier fields, but the
        // system-app flag and the version fields below are still filled.
        try {
            persistentId = getPersistentId(context);
            // Every derived id comes from persistentId, so all of them keep their empty defaults
            // when no id could be read.
            if (!TextUtils.isEmpty(persistentId)) {
                hashedDeviceId = computeHash(persistentId);
                // Both fields receive the same encoded value.
                encryptedIdAlias = encryptedId = encodeId(persistentId);
                md5Id = md5Hash(persistentId);
                deviceSignature = sign(persistentId);
                // Uses a different preference key, so the install id is a second, independent
                // UUID.
                installId = getInstallId(context);
                imeiSha2 = SignUtil.sha256(persistentId);
            }
            userAgent = System.getProperty("http.agent", "");
        } catch (Throwable unused) {
        }
        isSystemApp = isSystemAppCheck(context);
        appVersionCode = getPackageVersionCode(context, context.getPackageName());
        clientVersion = getAppVersionName(context);
    }

    /**
     * Joins five cached fields with "|", for example "B||com.example.game|12|V" when networkType
     * is empty; call it after init or appVersionCode is still 0.
     */
    public static String getClientInfo(Context context) {
        return buildInfo + "|" + networkType + "|" + context.getPackageName() + "|" + appVersionCode + "|" + sdkVersion;
    }

    /**
     * Returns 0 when the host package is not installed.
     */
    public static int getHostVersionCode(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19, new Class[]{Context.class}, Integer.TYPE);
        return result.isSupported ? ((Integer) result.result).intValue() : getPackageVersionCode(context, hostPackageName);
    }

    /**
     * Uses flags 0 and returns null when the package cannot be looked up.
     */
    public static String getVersionNameOf(Context context, String packageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 27, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        PackageInfo packageInfo = getPackageInfoOrNull(context, packageName, 0);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    public static String md5Hash(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 22, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : MD5.hashString(str);
    }

    /**
     * Gives this app's own version name, or null on failure.
     */
    public static String getAppVersionName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 26, new Class[]{Context.class}, String.class);
        return result.isSupported ? (String) result.result : getVersionNameOf(context, context.getPackageName());
    }

    /**
     * Ignores the context and returns a fixed decoded string.
     */
    private static String getFallbackName(Context context) {
        return StringDecoder2.decode(new byte[]{}, 123);
    }

    // Returns the value stored under the key, creating and saving a random UUID on first use.
    private static String getOrCreateId(Context context, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, null, changeQuickRedirect, true, 32, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Mode 0 is MODE_PRIVATE; both identifiers share this one preference file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 138), 0);
        String string = sharedPreferences.getString(key, null);
        // A stored empty string counts as missing and gets replaced with a new UUID.
        if (TextUtils.isEmpty(string)) {
            String valueOf = String.valueOf(UUID.randomUUID());
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, valueOf);
            // apply writes in the background, so the new value is returned without waiting for the
            // disk write.
            edit.apply();
            return valueOf;
        }
        return string;
    }

    private static String getPersistentId(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 31, new Class[]{Context.class}, String.class);
        // The value lives only as long as the app's data; clearing that data yields a new UUID on
        // the next call.
        return result.isSupported ? (String) result.result : getOrCreateId(context, StringDecoder.decode(new byte[]{}, 178));
    }

    private static String getInstallId(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 30, new Class[]{Context.class}, String.class);
        return result.isSupported ? (String) result.result : getOrCreateId(context, StringDecoder.decode(new byte[]{}, 244));
    }

    public static String sign(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 23, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : SignUtil.sign(str);
    }

    private static String encodeId(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 21, new Class[]{String.class}, String.class);
        return result.isSupported ? (String) result.result : SocketTouch.encode(str);
    }

    /**
     * Reports whether a fixed package, named by a decoded string, carries FLAG_SYSTEM, and returns
     * false when that package is absent.
     */
    public static boolean isSystemAppCheck(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            if ((packageManager.getPackageInfo(StringDecoder2.decode(new byte[]{}, 102), 0).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    /**
     * Looks up the channel in three steps: the static cache, then ChannelPreference, then
     * ChannelUtil, which reads from the installed app.
     */
    public static String getChannelId(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The assignment inside the condition stores the preference value in channelId, so a
        // non-empty stored value ends the lookup here.
        if (TextUtils.isEmpty(channelId) && TextUtils.isEmpty(channelId = ChannelPreference.getValue(context, StringDecoder2.decode(new byte[]{}, 114)))) {
            String readChannelId = ChannelUtil.readChannelId(context);
            // The value read is saved even when it is empty.
            ChannelPreference.putValue(context, StringDecoder.decode(new byte[]{}, 83), readChannelId);
            channelId = readChannelId;
            if (TextUtils.isEmpty(readChannelId)) {
                // The fallback is held only in memory and never written to preferences, so a new
                // process repeats the read.
                channelId = StringDecoder2.decode(new byte[]{}, 61);
            }
        }
        return channelId;
    }

    public static String getNetworkType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns "" when there is no active connection.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 243))).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return "";
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE; any other type yields
        // "".
        if (activeNetworkInfo.getType() == 1) {
            return StringDecoder.decode(new byte[]{}, 21);
        }
        if (activeNetworkInfo.getType() != 0) {
            return "";
        }
        String subtypeName = activeNetworkInfo.getSubtypeName();
        // Logs the subtype name at error level before mapping it.
        Logger.e(StringDecoder2.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 109) + subtypeName);
        switch (activeNetworkInfo.getSubtype()) {
            // These TelephonyManager subtypes (GPRS, EDGE, CDMA, 1xRTT, iDEN) share one label.
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return StringDecoder.decode(new byte[]{}, 48);
            // The UMTS, EVDO, HSPA-family and eHRPD subtypes share a second label.
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return StringDecoder.decode(new byte[]{}, 62);
            // Subtype 13 is LTE.
            case 13:
                return StringDecoder2.decode(new byte[]{}, 42);
            default:
                // For unlisted subtypes, three names are compared without regard to case; a match
                // maps to one fixed label, and any other name is returned as it is.
                return (subtypeName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 52)) || subtypeName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 156)) || subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 56))) ? StringDecoder.decode(new byte[]{}, 159) : subtypeName;
        }
    }

    /**
     * Unlike getVersionNameOf, this returns "" rather than null for a missing package.
     */
    private static String readVersionName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 24, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException unused) {
            return "";
        }
    }

    /**
     * Reads the int versionCode field at every API level, unlike getPackageVersionCode.
     */
    private static int readVersionCode(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException unused) {
            return 0;
        }
    }
}
