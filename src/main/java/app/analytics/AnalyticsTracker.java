/*
 * Builds and sends analytics ad actions for ad events. buildAction creates an action named from
 * actionName or the event alone and attaches the common params from addCommonParams. It then adds
 * the optional fields from AdTrackParams, the event name and the optional ad detail. track sends a
 * finished action through the tracker chosen by trackerId. Subclasses set actionName and decide on
 * which thread these run.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import ad.reflect.DeviceInfo;
import app.net.info.NetworkStateHelper;
import text.codec.internal.core.util.StringDecoder;
import text.codec.internal.core.util.StringDecoder2;

public class AnalyticsTracker {
    public Context context;
    public Analytics analytics;
    public String trackerId;
    public String actionName;

    public AnalyticsTracker(Context context, String trackerId) {
        // Holding the application context keeps the tracker from pinning a short-lived context
        // such as an activity.
        this.context = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.trackerId = trackerId;
    }

    public AdAction buildAction(String actionName, AdEvent adEvent, AdTrackParams adTrackParams, String adDetail) {
        AdAction ac;
        // A null or empty actionName gives an action keyed by the event name alone; otherwise both
        // the name and the event are used.
        if(TextUtils.isEmpty(actionName)) {
            ac = Actions.newAdAction(adEvent.name());
        } else {
            ac = Actions.newAdAction(actionName, adEvent.name());
        }
        addCommonParams(ac);
        // Only six of the eight fields are attached here: playType and viewType are not sent as
        // action params.
        if(adTrackParams != null) {
            ac.addParam(StringDecoder.decode(new byte[] {}, 187), adTrackParams.sourceType);
            ac.addParam(StringDecoder2.decode(new byte[] {}, 208), adTrackParams.adSize);
            ac.addParam(StringDecoder2.decode(new byte[] {}, 165), adTrackParams.retryCount);
            ac.addParam(StringDecoder2.decode(new byte[] {}, 41), adTrackParams.durationSec);
            ac.addParam(StringDecoder2.decode(new byte[] {}, 5), adTrackParams.actionType);
            ac.addParam(StringDecoder.decode(new byte[] {}, 107), adTrackParams.adPosition);
        }
        // The event name is added on every action, whether or not params or details were given.
        ac.addParam(StringDecoder2.decode(new byte[] {}, 13), adEvent.name());

        // Null or empty detail strings are left out rather than sent as blank params.
        if(!TextUtils.isEmpty(adDetail)) {
            ac.addParam(StringDecoder2.decode(new byte[] {}, 87), adDetail);
        }
        return ac;
    }

    public void addCommonParams(final Action ac) {
        String packageName = context.getPackageName();
        String netStateName = NetworkStateHelper.getNetStateName(context);
        // The network state, package name, both version values and the current time in
        // milliseconds are read on each call, so each action carries values from the moment it is
        // built.
        ac.addParam(StringDecoder.decode(new byte[] {}, 140), netStateName)
          .addParam(StringDecoder2.decode(new byte[] {}, 172), packageName)
          .addParam(StringDecoder2.decode(new byte[] {}, 175), DeviceInfo.getSelfVersionCode(context))
          .addParam(StringDecoder2.decode(new byte[] {}, 143), DeviceInfo.getAppVersionName(context))
          .addParam(StringDecoder.decode(new byte[] {}, 20), System.currentTimeMillis());
    }
    /**
     * The tracker is looked up by trackerId on every send instead of being cached.
     */
    public void track(AdAction ac) {
        analytics.getTracker(trackerId).track(StringDecoder2.decode(new byte[] {}, 48), ac);
    }
}
