/*
 * Sends an analytics action for an ad event on a background executor. It builds the action with
 * the inherited actionName and no track params, then hands it to the inherited tracker.
 */
package app.analytics;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import ad.net.ThreadPools;

public class AnalyticsSender extends AnalyticsTracker {
    public AnalyticsSender(Context context, String trackerId) {
        super(context, trackerId);
    }

    public void sendAsync(final AdEvent event, final String adDetail) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Passing null for the params means only the common params, the event name and a
                // non-empty adDetail are attached.
                AdAction ac = buildAction(actionName, event, null, adDetail);
                track(ac);
            }
        });
    }
}
