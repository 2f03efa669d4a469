/*
 * Sends custom analytics actions to the Xiaomi Analytics SDK. trackEvent and trackAd build an
 * Action through buildAction, which adds per-event values and then the shared device and app
 * values from addCommonParams. They pass it to track, which submits the upload to a background
 * executor. The static Analytics instance is created when the class loads and is reused by every
 * call. The public enabled flag, set through setEnabled, decides whether track does anything.
 */
package app.analytics2;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import ad.net.AppGlobals;
import ad.net.AdLogger2;
import ad.net.SystemInfo;
import ad.net.ThreadUtils;
import app.task.SafeTask;
import app.net.info.NetworkStateHelper;
import text.codec.internal.runtime.decoder.AltStringDecoder;
import text.codec.internal.runtime.decoder.StringDecoder;

public final class AnalyticsTracker {
    /**
     * Checked by track on each call; while it is false, actions are built but dropped before any
     * work is queued.
     */
    public static boolean enabled = true;
    public static Analytics analytics;

    static {
        // Runs once at class load, so the app context must already be available before any member
        // of this class is first used.
        analytics = Analytics.getInstance(AppGlobals.getAppContext());
        analytics.setDebugOn(AppGlobals.isDebug());
    }

    public static void track(final String eventName, final Action action) {
        if (!enabled) {
            return;
        }

        // Rejects a null action or an empty event name, logging an error instead of queuing work
        // that would fail on the executor thread.
        if (action == null || TextUtils.isEmpty(eventName)) {
            AdLogger2.error(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 27));
            return;
        }

        // Tracking is done off the calling thread.
        ThreadUtils.executor.execute(new SafeTask(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 205)) {
            @Override
            public void execute() throws Exception {
                // The tracker is looked up by eventName on the worker thread, and the id type is
                // resolved there too, at upload time rather than at call time.
                getAnalytics().getTracker(eventName).track(StringDecoder.decode(new byte[]{}, 191), action, getIdType());
            }
        });
    }

    /**
     * Writes its values into the given action in place; buildAction calls it after the per-event
     * parameters.
     */
    public static void addCommonParams(Context context, Action action) {
        String pkgName = context.getPackageName();

        action.addParam(AltStringDecoder.decode(new byte[]{}, 110), pkgName);
        action.addParam(StringDecoder.decode(new byte[]{}, 54), AltStringDecoder.decode(new byte[]{}, 179));
        // The network type is read when the action is built, not when it is uploaded.
        action.addParam(AltStringDecoder.decode(new byte[]{}, 192), NetworkStateHelper.getNetworkType(context));
        action.addParam(StringDecoder.decode(new byte[]{}, 103), AppGlobals.getInstanceId());
        action.addParam(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 155));
    }

    public static LogEvent.IdType resolveIdType() {
        // Non-x86 devices report the default id type and x86 devices report the GUID id type.
        if (!SystemInfo.isX86Device()) {
            return LogEvent.IdType.TYPE_DEFAULT;
        } else {
            return LogEvent.IdType.TYPE_GUID;
        }
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static void setEnabled(boolean enabled) {
        AnalyticsTracker.enabled = enabled;
    }

    public static void trackEvent(String eventName, String eventVal, String reason, long timestamp, String pageInfo) {
        Context context = AppGlobals.getAppContext();
        // The caller's eventName becomes the action-name parameter, while track receives a fixed
        // event name; item id and ad id are sent as empty strings.
        Action action = buildAction(eventName, "", timestamp, context, eventVal, reason, "", pageInfo);
        track(AltStringDecoder.decode(new byte[]{}, 245), action);
    }

    public static void trackAd(String eventName, BaseAdInfo adInfo, String eventVal, String reason, long timestamp, String pageInfo) {
        Context context = AppGlobals.getAppContext();
        // adInfo must be non-null; its first asset URL is sent as the item id and its numeric id
        // as a string ad id.
        Action action = buildAction(eventName, adInfo.getFirstAssetUrl(), timestamp, context, eventVal, reason, String.valueOf(adInfo.getId()), pageInfo);
        track(AltStringDecoder.decode(new byte[]{}, 212), action);
    }

    public static Action buildAction(String actionName, String itemId, long timestamp, Context context, String eventVal, String reason, String adId, String pageInfo) {
        // Milliseconds elapsed since the given start time.
        long timeCost = System.currentTimeMillis() - timestamp;
        // For example, a timestamp taken 1500 ms earlier gives a timeCost of 1500.
        Action action = Actions.newCustomAction()
                .addParam(StringDecoder.decode(new byte[]{}, 31), eventVal)
                .addParam(StringDecoder.decode(new byte[]{}, 57), actionName)
                .addParam(AltStringDecoder.decode(new byte[]{}, 51), itemId)
                .addParam(StringDecoder.decode(new byte[]{}, 232), timeCost)
                .addParam(AltStringDecoder.decode(new byte[]{}, 128), reason)
                .addParam(StringDecoder.decode(new byte[]{}, 40), adId)
                .addParam(AltStringDecoder.decode(new byte[]{}, 118), pageInfo);
        addCommonParams(context, action);
        return action;
    }
}
