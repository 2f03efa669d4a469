/*
 * Collects analytics events for DataSDK. init builds a device-level HBean once and passes it to
 * DataSDK.initDataSDK. startEvent starts a new trace, replaces plb and fetches the shared header,
 * which initHeader later stamps with the time, network, fuid and sdkType. Each createXxxData
 * overload fills the arguments it lacks with null and funnels into one of four methods. Those
 * methods post an AntiDataRunnable, BackDataRunnable, ClickDataRunnable or ViewDataRunnable to a
 * single background HandlerThread, so the event work runs off the caller's thread and posts are
 * handled one at a time in posting order.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.AppInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strguard.core.runtime.text.decode.StringDecoder;
import strguard.core.runtime.text.decode.StringDecoder2;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Decimal string written by setFuid; it stays null until then, and initHeader copies whatever
     * it holds into header.
     */
    private static String fuid;
    private static String appId;
    private static String sdkJarVersion;
    private static String gameVersion;
    /**
     * Also used as the name of the background HandlerThread below.
     */
    final static String TAG = Logger.DEF_TAG + StringDecoder2.decode(new byte[]{}, 29);

    static PageBean pb;
    static EventBean eb;

    /**
     * Replaced, not cleared, by each startEvent call; a ConcurrentLinkedQueue allows adds from
     * several threads without extra locking.
     */
    static ConcurrentLinkedQueue<PageBean> plb;
    static PageBean lastPb;

    /**
     * Obtained from DataSDK.getHeader in startEvent, so it is null until the first startEvent
     * call.
     */
    static HBean header;
    /**
     * Defaults to 2 until startEvent(int) overwrites it. init copies the value current at that
     * moment into its HBean, while initHeader reads it again on each call, so a later
     * startEvent(type) affects only headers stamped by initHeader.
     */
    private static int sdkType = 2;
    /**
     * Static initializers run in textual order: the thread is built here, started in the block
     * below, and only then is its looper taken for mHandler. HandlerThread.getLooper returns null
     * on an unstarted thread, so the start must stay before mHandler's initializer.
     */
    private static HandlerThread sThread = new HandlerThread(TAG);

    static {
        sThread.start();
    }

    /**
     * Every event method posts to this handler, so all event runnables execute on sThread.
     */
    private static Handler mHandler = new Handler(sThread.getLooper());

    /**
     * Stores the id as its decimal string, so 1234567 becomes "1234567"; it reaches events only
     * when initHeader copies it.
     */
    public static void setFuid(long fuid) {
        if (PatchProxy.a(new Object[]{new Long(fuid)}, null, changeQuickRedirect, true, 1714, new Class[]{Long.TYPE}, Void.TYPE).a)
            return;
        ReportData.fuid = String.valueOf(fuid);
    }


    /**
     * The trace id is refreshed through DataSDK before the header is fetched. plb gets a fresh
     * empty queue, so entries in the previous queue are no longer reachable through it.
     */
    public static void startEvent() {
        if (PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).a)
            return;
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
    }

    /**
     * Same as startEvent() but also stores type in sdkType, after the header is fetched; the type
     * reaches that header only when initHeader runs.
     */
    public static void startEvent(int type) {
        if (PatchProxy.a(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).a)
            return;
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        sdkType = type;
    }

    /**
     * Builds the device header and initializes DataSDK. hBean is created outside the try so the
     * finally block can pass it on even after a failure. If filling it throws anything, the error
     * is printed and DataSDK.initDataSDK still runs with the fields set so far; that call's own
     * exceptions are printed and swallowed too.
     */
    public static void init(Application application, String appId, String sdkJarVersion, String sdkServiceVersion, String gameVersion) {
        if (PatchProxy.a(new Object[]{application, appId, sdkJarVersion, sdkServiceVersion, gameVersion}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).a)
            return;
        HBean hBean = new HBean();
        try {
            DataSDK.setLogEnabled(DebugUtils.isDebugEnabled());

            // init header
            DataSDK.initHeader(new HeaderCallback());

            hBean.setSdkType(sdkType);
            hBean.setAndroid(Build.VERSION.RELEASE);
            //初始化rom
            OSUtils.ROM rom = OSUtils.getRom();
            // The ROM name gets the base version appended, behind a separator from StringDecoder,
            // only when getBaseVersion() is not negative. The version string is appended only when
            // getVersion() is non-null. With a base version of -1 and a null version, the result
            // is just rom.name().
            String romScript = rom.name() + (rom.getBaseVersion() < 0 ? "" : StringDecoder.decode(new byte[]{}, 27) + rom.getBaseVersion()) + (rom.getVersion() != null ? StringDecoder.decode(new byte[]{}, 85) + rom.getVersion() : "");
            hBean.setOs(romScript);
            Locale lc = application.getResources().getConfiguration().locale;
            hBean.setLang(lc.getLanguage());
            hBean.setRegion(lc.getCountry());
            // Uses the short name of the default zone's standard time, even while daylight saving
            // is in effect.
            hBean.setTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            hBean.setImeiMd5(AppInfo.md5Id);
            hBean.setImeiSha1(AppInfo.deviceSignature);
            hBean.setImeiSha2(AppInfo.imeiSha2);
            hBean.setUa(AppInfo.userAgent);
            hBean.setOaid(AppInfo.cachedAppId);
            hBean.setDevAppId(appId);
            hBean.setSdkJarVersion(sdkJarVersion);
            hBean.setSdkServiceVersion(sdkServiceVersion);
            hBean.setClientVersion(gameVersion);
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 7) + application);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                DataSDK.initDataSDK(application, hBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stamps the shared header with the current time in milliseconds, AppInfo.networkType, fuid
     * and sdkType; it dereferences header, so startEvent must have run first.
     */
    static void initHeader() {
        if (PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).a) return;
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(AppInfo.networkType);
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }

    public static void createBackData(String p_refer) {
        if (PatchProxy.a(new Object[]{p_refer}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).a)
            return;
        // Overloads like this one fill every argument they do not take with null and forward to a
        // fuller overload, ending at the eight-argument version that posts the work.
        createBackData(p_refer, null, null, null, null, null, null);
    }

    public static void createNoticeBackData(String pageName, String cpver, String pvId) {
        if (PatchProxy.a(new Object[]{pageName, cpver, pvId}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).a)
            return;
        // pageName is passed in the p_refer slot.
        createBackData(pageName, cpver, pvId, null, null, null, null);
    }

    /**
     * Synchronized on ReportData.class, like the two widest createViewData overloads; the runnable
     * receives duration first, ahead of elementId and elementValue.
     */
    public synchronized static void createAntiData(String elementId, String elementValue, long duration) {
        if (PatchProxy.a(new Object[]{elementId, elementValue, new Long(duration)}, null, changeQuickRedirect, true, 1739, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).a)
            return;
        mHandler.post(new AntiDataRunnable(duration, elementId, elementValue));
    }

    public static void createBackData(String p_refer, String pvId) {
        if (PatchProxy.a(new Object[]{p_refer, pvId}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).a)
            return;
        createBackData(p_refer, null, pvId, null, null, null, null);
    }

    public static void createBackData(String p_refer, String cpver, String pvId, String cpId, String s_m, String s_c, String s_p) {
        if (PatchProxy.a(new Object[]{p_refer, cpver, pvId, cpId, s_m, s_c, s_p}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a)
            return;
        createBackData(p_refer, cpver, pvId, cpId, s_m, s_c, s_p, null);
    }

    public static void createBackData(String p_refer, String cpver, String pvId, String cpId, String s_m, String s_c, String s_p, List<ItemBean> item) {
        if (PatchProxy.a(new Object[]{p_refer, cpver, pvId, cpId, s_m, s_c, s_p, item}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a)
            return;
        // Posting returns at once; the captured arguments are handed to BackDataRunnable, which
        // runs later on sThread.
        mHandler.post(new BackDataRunnable(p_refer, cpver, pvId, cpId, s_m, s_c, s_p, item));
    }

    public static void createClickData(String p_refer, String elementId, List<ItemBean> item) {
        if (PatchProxy.a(new Object[]{p_refer, elementId, item}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).a)
            return;
        // elementId lands in the third slot, with cpver and the remaining fields left null.
        createClickData(p_refer, null, elementId, null, null, null, null, item);
    }

    public static void createClickData(String p_refer, String elementId) {
        if (PatchProxy.a(new Object[]{p_refer, elementId}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).a)
            return;
        createClickData(p_refer, null, elementId, null, null, null, null);
    }

    public static void createNoticeClickData(String pageName, String cpver, String elementId) {
        if (PatchProxy.a(new Object[]{pageName, cpver, elementId}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).a)
            return;
        // pageName fills the p_refer slot, so notice clicks take the same path as other clicks.
        createClickData(pageName, cpver, elementId, null, null, null, null);
    }

    public static void createClickData(String p_refer, String cpver, String elementId) {
        if (PatchProxy.a(new Object[]{p_refer, cpver, elementId}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).a)
            return;
        createClickData(p_refer, cpver, elementId, null, null, null, null);
    }

    public static void createClickData(String p_refer, String cpver, String elementId, String elementValue) {
        if (PatchProxy.a(new Object[]{p_refer, cpver, elementId, elementValue}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a)
            return;
        createClickData(p_refer, cpver, elementId, elementValue, null, null, null);
    }

    public static void createClickData(String p_refer, String cpver, String elementId, String elementValue, String cpId, String s_m, String s_c) {
        if (PatchProxy.a(new Object[]{p_refer, cpver, elementId, elementValue, cpId, s_m, s_c}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a)
            return;
        createClickData(p_refer, cpver, elementId, elementValue, cpId, s_m, s_c, null);
    }

    public static void createClickData(String p_refer, String cpver, String elementId, String elementValue, String
            cpId, String s_m, String s_c, List<ItemBean> item) {
        if (PatchProxy.a(new Object[]{p_refer, cpver, elementId, elementValue, cpId, s_m, s_c, item}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a)
            return;
        // The runnable is posted as built, so a null item list or null fields reach it unchanged.
        mHandler.post(new ClickDataRunnable(p_refer, cpver, elementId, elementValue, cpId, s_m, s_c, item));
    }


    public static void createViewData(String pageName) {
        if (PatchProxy.a(new Object[]{pageName}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).a)
            return;
        createViewData(pageName, null, null, null, null, null, null);
    }

    public static void createViewData(String pageName, String pvId) {
        if (PatchProxy.a(new Object[]{pageName, pvId}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).a)
            return;
        createViewData(pageName, null, pvId, null, null, null, null);
    }

    public static void createNoticeViewData(String pageName, String cpver, String fromPage, String fromElement) {
        if (PatchProxy.a(new Object[]{pageName, cpver, fromPage, fromElement}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a)
            return;
        // Arguments are reordered, not just padded: fromElement goes into the pvId slot and
        // fromPage into s_p. So createNoticeViewData("a", "b", "p", "e") becomes
        // createViewData("a", "b", "e", null, null, null, "p").
        createViewData(pageName, cpver, fromElement, null, null, null, fromPage);
    }

    public static void createViewData(String pageName, List<ItemBean> item) {
        if (PatchProxy.a(new Object[]{pageName, item}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).a)
            return;
        createViewData(pageName, null, null, null, null, null, null, item);
    }

    public static void createViewData(String pageName, String cpver, String pvId) {
        if (PatchProxy.a(new Object[]{pageName, cpver, pvId}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).a)
            return;
        createViewData(pageName, cpver, pvId, null, null, null, null);
    }

    public static void createViewData(String pageName, String cpver, String pvId, String cpId) {
        if (PatchProxy.a(new Object[]{pageName, cpver, pvId, cpId}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a)
            return;
        createViewData(pageName, cpver, pvId, cpId, null, null, null);
    }

    public synchronized static void createViewData(String pageName, String cpver, String pvId, String cpId, String s_m, String s_c, String s_p) {
        if (PatchProxy.a(new Object[]{pageName, cpver, pvId, cpId, s_m, s_c, s_p}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a)
            return;
        createViewData(pageName, cpver, pvId, cpId, s_m, s_c, s_p, null);
    }

    /**
     * Holds the ReportData.class lock only while posting, so view events from different threads
     * enter the queue one at a time; the work itself runs later on sThread.
     */
    public synchronized static void createViewData(String pageName, String cpver, String pvId, String cpId, String s_m, String s_c, String s_p, List<ItemBean> item) {
        if (PatchProxy.a(new Object[]{pageName, cpver, pvId, cpId, s_m, s_c, s_p, item}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a)
            return;
        mHandler.post(new ViewDataRunnable(pageName, cpver, pvId, cpId, s_m, s_c, s_p, item));
    }

}
