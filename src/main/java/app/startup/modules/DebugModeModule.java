/*
 * Startup module that registers, on the first init of an instance, a broadcast receiver for two
 * actions. The receiver turns a saved feature flag and MimoSdk debug mode on or off together, then
 * logs the change. Because isAsync returns false, ModuleLoader hands it to ThreadPools.executor
 * rather than ThreadUtils.runOnMainThread.
 */
package app.startup.modules;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;

import lib.text.codec.core.decode.AltStringDecoder;
import lib.text.codec.core.decode.StringDecoder;
import ad.net.FeatureFlags;

@SuppressLint("LongLogTag")
public class DebugModeModule implements Module {

    /**
     * This guard is per instance. Repeated init on the same object registers the receiver once,
     * but a new instance starts at false again.
     */
    public boolean registered = false;

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void init(Application app) {
        if (!registered) {
            registered = true;

            IntentFilter filter = new IntentFilter();
            filter.addAction(AltStringDecoder.decode(new byte[]{}, 61));
            filter.addAction(AltStringDecoder.decode(new byte[]{}, 67));
            // The receiver is registered on the application itself, so it is not bound to any
            // activity's lifecycle.
            app.registerReceiver(new DebugModeReceiver(), filter);
        }
    }

    public static final class DebugModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent ends handling before either flag is changed.
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            // The first matching action disables both the saved flag and SDK debug mode. The
            // second matching action enables both. Any other action changes nothing.
            if (TextUtils.equals(action, AltStringDecoder.decode(new byte[]{}, 253))) {
                FeatureFlags.saveFlag(false);
                MimoSdk.setDebugOn(false);
                Log.e(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 200));
            } else if (TextUtils.equals(action, AltStringDecoder.decode(new byte[]{}, 220))) {
                FeatureFlags.saveFlag(true);
                MimoSdk.setDebugOn(true);
                Log.e(StringDecoder.decode(new byte[]{}, 108), AltStringDecoder.decode(new byte[]{}, 100));
            }
        }
    }

}
