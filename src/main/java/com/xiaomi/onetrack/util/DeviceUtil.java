/*
 * Collects device identifiers and hardware and build facts, such as IMEI and MEID lists,
 * subscriber IDs, serial, GSF and advertising IDs, screen size and storage, largely through
 * reflective handles resolved once in the static initializer. Raw identifiers are looked up lazily
 * and kept in static fields, so later calls return the first non-empty result. Hashed variants
 * (digestHex, digestHexTwice, digestHexAlt) are derived from those raw values and cached
 * separately. getDeviceIdList drives the IMEI path: it tries a list-returning handle, then
 * per-slot or older lookups, sorts the result and fills imei1 and imei2, which getImei1 and
 * getImei2 read back. GAIDClient talks to a bound service with hand-built Parcels, and RomUtil
 * compares a package signature and reads a region value from settings, properties or files. The
 * caches are plain statics, and only a few of them are volatile, with no locking, so concurrent
 * first calls can each run the same lookup.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.event3.AppContext;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import stringcodec.runtime.core.text.decode.StringDecoder;
import stringcodec.runtime.core.text.decode.StringDecoder2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceUtil {
    /**
     * Shortest subscriber ID that isValidSubscriberId accepts; the upper bound there is the
     * literal 15.
     */
    public static final int MIN_SERIAL_LENGTH = 6;
    private static final int imeiLength = 15;
    /**
     * Required MEID length; isValidMeid checks the same value written as the literal 14.
     */
    private static final int MEID_LENGTH = 14;
    /**
     * Required IMEI length; isValidImei and isValidSubscriberId use the literal 15 instead of this
     * constant.
     */
    public static final int IMEI_LENGTH = 15;
    /**
     * Assigned once, as the last step of the static initializer.
     */
    private static final String serviceTag;
    /**
     * Reflective method taking one String key, invoked statically by readSystemProperty; it stays
     * null if resolution failed, and then every property read returns null.
     */
    private static Method systemPropertyGetter;
    /**
     * Receiver passed to deviceIdListGetter, meidListGetter and meidSlotGetter; produced by
     * invoking a no-argument static method in the static block, and null if that step threw.
     */
    private static Object telephonyService;

    /**
     * Takes an int slot index and is invoked on a TelephonyManager; resolved only on API 21 and
     * later, so it is null on older systems.
     */
    private static Method slotDeviceIdGetter;
    /**
     * Returns a List of MEID strings when invoked on telephonyService; used first by getMeidList.
     */
    private static Method meidListGetter;
    /**
     * Takes an int slot index; getSimSubscriberIdsLegacy uses it as a fallback source for both
     * slots.
     */
    private static Method meidSlotGetter;
    /**
     * Returns a List of IMEI strings when invoked on telephonyService; used by getImeiListFromApi.
     */
    private static Method deviceIdListGetter;
    /**
     * Cached region string from RomUtil.getRomRegion; left empty while that lookup yields nothing,
     * so the lookup repeats.
     */
    private static String romValue;
    /**
     * Cached serial; written both by getSerialNumber and directly by readSerialNumber.
     */
    private static String serialNumber;
    /**
     * Hash caches follow one suffix scheme: C holds digestHex, E digestHexTwice and D digestHexAlt
     * of the matching raw value; an empty raw value is never hashed or cached.
     */
    private static String meidHashE;
    private static String meidHashC;
    private static String serialHashC;
    private static String serialHashE;

    private static String meidHashD;
    private static String imei1HashD;
    private static String imei2HashD;
    private static final String cacheKeyE = null;
    private static final String cacheKeyD = null;
    /**
     * Set only for the international-ROM and TV outcomes of getDeviceType; the third outcome is
     * recomputed on every call.
     */
    private static String deviceTypeCache;
    /**
     * Boxed so that null can mean "not yet computed"; filled on the first isOfficialRom call.
     */
    private static Boolean officialRomCache;
    /**
     * Set as a side effect of getMeidList: either the smallest entry of the sorted list or the
     * single value from the second source.
     */
    private static String meid;
    /**
     * Set by getDeviceIdList only when the sorted list has at least two entries, so it stays empty
     * on single-ID devices.
     */
    private static volatile String imei2;

    /**
     * Smallest entry of the sorted IMEI list, set by getDeviceIdList.
     */
    private static volatile String imei1;
    /**
     * Becomes true after the first lookup that passes the permission check, even when that lookup
     * found nothing.
     */
    private static volatile boolean imeiListLoaded;
    /**
     * The list found by that first lookup, possibly null or empty; later permitted calls return
     * this same instance.
     */
    private static volatile List<String> imeiListCache;
    /**
     * First non-empty value found by getGsfId.
     */
    private static String gsfId;
    /**
     * First non-empty advertising ID; cleared by clearGaidCache so the next getGaid call binds
     * again.
     */
    private static String gaid;

    private static String imei1HashC, imei2HashC;
    private static String imei1HashE, imei2HashE;

    static {
        // Each reflective handle is resolved into a local first and then stored, so a failure
        // stores null instead of leaving a partial result; callers must null-check every handle.
        Method systemPropertyGetter2;
        try {
            Class<?> systemPropertiesClass =
                    Class.forName(StringDecoder2.decode(new byte[]{}, 222));
            systemPropertyGetter2 =
                    systemPropertiesClass.getMethod(StringDecoder.decode(new byte[]{}, 226), new Class[]{String.class});
        } catch (Throwable throwable) {
            systemPropertyGetter2 = null;
            Logger2.error(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 118) + throwable.getMessage());
        }
        // Stored outside the try so the field gets exactly one assignment, null when the lookup
        // threw.
        systemPropertyGetter = systemPropertyGetter2;
        // These four handles share one try block: if an earlier step throws, the later fields stay
        // null even when their own lookup would have worked, e.g. a failed deviceIdListGetter
        // lookup leaves meidListGetter and meidSlotGetter unset while telephonyService may already
        // hold a value.
        try {
            Class<?> phoneClass = Class.forName(StringDecoder.decode(new byte[]{}, 50));
            // Invoked with a null receiver, so the looked-up method must be static and take no
            // arguments.
            telephonyService =
                    phoneClass.getMethod(StringDecoder.decode(new byte[]{43, 53, 55, 113, 114, 115, 117, 116, 122, 76, 110, 86, 111, 81, 61, 61, 10}, 156), new Class[0]).invoke(null, new Object[0]);
            deviceIdListGetter = phoneClass
                    .getMethod(StringDecoder.decode(new byte[]{90, 119, 74, 50, 80, 49, 73, 51, 88, 104, 74, 55, 67, 72, 119, 61, 10}, 0), new Class[0]);
            meidListGetter = phoneClass
                    .getMethod(StringDecoder.decode(new byte[]{114, 115, 117, 47, 56, 112, 102, 43, 109, 116, 97, 47, 122, 76, 103, 61, 10}, 201), new Class[0]);
            meidSlotGetter = phoneClass.getMethod(StringDecoder.decode(new byte[]{}, 147), int.class);
        } catch (Throwable e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 55) + e.getMessage());
        }
        try {
            // Only resolved on API 21 and later; below that getDeviceIdList takes the
            // getDeviceIdsLegacy path instead and never touches this handle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Method method = Class.forName(StringDecoder.decode(new byte[]{}, 203))
                        .getMethod(StringDecoder2.decode(new byte[]{}, 110), new Class[]{Integer.TYPE});
                slotDeviceIdGetter = method;
            }
        } catch (Throwable th) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 239) + th.getMessage());
        }
        serviceTag = StringDecoder.decode(new byte[]{}, 48);
    }

    /**
     * Returns the cached MEID, or runs getMeidList, which sets meid as a side effect. Returns ""
     * when nothing valid is found, and because "" is not cached the whole lookup repeats on the
     * next call.
     */
    private static String getMeid(Context context) {
        if (!TextUtils.isEmpty(meid)) {
            return meid;
        }
        getMeidList(context);
        if (!TextUtils.isEmpty(meid)) {
            return meid;
        }
        return "";
    }

    /**
     * Per-slot IMEI lookup for API 21 and later. Reads slot 0 and, only on devices matched by
     * isSpecialDevice, slot 1, keeping just the values that pass isValidImei. The result may be an
     * empty list, and it is null when the handle is missing or an invocation throws.
     */
    private static List<String> getImeiListSlots(Context context) {
        if (slotDeviceIdGetter != null) {
            try {
                List<String> imeiList = new ArrayList<>();
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(StringDecoder.decode(new byte[]{}, 63));
                String firstImei = (String) slotDeviceIdGetter.invoke(tm, 0);
                if (isValidImei(firstImei)) {
                    imeiList.add(firstImei);
                }
                // The second slot is queried only for devices that isSpecialDevice recognises; all
                // other devices report at most one IMEI from this path.
                if (isSpecialDevice()) {
                    String secondImei = (String) slotDeviceIdGetter.invoke(tm, 1);
                    if (isValidImei(secondImei)) {
                        imeiList.add(secondImei);
                    }
                }
                return imeiList;
            } catch (Exception e) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 254) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * IMEI lookup used below API 21. For ordinary devices it gets a TelephonyManager from a
     * no-argument static method and reads getDeviceId. Devices matched by isSpecialDevice instead
     * call two static methods that take a slot index, with 0 and 1. Any Throwable, including a
     * NullPointerException from a null manager, returns null rather than a partial list.
     */
    @SuppressLint({"MissingPermission"})
    private static List<String> getDeviceIdsLegacy(Context context) {
        try {
            List<String> imeiList = new ArrayList<>();
            Class<?> phoneClass = Class.forName(StringDecoder2.decode(new byte[]{}, 113));
            if (!isSpecialDevice()) {
                Method simMethod = phoneClass
                        .getMethod(StringDecoder.decode(new byte[]{}, 48), new Class[0]);
                String imei = ((TelephonyManager) simMethod.invoke(null, new Object[0])).getDeviceId();
                if (isValidImei(imei)) {
                    imeiList.add(imei);
                }
            } else {
                Method simMethod2 = phoneClass.getMethod(StringDecoder2.decode(new byte[]{}, 129), new Class[]{Integer.TYPE});
                String imei2 = ((TelephonyManager) simMethod2.invoke(null, new Object[]{Integer.valueOf(0)})).getDeviceId();
                Method simMethod3 = phoneClass.getMethod(StringDecoder2.decode(new byte[]{}, 175), new Class[]{Integer.TYPE});
                String simImei = ((TelephonyManager) simMethod3.invoke(null, new Object[]{Integer.valueOf(1)})).getDeviceId();
                // Both slots are read before either is validated, so an exception on slot 1
                // discards a valid slot-0 value as well.
                if (isValidImei(imei2)) {
                    imeiList.add(imei2);
                }
                if (isValidImei(simImei)) {
                    imeiList.add(simImei);
                }
            }
            return imeiList;
        } catch (Throwable t) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 52) + t.getMessage());
            return null;
        }
    }

    @SuppressLint({"MissingPermission"})
    private static List<String> getMeidList(Context context) {
        if (PermissionUtil.canReadDeviceIds(context)) {
            if (meidListGetter != null) {
                try {
                    List<String> meidList = (List) meidListGetter.invoke(telephonyService, new Object[0]);
                    if (meidList != null && meidList.size() > 0 && !hasInvalidMeid(meidList)) {
                        // Sorts the returned list in place, so meid becomes the lexicographically
                        // smallest entry and the caller receives it already in that order.
                        Collections.sort(meidList);
                        meid = meidList.get(0);
                        return meidList;
                    }
                } catch (Exception e) {
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 166) + e.getMessage());
                }
            }
            try {
                Class<?> miuiSdkClass = Class.forName(StringDecoder2.decode(new byte[]{}, 238));
                TelephonyManager telManager = (TelephonyManager) context
                        .getSystemService(StringDecoder2.decode(new byte[]{}, 138));
                String miuiMeid = null;
                if (miuiSdkClass != null) {
                    // From API 26 on, a different method name is looked up; both variants take no
                    // arguments and are invoked on the same TelephonyManager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Method ses = miuiSdkClass.getMethod(StringDecoder2.decode(new byte[]{}, 6));
                        if (ses != null) {
                            miuiMeid = (String) ses.invoke(telManager, new Object[0]);
                        }
                    } else {
                        Method ses = miuiSdkClass
                                .getMethod(StringDecoder.decode(new byte[]{}, 18));
                        if (ses != null) {
                            miuiMeid = (String) ses.invoke(telManager, new Object[0]);
                        }
                    }
                }
                // isValidMeid rejects null, so a failed or missing lookup falls through to the
                // final return null.
                if (isValidMeid(miuiMeid)) {
                    List<String> meidList2 = new ArrayList<>();
                    meidList2.add(miuiMeid);
                    meid = miuiMeid;
                    return meidList2;
                }
            } catch (Throwable th) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 99) + th.getMessage());
            }
        }
        return null;
    }

    private static boolean isTablet(Context context) {
        // The mask 15 is Configuration.SCREENLAYOUT_SIZE_MASK, and values 3 and 4 are the LARGE
        // and XLARGE size classes; e.g. a screenLayout of 0x13 masks to 3 and counts as a tablet.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    private static boolean isTv(Context context) {
        // An official build (RomUtil.isOfficialBuild) returns true before the UI mode is checked
        // at all.
        if (RomUtil.isOfficialBuild(context)) {
            return true;
        }
        // The mask 15 is UI_MODE_TYPE_MASK, and type 4 is UI_MODE_TYPE_TELEVISION.
        return (context.getResources().getConfiguration().uiMode & 15) == 4;
    }

    public static String getSystemProperty(String key) {
        // Public entry for readSystemProperty; null means the reflective getter is unavailable or
        // its call failed.
        return readSystemProperty(key);
    }

    /**
     * Reaches an advertising-ID service by binding to it and sending raw Binder transactions, with
     * no generated interface stub. Every public entry checks first that the hosting package is
     * installed, then binds, waits for the binder and always unbinds in a finally block.
     */
    public static class GAIDClient {
        private static final String serviceName = null;

        // Minimal binder proxy for the advertising id service.
        public static final class AdvertisingInterface implements IInterface {
            /**
             * May be null, in which case both calls return their default without any transaction.
             */
            private IBinder binder;

            public AdvertisingInterface(IBinder pendingBinder) {
                this.binder = pendingBinder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            /**
             * Sends transaction code 1 carrying only the interface token. readException rethrows
             * any exception the remote side wrote into the reply header before the string is read.
             * Both Parcels are recycled in the finally block on every path.
             */
            public String getIdString() throws RemoteException {
                if (this.binder == null) {
                    return "";
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 137));
                    this.binder.transact(1, data, reply, 0);
                    reply.readException();

                    return reply.readString();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends transaction code 2 with the flag written as int 1 or 0, and reads one int from
             * the reply, where any non-zero value means true.
             */
            public boolean setAdTrackingLimit(boolean isLimit) throws RemoteException {
                if (this.binder == null) {
                    return false;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 198));
                    data.writeInt(isLimit ? 1 : 0);

                    this.binder.transact(2, data, reply, 0);
                    reply.readException();

                    return reply.readInt() != 0;

                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Passes the binder from the service callback to the thread that asked for it, using this
         * object's monitor with wait and notifyAll. The platform delivers these callbacks on the
         * main thread, so waitForBinder must run on another thread or the wait cannot be woken.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            /**
             * Same 30-second value that waitForBinder passes to wait as a literal.
             */
            private static final int TIMEOUT_MS = 30000;

            private IBinder serviceBinder;
            /**
             * Set once the service disconnects; after that, waitForBinder returns the null binder
             * at once instead of waiting.
             */
            private boolean disconnected;

            private AdvertisingConnection() {
                this.disconnected = false;
            }

            // Blocks up to 30 seconds until the service has connected.
            public IBinder waitForBinder() throws InterruptedException {
                // Returns at once if the connection already arrived. Otherwise it waits once; if
                // no binder is present afterwards (timeout or early wake) it throws
                // InterruptedException, which the callers catch and turn into their default
                // result.
                if (this.serviceBinder != null) {
                    return this.serviceBinder;
                }
                if (this.serviceBinder == null && !this.disconnected) {
                    synchronized (this) {
                        wait(30000L);

                        if (this.serviceBinder == null) {
                            throw new InterruptedException(StringDecoder2.decode(new byte[]{}, 248));
                        }
                    }
                }
                return this.serviceBinder;
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                // Stores the binder under the monitor and wakes any waiter blocked in
                // waitForBinder.
                synchronized (this) {
                    this.serviceBinder = service;
                    notifyAll();
                }
            }

            public void onServiceDisconnected(ComponentName name) {
                // Runs outside the monitor; it only affects waitForBinder calls made after it.
                this.disconnected = true;
                this.serviceBinder = null;
            }
        }

        private GAIDClient() {
        }

        /**
         * Returns false when the service package is missing, when binding is refused, or when any
         * step throws. Otherwise it sends transaction 2 with the flag set to true and returns
         * whatever the service reports. It blocks for up to 30 seconds while waiting for the
         * connection.
         */
        public static boolean isAdTrackingLimited(Context context) {
            if (!isAdServiceInstalled(context)) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 223));
                return false;
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            boolean isAdTrackingLimit;
            try {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 9));
                intent.setPackage(StringDecoder.decode(new byte[]{}, 178));
                // Flag 1 is Context.BIND_AUTO_CREATE.
                if (!context.bindService(intent, connection, 1)) {
                    return false;
                }
                IBinder binder = connection.waitForBinder();
                isAdTrackingLimit = new AdvertisingInterface(binder).setAdTrackingLimit(true);
            } catch (Exception e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 193), e);
                return false;
            } finally {
                // Runs on every path once the try is entered, including the early return when
                // bindService returned false.
                context.unbindService(connection);
            }
            return isAdTrackingLimit;
        }

        /**
         * Only checks whether a fixed package is installed: NameNotFoundException gives false, and
         * any other exception propagates to the caller.
         */
        private static boolean isAdServiceInstalled(Context context) {
            try {
                context.getPackageManager()
                        .getPackageInfo(StringDecoder.decode(new byte[]{}, 153), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Same bind, wait and unbind sequence as isAdTrackingLimited, but it sends transaction 1
         * and returns the reply string. Every failure path returns "" instead of throwing.
         */
        public static String getAdvertisingId(Context context) {
            if (!isAdServiceInstalled(context)) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 139));
                return "";
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 144));
                intent.setPackage(StringDecoder2.decode(new byte[]{}, 250));
                if (!context.bindService(intent, connection, 1)) {
                    return "";
                }
                IBinder binder = connection.waitForBinder();
                String idString = new AdvertisingInterface(binder).getIdString();
                return idString;
            } catch (Exception e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 51), StringDecoder2.decode(new byte[]{}, 99), e);
                return "";
            } finally {
                context.unbindService(connection);
            }
        }
    }

    /**
     * Returns the cached digestHex of IMEI 1 or computes it from getImei1. An empty IMEI returns
     * "" uncached, so each call repeats getImei1, although getDeviceIdList reuses its own cached
     * list after the first permitted lookup.
     */
    public static String getImei1HashC(Context context) {
        if (!TextUtils.isEmpty(imei1HashC)) {
            return imei1HashC;
        }
        String imei1 = getImei1(context);
        if (!TextUtils.isEmpty(imei1)) {
            imei1HashC = HashUtils.digestHex(imei1);
            return imei1HashC;
        }
        return "";
    }

    /**
     * Same caching pattern as getImei1HashC, using digestHexTwice.
     */
    public static String getImei1HashE(Context context) {
        if (!TextUtils.isEmpty(imei1HashE)) {
            return imei1HashE;
        }
        String imei1 = getImei1(context);
        if (!TextUtils.isEmpty(imei1)) {
            imei1HashE = HashUtils.digestHexTwice(imei1);
            return imei1HashE;
        }
        return "";
    }

    /**
     * Same caching pattern, using digestHexAlt.
     */
    public static String getImei1HashD(Context context) {
        if (!TextUtils.isEmpty(imei1HashD)) {
            return imei1HashD;
        }
        String imei1 = getImei1(context);
        if (!TextUtils.isEmpty(imei1)) {
            imei1HashD = HashUtils.digestHexAlt(imei1);
            return imei1HashD;
        }
        return "";
    }

    /**
     * Reads the second entry of the sorted IMEI list that getDeviceIdList fills; a device that
     * reports fewer than two valid IMEIs gets "".
     */
    public static String getImei2(Context context) {
        if (!TextUtils.isEmpty(imei2)) {
            return imei2;
        }
        getDeviceIdList(context);
        if (!TextUtils.isEmpty(imei2)) {
            return imei2;
        }
        return "";
    }

    /**
     * digestHex of IMEI 2, cached once non-empty; "" when getImei2 has nothing.
     */
    public static String getImei2HashC(Context context) {
        if (!TextUtils.isEmpty(imei2HashC)) {
            return imei2HashC;
        }
        String imei2Value = getImei2(context);
        if (!TextUtils.isEmpty(imei2Value)) {
            imei2HashC = HashUtils.digestHex(imei2Value);
            return imei2HashC;
        }
        return "";
    }

    /**
     * Same as getImei2HashC, using digestHexTwice.
     */
    public static String getImei2HashE(Context context) {
        if (!TextUtils.isEmpty(imei2HashE)) {
            return imei2HashE;
        }
        String imei2Value = getImei2(context);
        if (!TextUtils.isEmpty(imei2Value)) {
            imei2HashE = HashUtils.digestHexTwice(imei2Value);
            return imei2HashE;
        }
        return "";
    }

    /**
     * Same as getImei2HashC, using digestHexAlt.
     */
    public static String getImei2HashD(Context context) {
        if (!TextUtils.isEmpty(imei2HashD)) {
            return imei2HashD;
        }
        String imei2Value = getImei2(context);
        if (!TextUtils.isEmpty(imei2Value)) {
            imei2HashD = HashUtils.digestHexAlt(imei2Value);
            return imei2HashD;
        }
        return "";
    }

    /**
     * digestHex of the MEID from getMeid, cached once non-empty.
     */
    public static String getMeidHashC(Context context) {
        if (!TextUtils.isEmpty(meidHashC)) {
            return meidHashC;
        }
        String meidStr = getMeid(context);
        if (!TextUtils.isEmpty(meidStr)) {
            meidHashC = HashUtils.digestHex(meidStr);
            return meidHashC;
        }
        return "";
    }

    /**
     * digestHexTwice of the MEID, with the same caching rule.
     */
    public static String getMeidHashE(Context context) {
        if (!TextUtils.isEmpty(meidHashE)) {
            return meidHashE;
        }
        String meidStr = getMeid(context);
        if (!TextUtils.isEmpty(meidStr)) {
            meidHashE = HashUtils.digestHexTwice(meidStr);
            return meidHashE;
        }
        return "";
    }

    /**
     * Caches the first non-empty region from RomUtil.getRomRegion; an empty result is retried on
     * the next call.
     */
    public static String getRomValue(Context context) {
        if (!TextUtils.isEmpty(romValue)) {
            return romValue;
        }
        String romRegion = RomUtil.getRomRegion(context);
        if (!TextUtils.isEmpty(romRegion)) {
            romValue = romRegion;
            return romValue;
        }
        return "";
    }

    /**
     * Returns the cached serial or reads it with readSerialNumber, which already stores a
     * non-empty value into the same field.
     */
    public static String getSerialNumber(Context context) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber;
        }
        String readStr = readSerialNumber(context);
        if (!TextUtils.isEmpty(readStr)) {
            serialNumber = readStr;
            return serialNumber;
        }
        return "";
    }

    /**
     * digestHex of the serial, cached once non-empty.
     */
    public static String getSerialHashC(Context context) {
        if (!TextUtils.isEmpty(serialHashC)) {
            return serialHashC;
        }
        String serialStr = getSerialNumber(context);
        if (!TextUtils.isEmpty(serialStr)) {
            serialHashC = HashUtils.digestHex(serialStr);
            return serialHashC;
        }
        return "";
    }

    /**
     * digestHexTwice of the serial, with the same caching rule.
     */
    public static String getSerialHashE(Context context) {
        if (!TextUtils.isEmpty(serialHashE)) {
            return serialHashE;
        }
        String serialStr = getSerialNumber(context);
        if (!TextUtils.isEmpty(serialStr)) {
            serialHashE = HashUtils.digestHexTwice(serialStr);
            return serialHashE;
        }
        return "";
    }

    /**
     * Tries two sources and caches the first non-empty one: the MIME type that
     * ContentResolver.getType returns for a fixed URI, then the result of a reflected static
     * method given the ContentResolver. Any Throwable, e.g. a missing class in the second step, is
     * logged and gives "".
     */
    public static String getGsfId(Context context) {
        String gsfIdStr;
        if (!TextUtils.isEmpty(gsfId)) {
            return gsfId;
        }
        try {
            String res = context.getContentResolver()
                    .getType(Uri.parse(StringDecoder2.decode(new byte[]{}, 203)));
            if (!TextUtils.isEmpty(res)) {
                gsfId = res;
                return res;
            }
            Class gsfClass = Class.forName(StringDecoder.decode(new byte[]{}, 89));
            Method getString =
                    gsfClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 107), new Class[]{ContentResolver.class});
            Object obj = getString.invoke(null, new Object[]{context.getContentResolver()});
            // The instanceof test also rejects a null or non-String return from the reflected
            // call.
            if ((obj instanceof String) && !TextUtils.isEmpty((String) obj)) {
                gsfIdStr = (String) obj;
                gsfId = gsfIdStr;
                return gsfId;
            }

        } catch (Throwable th) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 188),
                    StringDecoder.decode(new byte[]{}, 225) + th.getMessage());
        }
        return "";
    }

    /**
     * Can bind to the service twice, once to check the limit flag and once for the ID, each
     * waiting up to 30 seconds, so it must not run on the main thread. A limited result returns ""
     * without caching, so the check runs again on the next call.
     */
    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }
        if (GAIDClient.isAdTrackingLimited(context)) {
            return "";
        }
        String adId = GAIDClient.getAdvertisingId(context);
        if (!TextUtils.isEmpty(adId)) {
            gaid = adId;
            return gaid;
        }
        return "";
    }

    public static List<String> getImeiHashList(Context context) {
        // Hashes each non-empty IMEI with digestHex, keeping the sorted order from
        // getDeviceIdList; the result is empty when there are no IDs or no permission.
        List<String> imeiList = getDeviceIdList(context);
        List<String> hashList = new ArrayList<>();
        if (imeiList != null && !imeiList.isEmpty()) {
            for (int i = 0; i < imeiList.size(); i++) {
                if (!TextUtils.isEmpty(imeiList.get(i))) {
                    hashList.add(i, HashUtils.digestHex(imeiList.get(i)));
                }
            }
        }
        return hashList;
    }

    @SuppressLint({"MissingPermission"})
    public static List<String> getDeviceIdList(Context context) {
        List<String> imeiList = null;
        if (PermissionUtil.canReadDeviceIds(context)) {
            // The lookup is done only once per process.
            if (imeiListLoaded) {
                // This early return skips the sort and the imei1/imei2 assignment below, which the
                // first lookup already performed.
                return imeiListCache;
            }
            imeiList = getImeiListFromApi();
            if (imeiList == null || imeiList.isEmpty()) {
                imeiList = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? getImeiListSlots(context)
                        : getDeviceIdsLegacy(context);
            }
            // A null or empty result is cached too, so a failed lookup is not retried within the
            // process.
            imeiListCache = imeiList;
            imeiListLoaded = true;
        }
        if (imeiList != null && !imeiList.isEmpty()) {
            Collections.sort(imeiList);
            imei1 = imeiList.get(0);
            if (imeiList.size() >= 2) {
                imei2 = imeiList.get(1);
            }
        }
        return imeiList;
    }

    public static String getMeidListString(Context context) {
        // Fetches a fresh MEID list, re-sorts it with IdComparator, replaces each entry in place
        // with digestHexOrEmpty and returns List.toString, e.g. "[h1, h2]". It returns "" when the
        // list is null or any step throws.
        try {
            List<String> meidList = getMeidList(context);
            if (meidList != null) {
                Collections.sort(meidList, new IdComparator());
                for (int i = 0; i < meidList.size(); i++) {
                    meidList.set(i, HashUtils.digestHexOrEmpty(meidList.get(i)));
                }
                return meidList.toString();
            }
        } catch (Throwable t) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 107),
                    StringDecoder.decode(new byte[]{}, 135), t);
        }
        return "";
    }

    public static String getSubscriberIdListString(Context context) {
        // Hashes each subscriber ID in place with digestHexOrEmpty, keeping positions, so on
        // dual-slot devices index 0 stays slot 0 even when that entry is "". Returns "" on a null
        // list or any failure.
        try {
            List<String> subIdList = getSubscriberIdList(context);
            if (subIdList != null) {
                for (int i = 0; i < subIdList.size(); i++) {
                    subIdList.set(i, HashUtils.digestHexOrEmpty(subIdList.get(i)));
                }
                return subIdList.toString();
            }
        } catch (Throwable t) {
            Logger2.error(Logger2.buildTag(StringDecoder.decode(new byte[]{}, 241)),
                    StringDecoder2.decode(new byte[]{}, 73), t);
        }
        return "";
    }

    @SuppressLint({"MissingPermission"})
    public static List<String> getSubscriberIdList(Context context) {
        List<String> subIdList = null;
        if (PermissionUtil.canReadPhoneState(context)) {
            subIdList = new ArrayList<>();
            try {
                if (isSpecialDevice()) {
                    Class<?> phoneClass = Class.forName(StringDecoder2.decode(new byte[]{}, 141));
                    String imsi1 = null;
                    String imsi2 = null;
                    // From API 22 the slot IDs come through SubscriptionManager helpers, split at
                    // API 29 into the legacy and modern variants; below API 22, static methods
                    // taking a slot index return per-slot managers.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        TelephonyManager tm = (TelephonyManager) context
                                .getSystemService(StringDecoder.decode(new byte[]{}, 118));
                        SubscriptionManager sm = (SubscriptionManager) context
                                .getSystemService(StringDecoder2.decode(new byte[]{}, 219));
                        Class<?> subscriptionManagerClass = Class.forName(StringDecoder2.decode(new byte[]{}, 124));
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            // Each helper is called twice and repeats all its reflective lookups
                            // each time; only element 0 of the first call and element 1 of the
                            // second are used.
                            imsi1 = getSimSubscriberIdsLegacy(phoneClass, subscriptionManagerClass, tm, sm)[0];
                            imsi2 = getSimSubscriberIdsLegacy(phoneClass, subscriptionManagerClass, tm, sm)[1];
                        } else {
                            imsi1 = getSimSubscriberIdsModern(phoneClass, subscriptionManagerClass, tm, sm)[0];
                            imsi2 = getSimSubscriberIdsModern(phoneClass, subscriptionManagerClass, tm, sm)[1];
                        }
                    } else {
                        imsi1 = ((TelephonyManager) phoneClass
                                .getMethod(StringDecoder.decode(new byte[]{}, 234), new Class[]{Integer.TYPE})
                                .invoke(null, new Object[]{Integer.valueOf(0)}))
                                .getSubscriberId();
                        imsi2 = ((TelephonyManager) phoneClass
                                .getMethod(StringDecoder2.decode(new byte[]{}, 93), new Class[]{Integer.TYPE})
                                .invoke(null, new Object[]{Integer.valueOf(1)}))
                                .getSubscriberId();
                    }

                    // Replacing an invalid ID with "" instead of skipping it keeps the list at
                    // exactly two entries.
                    if (!isValidSubscriberId(imsi1)) imsi1 = "";
                    subIdList.add(imsi1);
                    if (!isValidSubscriberId(imsi2)) imsi2 = "";
                    subIdList.add(imsi2);

                } else {
                    String imsi = ((TelephonyManager) context
                            .getSystemService(StringDecoder.decode(new byte[]{}, 118)))
                            .getSubscriberId();
                    if (isValidSubscriberId(imsi)) {
                        subIdList.add(imsi);
                    }
                }
            } catch (SecurityException e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 134));
                subIdList = null;
            } catch (Throwable t) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 192), StringDecoder2.decode(new byte[]{}, 207) + t.getMessage());
                subIdList = null;
            }
        }
        return subIdList;
    }

    @SuppressLint({"MissingPermission"})
    public static String readSerialNumber(Context context) {
        String serial = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionUtil.canReadPhoneState(context)) {
                try {
                    Class<?> myBuild = Class.forName(StringDecoder.decode(new byte[]{}, 110));
                    Method getSerial = myBuild
                            .getMethod(StringDecoder2.decode(new byte[]{}, 214), new Class[0]);
                    if (getSerial != null) {
                        serial = (String) getSerial.invoke(null, new Object[0]);
                    }
                } catch (Throwable th) {
                    Logger2.debug(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 115) + th.getMessage());
                }
            }
        } else {
            serial = Build.SERIAL;
        }
        if (TextUtils.isEmpty(serial) || StringDecoder.decode(new byte[]{}, 168).equals(serial)) {
            return "";
        }
        serialNumber = serial;
        return serial;
    }

    /**
     * Chooses one of three fixed strings, checking international ROM first and then isTv. Because
     * isTv is true for any official build, an official non-international build gets the second
     * value. Only the first two outcomes are cached.
     */
    public static String getDeviceType(Context context) {
        if (!TextUtils.isEmpty(deviceTypeCache)) {
            return deviceTypeCache;
        }
        if (isInternationalRom()) {
            deviceTypeCache = StringDecoder2.decode(new byte[]{}, 61);
            return deviceTypeCache;
        } else if (isTv(context)) {
            deviceTypeCache = StringDecoder2.decode(new byte[]{}, 188);
            return deviceTypeCache;
        } else {
            return StringDecoder2.decode(new byte[]{}, 154);
        }
    }

    public static boolean isOfficialRom(Context context) {
        // The result of the first call is kept for the process; RomUtil also keeps the signature
        // it reads.
        if (officialRomCache == null) {
            officialRomCache = Boolean.valueOf(RomUtil.isOfficialBuild(context));
        }
        return officialRomCache.booleanValue();
    }

    public static String getOaid(Context context) {
        return OaidProvider.getInstance().getOaid(context);
    }

    /**
     * Uses getRealSize from API 17, which counts the full panel including system decoration areas;
     * older systems use getSize. The format receives height before width, so a 1080×2400 portrait
     * screen passes 2400 and then 1080.
     */
    public static String getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, 149));
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return String
                .format(StringDecoder2.decode(new byte[]{}, 173), new Object[]{Integer.valueOf(point.y), Integer.valueOf(point.x)});
    }

    public static String getImei1(Context context) {
        // Returns the cached IMEI 1, or runs getDeviceIdList to fill it; "" when nothing valid is
        // found.
        if (!TextUtils.isEmpty(imei1)) {
            return imei1;
        }
        getDeviceIdList(context);
        if (!TextUtils.isEmpty(imei1)) {
            return imei1;
        }
        return "";
    }

    /**
     * Returns null when the getter is missing or the call throws. Otherwise String.valueOf(Object)
     * is applied, which turns a null return into the text "null".
     */
    private static String readSystemProperty(String name) {
        try {
            if (systemPropertyGetter != null) {
                return String.valueOf(systemPropertyGetter.invoke(null, new Object[]{name}));
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 109) + e.getMessage());
        }
        return null;
    }

    private static boolean isValidImei(String imei) {
        // Requires exactly 15 characters and rejects strings that match a fixed pattern; null
        // fails the first test.
        return imei != null
                && imei.length() == 15
                && !imei.matches(StringDecoder.decode(new byte[]{}, 87));
    }

    private static boolean isValidMeid(String meid) {
        // Same checks as isValidImei, but with exactly 14 characters.
        return meid != null
                && meid.length() == 14
                && !meid.matches(StringDecoder.decode(new byte[]{}, 152));
    }

    private static boolean isValidSubscriberId(String imsi) {
        // Accepts lengths 6 through 15 inclusive that do not match a fixed pattern; a 5-character
        // or 16-character value fails.
        return imsi != null
                && imsi.length() >= MIN_SERIAL_LENGTH
                && imsi.length() <= 15
                && !imsi.matches(StringDecoder2.decode(new byte[]{}, 76));
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId() {
        // Uses the process-wide AppContext, which must already hold a context.
        return getDeviceId(AppContext.getContext());
    }

    public static String getDeviceId(Context context) {
        // Prefers the digestHex of IMEI 1 and falls back to the hashed Android ID when no IMEI is
        // available.
        String id = getImei1HashC(context);
        return TextUtils.isEmpty(id) ? getSecondaryDeviceId() : id;
    }

    public static String getRecommendId(Context context) {
        // Same as getGaid, including the blocking service binds.
        return getGaid(context);
    }

    public static String getSecondaryDeviceId() {
        // Not cached; reads Settings.Secure.ANDROID_ID through AppContext on every call and
        // returns its digestHex, or "" when it is empty.
        String androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "" : HashUtils.digestHex(androidId);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getRomBrand() {
        try {
            // Falls back to Build.MODEL when the property is empty; a null from readSystemProperty
            // also counts as empty here.
            String brand = readSystemProperty(StringDecoder.decode(new byte[]{}, 179));
            if (TextUtils.isEmpty(brand)) {
                brand = getModel();
            }
            return brand;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 54), e);
            return "";
        }
    }

    public static String getDeviceName() {
        try {
            // Reads a property with "" as default and falls back to Build.DEVICE when it is empty.
            String name = SystemPropertyUtil.get(StringDecoder.decode(new byte[]{}, 209), "");
            if (TextUtils.isEmpty(name)) {
                name = Build.DEVICE;
            }
            return name;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 232), e);
            return "";
        }
    }

    public static String getRegionProperty() {
        // Raw property value, with "" as the default.
        return SystemPropertyUtil.get(StringDecoder2.decode(new byte[]{}, 97), "");
    }

    public static String getSystemVersionProperty() {
        try {
            // Same pattern as getRegionProperty, with failures logged and turned into "".
            return SystemPropertyUtil.get(StringDecoder2.decode(new byte[]{}, 21), "");
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(StringDecoder2.decode(new byte[]{}, 228)), StringDecoder.decode(new byte[]{}, 112), e);
            return "";
        }
    }

    public static long getTotalStorageGb() {
        // Total size of the external storage directory in binary gigabytes, truncated, e.g.
        // 64,000,000,000 bytes / 1,073,741,824 gives 59. Before API 18 the int block size is cast
        // to long before the multiplication, so the product cannot overflow int.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long totalBytes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? statFs.getBlockSizeLong() * statFs.getBlockCountLong()
                : (long) statFs.getBlockSize() * statFs.getBlockCount();
        return totalBytes / 1073741824;
    }

    public static String getTotalStorageText() {
        // Same total byte count, but reported as a nominal marketing capacity through
        // roundStorageGb, e.g. 62,000,000,000 bytes becomes 64.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long totalBytes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? statFs.getBlockSizeLong() * statFs.getBlockCountLong()
                : (long) statFs.getBlockSize() * statFs.getBlockCount();
        return String.format(StringDecoder2.decode(new byte[]{}, 146), new Object[]{
                Long.valueOf(roundStorageGb(totalBytes))});
    }

    public static long getAvailableStorage() {
        // Free bytes passed through bytesToDisplaySize, so the returned number has no fixed unit;
        // the caller cannot tell whether it is in GB or MB.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long availableBytes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong()
                : (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
        return bytesToDisplaySize(availableBytes);
    }

    private static List<String> getImeiListFromApi() {
        // Skipped when the handle is missing or isSpecialLegacyDevice is true, and that check is
        // false on every API 21+ device. The list is accepted only if it is non-empty and all
        // entries are valid. Otherwise it returns null so that getDeviceIdList tries the
        // fallbacks.
        if (deviceIdListGetter != null && !isSpecialLegacyDevice()) {
            try {
                List<String> imeiList = (List) deviceIdListGetter.invoke(telephonyService, new Object[0]);
                if (imeiList != null && imeiList.size() > 0 && !hasInvalidImei(imeiList)) {
                    return imeiList;
                }
            } catch (Exception e) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 113) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Re-evaluated on every call with no caching. It is true when one system property equals a
     * fixed value, or when Build.DEVICE equals any of seven fixed names.
     */
    private static boolean isSpecialDevice() {
        if (StringDecoder.decode(new byte[]{}, 204).equals(readSystemProperty(StringDecoder.decode(new byte[]{}, 46)))) {
            return true;
        }
        String model = Build.DEVICE;
        if (StringDecoder.decode(new byte[]{}, 16).equals(model)) {
            return true;
        }
        if (StringDecoder2.decode(new byte[]{}, 20).equals(model)) {
            return true;
        }
        if (StringDecoder2.decode(new byte[]{}, 182).equals(model)) {
            return true;
        }
        if (StringDecoder2.decode(new byte[]{}, 56).equals(model)) {
            return true;
        }
        if (StringDecoder.decode(new byte[]{}, 252).equals(model)) {
            return true;
        }
        if (StringDecoder.decode(new byte[]{}, 36).equals(model) || StringDecoder.decode(new byte[]{}, 217).equals(model)) {
            return true;
        }
        return false;
    }

    public static void clearGaidCache() {
        // Forces the next getGaid call to query the service again.
        gaid = null;
    }

    /**
     * First reads a public static Boolean field from a reflected class. If that throws, it calls a
     * reflected static method with a fixed String key and a default of false. Both failing gives
     * false. Any Throwable, including an unboxing NullPointerException, moves on to the next step.
     */
    private static boolean isInternationalRom() {
        try {
            Class<?> osBuildClass = Class.forName(StringDecoder2.decode(new byte[]{}, 124));
            if (osBuildClass != null) {
                Field field = osBuildClass.getField(StringDecoder2.decode(new byte[]{}, 200));
                return ((Boolean) field.get(null)).booleanValue();
            }
        } catch (Throwable throwable) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 49) + throwable.getMessage());
        }
        try {
            Class<?> miuiMultiLangUtilsClass = Class.forName(StringDecoder.decode(new byte[]{}, 226));
            if (miuiMultiLangUtilsClass != null) {
                Method method = miuiMultiLangUtilsClass
                        .getMethod(StringDecoder2.decode(new byte[]{}, 176), new Class[]{String.class, Boolean.TYPE});
                return ((Boolean) method.invoke(null, new Object[]{StringDecoder2.decode(new byte[]{}, 40), Boolean.valueOf(false)}))
                        .booleanValue();
            }
        } catch (Throwable throwable) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 148) + throwable.getMessage());
        }
        return false;
    }

    private static boolean hasInvalidImei(List<String> imeiList) {
        // Returns true on the first entry that fails isValidImei; an empty list gives false, which
        // is why callers check the size first.
        for (String imei : imeiList) {
            if (!isValidImei(imei)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasInvalidMeid(List<String> meidList) {
        // MEID counterpart of hasInvalidImei, with the same empty-list behaviour.
        for (String meid : meidList) {
            if (!isValidMeid(meid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a two-element array holding the slot 0 and slot 1 subscriber IDs, with null for any
     * slot not reached. The subscription-ID getter returns long[] on API 21 and int[] otherwise,
     * and its first element is passed to the matching per-subscription getter. Any exception stops
     * the sequence and keeps whatever was already assigned.
     */
    private static String[] getSimSubscriberIdsLegacy(Class<?> phoneClass, Class<?> subscriptionManagerClass, TelephonyManager tm, SubscriptionManager sm) {
        String imsi1 = null;
        String imsi2 = null;
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                Method subIdsGetter = subscriptionManagerClass
                        .getMethod(StringDecoder.decode(new byte[]{}, 191), new Class[]{Integer.TYPE});
                long[] subIds = (long[]) subIdsGetter.invoke(sm, new Object[]{Integer.valueOf(0)});
                Method subscriberIdGetter1 = phoneClass
                        .getMethod(StringDecoder2.decode(new byte[]{}, 76), new Class[]{Long.TYPE});
                imsi1 = (String) subscriberIdGetter1.invoke(tm, new Object[]{Long.valueOf(subIds[0])});
            } else {
                Method subIdsGetter2 = subscriptionManagerClass
                        .getMethod(StringDecoder.decode(new byte[]{}, 227), new Class[]{Integer.TYPE});
                int[] subIds2 = (int[]) subIdsGetter2.invoke(sm, new Object[]{Integer.valueOf(0)});
                Method subscriberIdGetter12 = phoneClass
                        .getMethod(StringDecoder.decode(new byte[]{}, 0), new Class[]{Integer.TYPE});
                imsi1 = (String) subscriberIdGetter12.invoke(tm, new Object[]{Integer.valueOf(subIds2[0])});
            }
            // If slot 0's ID is invalid and meidSlotGetter is available, both slots are read from
            // it by index, replacing the subscription-based result for slot 0 and skipping the
            // subscription lookup for slot 1.
            if (!isValidSubscriberId(imsi1) && meidSlotGetter != null && telephonyService != null) {
                imsi1 = (String) meidSlotGetter.invoke(telephonyService, new Object[]{0});
                imsi2 = (String) meidSlotGetter.invoke(telephonyService, new Object[]{1});
            } else {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    Method subIdsGetter3 = subscriptionManagerClass
                            .getMethod(StringDecoder.decode(new byte[]{}, 233), new Class[]{Integer.TYPE});
                    long[] subIds3 = (long[]) subIdsGetter3.invoke(sm, new Object[]{Integer.valueOf(1)});
                    Method subscriberIdGetter2 =
                            phoneClass.getMethod(StringDecoder2.decode(new byte[]{}, 154), new Class[]{Long.TYPE});
                    imsi2 = (String) subscriberIdGetter2.invoke(tm, new Object[]{Long.valueOf(subIds3[0])});
                } else {
                    Method subIdsGetter4 = subscriptionManagerClass
                            .getMethod(StringDecoder.decode(new byte[]{}, 222), new Class[]{Integer.TYPE});
                    int[] subIds4 = (int[]) subIdsGetter4.invoke(sm, new Object[]{Integer.valueOf(1)});
                    Method subscriberIdGetter22 =
                            phoneClass.getMethod(StringDecoder.decode(new byte[]{}, 205), new Class[]{Integer.TYPE});
                    imsi2 = (String) subscriberIdGetter22.invoke(tm, new Object[]{Integer.valueOf(subIds4[0])});
                }
            }

        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 118) + e);
        }
        return new String[]{imsi1, imsi2};
    }

    /**
     * API 29+ variant that reads each slot in its own try block, so a failure on slot 0 still lets
     * slot 1 be read. A null ID array leaves that slot null, and an empty one throws
     * ArrayIndexOutOfBoundsException, which the Exception catch handles.
     */
    private static String[] getSimSubscriberIdsModern(Class<?> phoneClass, Class<?> subscriptionManagerClass, TelephonyManager tm, SubscriptionManager sm) {
        String imsi1 = null;
        String imsi2 = null;
        try {
            Method subIdsGetter = subscriptionManagerClass
                    .getMethod(StringDecoder2.decode(new byte[]{}, 61), new Class[]{Integer.TYPE});
            int[] subIds = (int[]) subIdsGetter.invoke(sm, new Object[]{Integer.valueOf(0)});
            if (subIds != null) {
                Method subscriberIdGetter = phoneClass
                        .getMethod(StringDecoder2.decode(new byte[]{}, 28), new Class[]{Integer.TYPE});
                imsi1 = (String) subscriberIdGetter.invoke(tm, new Object[]{Integer.valueOf(subIds[0])});
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 164) + e);
        }

        try {
            Method subIdsGetter2 =
                    subscriptionManagerClass.getMethod(StringDecoder2.decode(new byte[]{}, 177), new Class[]{Integer.TYPE});
            int[] subIds2 = (int[]) subIdsGetter2.invoke(sm, new Object[]{Integer.valueOf(1)});
            if (subIds2 != null) {
                Method subscriberIdGetter2 =
                        phoneClass.getMethod(StringDecoder2.decode(new byte[]{}, 181), new Class[]{Integer.TYPE});
                imsi2 = (String) subscriberIdGetter2.invoke(tm, new Object[]{Integer.valueOf(subIds2[0])});
            }
        } catch (Exception e2) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 6) + e2);
        }
        return new String[]{imsi1, imsi2};
    }

    private static boolean isSpecialLegacyDevice() {
        // Always false from API 21, so below that level it alone decides whether
        // getImeiListFromApi is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String deviceName = Build.DEVICE;
        String fsg =
                readSystemProperty(StringDecoder.decode(new byte[]{}, 92));
        // && binds tighter than ||, so the third device name counts only together with the second
        // property check. The other alternatives are two device names, four values of fsg and one
        // Build.MODEL value.
        if (StringDecoder2.decode(new byte[]{}, 67).equals(deviceName)
                || StringDecoder2.decode(new byte[]{}, 69).equals(deviceName)
                || StringDecoder.decode(new byte[]{}, 216).equals(deviceName)
                && StringDecoder2.decode(new byte[]{}, 69).equals(readSystemProperty(StringDecoder2.decode(new byte[]{}, 4)))
                || StringDecoder.decode(new byte[]{}, 135).equals(fsg)
                || StringDecoder2.decode(new byte[]{}, 15).equals(fsg)
                || StringDecoder.decode(new byte[]{}, 236).equals(fsg)
                || StringDecoder.decode(new byte[]{}, 238).equals(fsg)
                || StringDecoder.decode(new byte[]{}, 172).equals(Build.MODEL)) {
            return true;
        }
        return false;
    }

    public static String getMiuiVersion() {
        // Raw property value; null when the reflective getter is unavailable.
        return readSystemProperty(StringDecoder2.decode(new byte[]{}, 12));
    }

    public static String getMiuiBuildId() {
        // Same as getMiuiVersion, with a different property key.
        return readSystemProperty(StringDecoder2.decode(new byte[]{}, 2));
    }

    // Rounds a byte count up to a nominal capacity in decimal gigabytes.
    private static long roundStorageGb(long bytes) {
        long gb;
        // From 8 GB up it rounds the whole gigabytes up to a power of two, e.g. 62,000,000,000 →
        // 62 → 2^6 = 64. Below that it takes floor + 1, e.g. 5,300,000,000 → 6. That second branch
        // always lands at or above the byte count.
        if (bytes >= 8000000000L) {
            gb = (long) Math.pow(2.0d, Math.ceil(Math.log(((double) (bytes / 1000000000))) / Math.log(2.0d)));
        } else {
            gb = (bytes / 1000000000) + 1;
        }
        long rounded = gb * 1000000000;
        // Needed when the fractional part pushes the bytes past the power of two, e.g.
        // 64,500,000,000 floors to 64, 64e9 falls short, and nextStepSize moves up to 128e9,
        // giving 128.
        if (rounded < bytes) {
            rounded = nextStepSize(bytes);
        }
        return rounded / 1000000000;
    }

    public static long bytesToDisplaySize(long bytes) {
        // Divides by 1000 while the value exceeds 900, at most three times, and truncates. For
        // example, 12,500,000,000 → 12,500,000 → 12,500 → 12.5 → 12, while 850,000,000 stops at
        // 850 and 950,000,000 ends at 0.95 → 0.
        float result = (float) bytes;
        if (result > 900.0f) {
            result /= 1000.0f;
        }
        if (result > 900.0f) {
            result /= 1000.0f;
        }
        if (result > 900.0f) {
            result /= 1000.0f;
        }
        return (long) result;
    }

    // Smallest value of the form 2^n * 1000^k (n <= 9) that is not below the target.
    private static long nextStepSize(long target) {
        // Tries mult values 1, 2, 4 … 512 at each power-of-1000 scale; e.g. a target of
        // 64,500,000,000 passes the 1, 1000 and 1e6 scales and stops at 128 × 1e9.
        long mult = 1;
        long round = 1;
        while (true) {
            long base = mult * round;
            if (base >= target) {
                return base;
            }
            mult <<= 1;
            if (mult > 512) {
                round *= 1000L;
                mult = 1;
            }
        }
    }

    /**
     * Decides whether the build is official by comparing the first signature of a fixed package
     * with a fixed signature, and works out a region string from a global setting, system
     * properties or the first line of a file.
     */
    public static class RomUtil {
        private static final String romKeyC =
                StringDecoder2.decode(new byte[]{}, 253);
        private static final String romKeyD = StringDecoder2.decode(new byte[]{}, 104);
        private static final String romKeyE =
                StringDecoder.decode(new byte[]{}, 244);
        private static final String romKeyA = StringDecoder.decode(new byte[]{}, 9);
        private static final String romKeyB = StringDecoder.decode(new byte[]{}, 220);
        /**
         * Built from a fixed hex string; Signature.equals compares the raw signature bytes.
         */
        private static final Signature officialSignature = new Signature(StringDecoder.decode(new byte[]{}, 216));
        /**
         * One-element array created on the first isOfficialBuild call. A null entry from a failed
         * lookup is kept, so the lookup is not retried and the result stays false.
         */
        private static Signature[] cachedSignatures;

        private RomUtil() {
        }

        /**
         * True only when the cached signature is non-null and equal to officialSignature; a
         * missing package or an exception gives false.
         */
        public static boolean isOfficialBuild(Context context) {
            if (cachedSignatures == null) {
                cachedSignatures = new Signature[]{getSignature(context)};
            }
            if (cachedSignatures[0] != null && cachedSignatures[0].equals(officialSignature)) {
                return true;
            }
            return false;
        }


        /**
         * Tries a global setting first (API 17+), returned untrimmed when non-empty. Otherwise it
         * picks a property or a file from Build.PRODUCT, one property value and
         * getMiuiVersionCode, and returns that value trimmed. It returns "" when every source is
         * empty or an exception occurs.
         */
        public static String getRomRegion(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    String value = Settings.Global.getString(context.getContentResolver(), StringDecoder2.decode(new byte[]{}, 82));
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                } catch (Exception e) {
                }
            }
            try {
                String product = Build.PRODUCT;
                String ro = DeviceUtil.getSystemProperty(StringDecoder.decode(new byte[]{}, 208));
                String version = getMiuiVersionCode();
                // True when the version code equals a fixed label and the product is neither of
                // two names, or when the product is one of two other names; it only picks the file
                // read at 1228.
                boolean isBigRom = false;
                if ((TextUtils.equals(StringDecoder.decode(new byte[]{}, 150), version)
                        && !StringDecoder.decode(new byte[]{}, 59).equals(product)
                        && !StringDecoder.decode(new byte[]{}, 104).equals(product))
                        || StringDecoder2.decode(new byte[]{}, 136).equals(product)
                        || StringDecoder.decode(new byte[]{105, 43, 113, 90, 43, 74, 114, 50, 108, 47, 109, 97, 43, 119, 61, 61, 10}, 232).equals(product)) {
                    isBigRom = true;
                }
                // Every branch below overwrites ro, so the property read at 1212 only serves the
                // comparison on the next branch.
                if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 99), product)) {
                    ro = DeviceUtil.getSystemProperty(StringDecoder2.decode(new byte[]{28, 121, 11, 120, 17, 98, 22, 56, 75, 46, 92, 42, 67, 32, 69, 107, 9, 109, 31, 112, 25, 125, 83, 49, 85, 52, 80, 52, 70}, 108));
                } else if (!TextUtils.equals(StringDecoder.decode(new byte[]{}, 229), product) || !TextUtils.equals(StringDecoder.decode(new byte[]{}, 231), ro)) {
                    if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 240), product)) {
                        ro = readFirstLine(StringDecoder2.decode(new byte[]{}, 228));
                    } else if (isBigRom) {
                        ro = readFirstLine(StringDecoder.decode(new byte[]{}, 84));
                    } else {
                        ro = readFirstLine(StringDecoder2.decode(new byte[]{}, 113));
                    }
                } else {
                    ro = readFirstLine(StringDecoder2.decode(new byte[]{}, 228));
                }
                if (!TextUtils.isEmpty(ro)) {
                    return ro.trim();
                }
            } catch (Exception e2) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 172),
                        StringDecoder.decode(new byte[]{}, 203), e2);
            }
            return "";
        }

        private static Signature getSignature(Context context) {
            // Any exception, including NameNotFoundException for a missing package, gives null.
            try {
                return getFirstSignature(context.getPackageManager()
                        .getPackageInfo(StringDecoder2.decode(new byte[]{}, 44), PackageManager.GET_SIGNATURES));
            } catch (Exception e) {
                return null;
            }
        }


        private static Signature getFirstSignature(PackageInfo packageInfo) {
            // Returns the first entry of the signature array, or null when the package info or its
            // array is missing or empty.
            if (packageInfo == null || packageInfo.signatures == null
                    || packageInfo.signatures.length <= 0) {
                return null;
            }
            return packageInfo.signatures[0];
        }


        private static String readFirstLine(String fileName) {
            // Starts from "", so a missing file, an empty file or a read error all give "".
            String result = "";
            BufferedReader br = null;
            try {
                // Only the first line is read, through a 512-character buffer; closeQuietly runs
                // on every path.
                br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)), 512);
                String str = br.readLine();
                if (str != null) {
                    result = result + str;
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 213), e);
            } finally {
                IoUtils.closeQuietly(br);
            }
            return result;
        }


        /**
         * Gets a version object from a reflected static method and parses its int code. It then
         * compares that code against four static fields of another class, in order, and returns
         * the label of the first match, or "" when none match. A missing field reaches
         * Integer.parseInt as the text "null" and throws, so it ends the search with "" even if a
         * later field would match.
         */
        private static String getMiuiVersionCode() {
            String versionJoint = "";
            try {
                Class<?> miuiBuild = Class.forName(StringDecoder.decode(new byte[]{}, 80));
                Method method = miuiBuild.getMethod(StringDecoder2.decode(new byte[]{}, 190), new Class[0]);
                Object miuiVersion = method.invoke(miuiBuild, new Object[0]);
                Method method2 = miuiBuild.getMethod(StringDecoder.decode(new byte[]{}, 93), new Class[0]);
                int miuiVersionCode = Integer.parseInt(String.valueOf(method2.invoke(miuiVersion, new Object[0])));

                Class<?> miui = Class.forName(StringDecoder2.decode(new byte[]{}, 220));

                if (miuiVersionCode == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(miui, StringDecoder.decode(new byte[]{}, 146))))) {
                    versionJoint = StringDecoder.decode(new byte[]{}, 163);
                } else if (miuiVersionCode == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(miui, StringDecoder2.decode(new byte[]{}, 237))))) {
                    versionJoint = StringDecoder2.decode(new byte[]{}, 115);
                } else if (miuiVersionCode == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(miui, StringDecoder2.decode(new byte[]{}, 99))))) {
                    versionJoint = StringDecoder2.decode(new byte[]{}, 79);
                } else if (miuiVersionCode == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(miui, StringDecoder2.decode(new byte[]{}, 227))))) {
                    versionJoint = StringDecoder.decode(new byte[]{}, 151);
                }
            } catch (Throwable th) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 50) + th.getMessage());
            }
            return versionJoint;
        }


        private static <T> T getStaticFieldValue(Class<?> cls, String fieldName) {
            try {
                // setAccessible lets non-public fields be read; the value is read statically and
                // cast unchecked to T, and any failure is logged and gives null.
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (T) field.get(null);
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 246), e);
                return null;
            }
        }
    }
}
