/*
 * Relays a host activity's lifecycle callbacks to a LifecycleRegistry, returned by getLifecycle,
 * and to the AppInit runtime, so the host must call each handle method from its matching callback.
 * Resume and new-intent both run handleDeepLink, which merges intent extras and URI query
 * parameters into one map for SdkBridge. Regaining window focus triggers the ad manager's
 * background-return check unless SdkBridge's hide flag is 1.
 */
package app.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.ads.manager.AdManager2;
import app.ads.sdk.runtime.AppInit;
import app.ads.sdk.runtime.StatsReporter;
import app.cache.util.AppLog;
import app.promo.ui.PromoConfig;
import app.util.text.codec.core.StringDecoder;
import app.util.text.codec.core.StringDecoder2;

import java.util.HashMap;
import java.util.Set;

public class ActivityTracker {

    public LifecycleRegistry registry;

    /**
     * The registry is bound to the given owner and stays in the INITIALIZED state until
     * handleCreate moves it on.
     */
    public ActivityTracker(LifecycleOwner owner) {
        this.registry = new LifecycleRegistry(owner);
    }

    public void handleWindowFocusChanged(boolean hasFocus) {
        // 判断是否隐藏广告
        if (SdkBridge.getInstance().getHideAdFlag() == 1) return;
        // Only focus gain is acted on; losing focus does nothing.
        if (hasFocus) {
            AdManager2.getInstance().checkBackgroundReturn();
        }
    }

    public void maskSpell() {
    }

    public void handleCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        AppInit.onCreate(activity);
        StatsReporter.updateLevel(4);
        PromoConfig.getInstance().setupFullscreen(activity);
    }

    public void handleResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AppInit.onResume(activity);
        AppLog.logInfo(StringDecoder.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 36));
        // Deep link support
        handleDeepLink(activity.getIntent());
    }

    public Lifecycle getLifecycle() {
        return registry;
    }


    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppInit.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void handlePause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        AppInit.onPause(activity);
    }

    public void handleNewIntent(Activity activity, Intent intent) {
        AppInit.onNewIntent(activity, intent);

        AppLog.logInfo(StringDecoder.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 36) + intent);
        handleDeepLink(intent);
    }

    public void handleStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        AppLog.logInfo(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 51));
    }

    public void handleStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void handleDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * Runs on every resume as well as on new intents, so one intent may be parsed more than once.
     */
    public final void handleDeepLink(Intent intent) {
        if (intent == null) return;
        ComponentName cn = intent.getComponent();
        // Implicit intents with no component are ignored, and so are components whose class name
        // does not contain the PromoConfig API key as a substring.
        if (cn == null || !cn.getClassName().contains(PromoConfig.getInstance().getApiKey())) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Returning here also skips the URI, so query parameters are read only when the intent
        // carries extras.
        if (extras == null) return;
        HashMap<String, String> params = new HashMap<>();
        Set<String> keys = extras.keySet();
        for (String key : keys) {
            AppLog.logInfo(StringDecoder2.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 210) + key + StringDecoder.decode(new byte[]{}, 128) + extras.get(key));
            // Bundle.getString yields null for non-String values, so such keys are stored as null
            // while the log line above shows the real value.
            params.put(key, extras.getString(key));
        }
        Uri uri = intent.getData();
        if (uri != null) {
            // schema://xxx/xxx?key=value&&key1=value1
            Set<String> keys1 = uri.getQueryParameterNames();
            for (String key : keys1) {
                String value = uri.getQueryParameter(key);
                // URI values are put after the extras, so a shared key keeps the query value:
                // extras id=1 with ?id=2 gives id=2.
                params.put(key, value);
                AppLog.logInfo(StringDecoder.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 123) + key + StringDecoder.decode(new byte[]{}, 112) + value);

            }
        }
        // SdkBridge is not called when neither source yields a key.
        if (params.size() > 0) {
            SdkBridge.getInstance().setDeeplinkParams(params);
        }
    }
}
