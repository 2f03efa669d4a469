/*
 * Entry point that sets up the event pipeline and queues tracked events. createInstance
 * initialises the shared pieces and returns an instance bound to one Configuration. track builds
 * the event JSON, attaches the caller's properties and hands the event to EventCache for
 * asynchronous storage. disabled, testMode and the debug flag are static and affect every
 * instance, while the privacy flag belongs to each instance.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.cache.EventCache;
import com.xiaomi.onetrack.event.EventBatch;
import com.xiaomi.onetrack.event3.AppContext;
import com.xiaomi.onetrack.event3.EventBuilder;
import com.xiaomi.onetrack.event3.ReceiverRegistrar;
import com.xiaomi.onetrack.http.UploadSwitch;
import com.xiaomi.onetrack.storage.EventStore;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SourceInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class OneTrack {
    private static final String TAG = "OneTrack";
    private static volatile boolean disabled = false;
    private static volatile boolean testMode = false;

    private final Configuration configuration;
    private final SourceInfo sourceInfo;
    private IEventHook eventHook;
    /**
     * Starts false, so track drops every event until setCustomPrivacyPolicyAccepted(true) is
     * called on this instance.
     */
    private volatile boolean privacyPolicyAccepted = false;

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP("app"),
        SDK("sdk");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    private OneTrack(Context context, Configuration configuration) {
        this.configuration = configuration;
        this.sourceInfo = new SourceInfo(context);
    }

    /**
     * Order matters: AppContext.init runs before the other inits, which receive
     * AppContext.getContext().
     */
    public static OneTrack createInstance(Context context, Configuration configuration) {
        AppContext.init(context, configuration.getAppId());
        EventCache.init(AppContext.getContext());
        EventStore.init(AppContext.getContext());
        ReceiverRegistrar.init(AppContext.getContext());
        return new OneTrack(context, configuration);
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        UploadSwitch.setNetworkAccessEnabled(enable);
    }

    public static void setDebugMode(boolean debug) {
        Logger2.debugEnabled = debug;
    }

    public static void setDisable(boolean disable) {
        disabled = disable;
    }

    public static void setTestMode(boolean test) {
        testMode = test;
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        this.privacyPolicyAccepted = accepted;
    }

    public void track(String eventName, Map<String, Object> properties) {
        // A global disable or missing privacy consent skips the event, leaving only a debug log.
        if (disabled || !privacyPolicyAccepted) {
            Logger2.debug(TAG, "track skipped: " + eventName);
            return;
        }
        try {
            JSONObject data = EventBuilder.buildEventJson(eventName, configuration, eventHook, sourceInfo, false, false);
            // Properties go under KEY_EXTRA_D, and null becomes an empty object. For example,
            // {"level": 3} is nested there as is.
            data.put(EventBuilder.EventKeys.KEY_EXTRA_D,
                    new JSONObject(properties != null ? properties : new HashMap<String, Object>()));
            EventBuilder event = new EventBatch(AppContext.getPackageName(), configuration.getAppId(), eventName, data.toString());
            // The event is queued asynchronously. Any exception while building it is logged and
            // not rethrown, so callers cannot see a failure.
            EventCache.getInstance().insertRecordAsync(event);
        } catch (Exception e) {
            Logger2.error(TAG, "track failed: " + eventName, e);
        }
    }
}
