/*
 * Gathers device, screen, locale and app facts through static helpers, caching several results in
 * static fields so later calls skip the platform lookups. Identifiers are computed lazily:
 * getDeviceId and getImei first read the shared PrefsStore from getKeyValueStore, then fall back
 * to hardware sources (getMacAddress, which uses getWlanMac on newer releases, or the
 * TelephonyManager) and write a found value back to the store. Screen sides and the user agent are
 * kept in static fields once set. Package queries go through getPackageInfo, which turns lookup
 * failures into null, and many helpers swallow exceptions and return null, empty or a sentinel
 * number instead.
 */
package ad.reflect;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.FileProvider;

import ad.net.AppGlobals;
import ad.net.AdLogger2;
import ad.net.HashUtils;
import ad.net.PrefsStore;
import ad.net.StringUtils;

import ad.strings.StringDecoder;
import ad.strings.StringDecoder2;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * Suppresses the permission, hardware-identifier and WifiManager lint checks that the lookups
 * below would otherwise raise.
 */
@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfo {
    // Built once by getKeyValueStore; volatile so a thread that sees it non-null also sees the
    // fully constructed store.
    public static volatile PrefsStore keyValueStore;
    // Stays null or empty when neither storage nor a MAC address yields a value, so the next
    // getDeviceId call retries the whole lookup.
    public static volatile String deviceId;
    // Empty until getUserAgent succeeds; a failed lookup leaves it empty so the next call tries
    // again.
    public static String userAgent = "";
    // Zero means not yet measured; once filled, these two sides are returned as is for the rest of
    // the process, so later display or rotation changes are not picked up.
    public static volatile int maxScreenSide;
    public static volatile int minScreenSide;
    public static volatile String imei;

    // Tries three sources in order: the reflective lookup, then on API 24+ the first entry of a
    // locale list reached by reflection, then the default Locale's country. A reflection failure
    // is swallowed and whatever country held at that point is returned, possibly the empty
    // default.
    public static String getRegion() {
        String country = ReflectInvoker.callStaticOr(StringDecoder2.decode(new byte[]{}, 170), "");
        try {
            if (!TextUtils.isEmpty(country)) return country;
            if (Build.VERSION.SDK_INT >= 24) {
                Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 37));
                Object locales = clazz.getMethod(StringDecoder.decode(new byte[]{}, 83)).invoke(null);
                Class<?> localeClass = locales.getClass();
                Object count = localeClass.getMethod(StringDecoder.decode(new byte[]{}, 91)).invoke(locales);
                // Checks the count before reading index 0 so an empty list does not throw; a
                // non-Integer count skips this source.
                if (count instanceof Integer && (Integer) count > 0) {
                    Object locale = localeClass.getMethod(StringDecoder2.decode(new byte[]{}, 44), int.class).invoke(locales, 0);
                    Object c = locale.getClass().getMethod(StringDecoder.decode(new byte[]{}, 232)).invoke(locale);
                    if (c instanceof String) {
                        country = (String) c;
                    }
                }
            }
            // Also reached when the reflective step found nothing or the release is below API 24.
            if (TextUtils.isEmpty(country)) {
                country = Locale.getDefault().getCountry();
            }
        } catch (Exception ignore) {
        }
        return country;
    }

    // Passes the second decoded string as the fallback for callStaticOr.
    public static String getRomBrandInfo() {
        return ReflectInvoker.callStaticOr(StringDecoder2.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 183));
    }

    public static String getLocaleString() {
        return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
    }

    // The outer check avoids locking once the store exists; the inner check under the class lock
    // stops two threads that both saw null from creating two stores.
    public static PrefsStore getKeyValueStore() {
        if (keyValueStore == null) {
            synchronized (DeviceInfo.class) {
                if (keyValueStore == null) {
                    keyValueStore = new PrefsStore(StringDecoder2.decode(new byte[]{}, 88));
                }
            }
        }
        return keyValueStore;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    // A null context returns false; masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits
    // from the other mode flags before comparing.
    public static boolean isDarkMode(Context ctx) {
        boolean dark = false;
        if (ctx == null) {
            return false;
        }
        Context app = ctx.getApplicationContext();
        Configuration config = app.getResources().getConfiguration();
        if ((config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            dark = true;
        }
        return dark;
    }

    // Returns -1 as a sentinel when the metrics cannot be read, so callers should check the sign
    // before scaling with it.
    public static float getDensity(Context ctx) {
        try {
            return ctx.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 197), e);
        }
        return -1;
    }

    // On API 19+ getRealMetrics reports the full panel including system bars, so a 1080x2340 panel
    // gives 2340 even if the app window is smaller; older releases use the app's display metrics.
    // Taking the max makes the result the same in either orientation.
    public static int getMaxScreenSide(Context ctx) {
        if (maxScreenSide == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) ctx.getSystemService(StringDecoder2.decode(new byte[]{}, 149));
                Display display = wm.getDefaultDisplay();
                display.getRealMetrics(dm);
                maxScreenSide = Math.max(dm.heightPixels, dm.widthPixels);
            } else {
                maxScreenSide = Math.max(ctx.getResources().getDisplayMetrics().widthPixels, ctx.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return maxScreenSide;
    }

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    // True only when an entry with this app's package name reports IMPORTANCE_BACKGROUND; a
    // missing service, an empty list, or any other importance all give false.
    public static boolean isAppInBackground(Application ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(StringDecoder2.decode(new byte[]{}, 64));
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null || list.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : list) {
            if (process == null) {
                continue;
            }
            String processName = process.processName;
            if (TextUtils.isEmpty(processName)) {
                continue;
            }
            if (TextUtils.equals(processName, ctx.getPackageName())) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    // Lookup order is the in-memory cache, then the stored value, then a hash of the MAC address,
    // which is then persisted. If no MAC is available the result stays null or empty. The value is
    // logged on every call, cached or not.
    public static String getDeviceId(Context ctx) {
        if (TextUtils.isEmpty(deviceId)) {
            PrefsStore store = getKeyValueStore();
            deviceId = store.getString(StringDecoder.decode(new byte[]{}, 9), null);
            if (TextUtils.isEmpty(deviceId)) {
                String nativeId = getMacAddress(ctx);
                if (!TextUtils.isEmpty(nativeId)) {
                    // Only the hash of the MAC address is kept and stored here, not the raw
                    // address.
                    deviceId = HashUtils.hash(nativeId);
                    store = getKeyValueStore();
                    store.putString(StringDecoder.decode(new byte[]{}, 170), deviceId);
                }
            }
        }
        String msg = StringDecoder.decode(new byte[]{}, 74) + deviceId;
        AdLogger2.info(StringDecoder2.decode(new byte[]{}, 31), msg);
        return deviceId;
    }

    // Any exception inside the try yields an empty string rather than null.
    public static String getAndroidId(Context ctx) {
        try {
            return HashUtils.hash(Settings.Secure.getString(ctx.getContentResolver(), StringDecoder2.decode(new byte[]{}, 116)));
        } catch (Exception e) {
            return "";
        }
    }

    // Adds 0.5 before truncating to round to the nearest pixel: 10dp at density 2.75 is 27.5, plus
    // 0.5 is 28.0, giving 28.
    public static int dpToPx(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    // Returns null instead of letting an exception from the context escape.
    public static String getPackageNameSafe(Context ctx) {
        try {
            return ctx.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName(Context ctx) {
        return getVersionName(ctx, ctx.getPackageName());
    }

    // Below API 23 reads the address from the current Wi-Fi connection info; from API 23 on it
    // scans network interfaces through getWlanMac. Any exception, such as a null WifiManager or
    // WifiInfo, leaves the result null.
    public static String getMacAddress(Context ctx) {
        String mac = null;
        try {
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifiManager = (WifiManager) ctx.getSystemService(StringDecoder2.decode(new byte[]{}, 140));
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                mac = wifiInfo.getMacAddress();
            } else {
                mac = getWlanMac();
            }
        } catch (Exception ignore) {
        }
        return mac;
    }

    // Same pattern as getDeviceId: memory cache, then storage, then the TelephonyManager,
    // persisting a freshly read value. Returns null early when the context is null or
    // hasReadPhoneState denies access; an exception from the telephony call is swallowed and the
    // method returns whatever imei holds.
    public static String getImei(Context ctx) {
        if (TextUtils.isEmpty(imei)) {
            imei = getKeyValueStore().getString(StringDecoder.decode(new byte[]{}, 0), null);
            if (TextUtils.isEmpty(imei)) {
                try {
                    if (ctx == null || !hasReadPhoneState(ctx)) {
                        return null;
                    }
                    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(StringDecoder2.decode(new byte[]{}, 18));
                    if (tm != null) {
                        imei = tm.getDeviceId();
                    }

                    if (!TextUtils.isEmpty(imei)) {
                        getKeyValueStore().putString(StringDecoder2.decode(new byte[]{}, 213), imei);
                    }
                } catch (Exception e) {
                }
            }
        }

        return imei;
    }


    // Keeps the given context when it has no application context, and returns null for null input.
    public static Context getAppContext(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        return context;
    }


    // Above API 28 returns false without checking. On exactly API 28, when the reflective value
    // equals the decoded string, the first permission string is checked; otherwise, and on all
    // older releases, the second one is checked for this process's pid and uid.
    public static boolean hasReadPhoneState(Context context) {
        if (Build.VERSION.SDK_INT > 28) {
            return false;
        }
        if (Build.VERSION.SDK_INT == 28) {
            String value = ReflectInvoker.callStatic(StringDecoder2.decode(new byte[]{}, 239));
            if (StringDecoder2.decode(new byte[]{}, 239).equals(value)) {
                int pid = android.os.Process.myPid();
                int uid = android.os.Process.myUid();

                return context.checkPermission(StringDecoder.decode(new byte[]{}, 255), pid, uid) == PackageManager.PERMISSION_GRANTED;
            }
        }

        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        return context.checkPermission(StringDecoder2.decode(new byte[]{}, 181), pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getRomName() {
        return ReflectInvoker.callStaticOr(StringDecoder2.decode(new byte[]{}, 21), "");
    }

    // Mirror of getMaxScreenSide using Math.min; a 1080x2340 panel gives 1080 in either
    // orientation.
    public static int getMinScreenSide(Context ctx) {
        if (minScreenSide == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) ctx.getSystemService(StringDecoder2.decode(new byte[]{}, 152));
                Display display = wm.getDefaultDisplay();
                display.getRealMetrics(dm);
                minScreenSide = Math.min(dm.heightPixels, dm.widthPixels);
            } else {
                minScreenSide = Math.min(ctx.getResources().getDisplayMetrics().widthPixels, ctx.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return minScreenSide;
    }

    // Prepares a looper on a calling thread that has none before the WebView lookups; that looper
    // stays attached to the thread afterwards. API 17+ reads the static default user agent, older
    // releases build a WebView and read its settings. An exception leaves userAgent unchanged.
    public static String getUserAgent() {
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        }
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            if (Build.VERSION.SDK_INT >= 17) {
                userAgent = WebSettings.getDefaultUserAgent(AppGlobals.getAppContext());
            } else {
                WebView webView = new WebView(AppGlobals.getAppContext());
                userAgent = webView.getSettings().getUserAgentString();
            }
        } catch (Exception e) {
        }

        return userAgent;
    }

    // Null when the package is not installed or the lookup fails.
    public static String getVersionName(Context ctx, String packageName) {
        PackageInfo pi = getPackageInfo(ctx, packageName, 0);
        return pi != null ? pi.versionName : null;
    }

    // Returns the first decoded result only when both reflective lookups return null, and the
    // second one otherwise.
    public static String getRootStatus() {
        Object[] args = {};
        AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 204), args);
        Object[] args2 = {};
        AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 192), args2);
        if (ReflectInvoker.callStatic(StringDecoder.decode(new byte[]{}, 46)) == null
                && ReflectInvoker.callStatic(StringDecoder.decode(new byte[]{}, 198)) == null) {
            return StringDecoder.decode(new byte[]{}, 42);
        }
        return StringDecoder2.decode(new byte[]{}, 125);
    }

    // Substitutes a decoded default when the incremental build string is null or empty.
    public static String getBuildIncremental() {
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? StringDecoder2.decode(new byte[]{}, 231) : Build.VERSION.INCREMENTAL;
    }

    // Prefers the reflective value and falls back to the default Locale's language when that value
    // is empty.
    public static String getLanguage() {
        String language = ReflectInvoker.callStaticOr(StringDecoder.decode(new byte[]{}, 112), "");
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    // Returns null when getImei finds nothing, and otherwise only the hash, never the raw value.
    public static String getHashedImei(Context ctx) {
        String imei = getImei(ctx);
        return !TextUtils.isEmpty(imei) ? HashUtils.hash(imei) : null;
    }

    // Scans the interfaces for the one whose name matches the decoded string and formats its
    // hardware address byte by byte. A matching interface with no address is skipped and the scan
    // goes on; null comes back when nothing matches or an exception occurs.
    public static String getWlanMac() {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            if (all == null) {
                return null;
            }
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                if (nif != null && TextUtils.equals(StringDecoder2.decode(new byte[]{}, 101), nif.getName())) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null || macBytes.length <= 0) {
                        continue;
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format(StringDecoder2.decode(new byte[]{}, 145), b));
                    }

                    // drop the trailing separator
                    int index = res1.length();
                    // The guard covers an empty builder, although the earlier length check means
                    // at least one byte has been appended here.
                    if (index > 0) {
                        res1.deleteCharAt(index - 1);
                    }
                    String str = res1.toString();
                    return str;
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    // True only when the package info and its applicationInfo are both present.
    public static boolean isAppInstalled(Context context, String pkgName) {
        PackageInfo pi = getPackageInfo(context, pkgName, 0);
        return pi != null && pi.applicationInfo != null;
    }

    // Returns -1 when the package is absent or the lookup fails, -2 when it is installed but
    // disabled, otherwise its versionCode; a disabled package with versionCode 57 yields -2.
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo pi = getPackageInfo(context, packageName, 0);
        if (pi == null) {
            return -1;
        } else {
            return !pi.applicationInfo.enabled ? -2 : pi.versionCode;
        }
    }

    // Rounds to nearest: 28px at density 2.75 is about 10.18, plus 0.5 is 10.68, truncated to 10.
    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    // A worker thread without a looper gets null from myLooper, which never equals the main
    // looper, so it reports false.
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // Returns false when the package has no launch intent; any exception from the lookup or from
    // startActivity is logged and also reported as false.
    public static boolean launchApp(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
                return true;
            }
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 125), e);
        }
        return false;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    // On API 24+ wraps the file in a content URI from FileProvider, using the package name plus a
    // decoded suffix as the authority, and grants read access to the receiving activity; if
    // building that URI fails it logs and returns without launching. Older releases pass a file
    // URI directly. Both paths set FLAG_ACTIVITY_NEW_TASK so a non-activity context can start the
    // intent.
    public static void installApk(Context context, String path) {
        try {
            AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 122));
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 194));
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, 5), new File(path));
                    intent.setDataAndType(uri, StringDecoder2.decode(new byte[]{}, 127));
                } catch (Exception e) {
                    AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 122), e);
                    return;
                }
            } else {
                uri = Uri.fromFile(new File(path));
                intent.setDataAndType(uri, StringDecoder.decode(new byte[]{}, 50));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            AdLogger2.debugWithThrowable(StringDecoder.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 47), e);
        }
    }

    // Shares getAppVersionCode's sentinels: -1 for not found, -2 for disabled.
    public static int getSelfVersionCode(Context ctx) {
        return getAppVersionCode(ctx, ctx.getPackageName());
    }

    // Comes only from the reflective lookup with an empty fallback; it does not read the
    // PrefsStore that getDeviceId uses.
    public static String getStoredDeviceId() {
        return ReflectInvoker.callStaticOr(StringDecoder2.decode(new byte[]{}, 31), "");
    }

    // Catches every exception, including NameNotFoundException for unknown packages, and returns
    // null, which the callers above treat as not installed.
    public static PackageInfo getPackageInfo(Context ctx, String packageName, int flags) {
        try {
            PackageManager pm = ctx.getPackageManager();
            return pm.getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    // Empty string is the fallback when the reflective lookup yields nothing.
    public static String getHardwareName() {
        return ReflectInvoker.callStaticOr(StringDecoder.decode(new byte[]{}, 253), "");
    }
}
