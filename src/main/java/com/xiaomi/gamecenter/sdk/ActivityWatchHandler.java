/*
 * Relays app lifecycle events from the watcher to the SDK's UI and platform state. A resume hands
 * the activity to the float and message managers and records it as the platform's foreground
 * activity. It can also redirect to a crash-notice screen. A pause closes AntiDialogController's
 * dialog and notifies the connection and float manager. App exit clears MiAntiSDK's activity and
 * lets the message, float and menu managers react, while the watch start and end events do
 * nothing.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.jar.watcher.AppWatchListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import stringguard.core.runtime.decoder.impl.StringDecoder2;

import java.lang.ref.WeakReference;

public class ActivityWatchHandler implements AppWatchListener {
    // Hot-patch hook checked through PatchProxy at the start of each method.
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public ActivityWatchHandler(final MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void onAppExit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], Void.TYPE).handled) {
            return;
        }
        // Passing null leaves MiAntiSDK with no activity after exit, and the cast chooses the
        // Activity-typed overload for the null argument.
        MiAntiSDK.setActivity((Activity) null);
        SDKMessageManager.getInstance().onAppExit();
        MiFloatManager.getInstance().onAppExit();
        FloatMenuManager.getInstance().onAppExit();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 197, new Class[]{Activity.class}, Void.TYPE).handled) {
            return;
        }
        MiFloatManager.getInstance().onActivityResumed(activity);
        MiMsgManager.getInstance().onActivityResumed(activity);
        // A weak reference lets the resumed activity be collected once it is gone. Each resume
        // replaces the previous one, so readers always see the most recent.
        MiCommplatform.foregroundActivity = new WeakReference<>(activity);
        // The crash-notice redirect is skipped when the resumed activity's local class name equals
        // this decoded constant.
        if (!activity.getLocalClassName().equals(StringDecoder2.decode(new byte[0], 196))) {
            // Only a pending crash notice of type 1 forces ForceInterceptActivity. A null notice
            // or any other type lets the resume proceed normally.
            if (MiCommplatform.crashNotice != null && MiCommplatform.crashNotice.getType() == 1) {
                MiCommplatform.startWithCrashNotice(activity, ForceInterceptActivity.class, MiCommplatform.crashNotice);
            }
        }
    }

    @Override
    public void onWatchEventStart(String direction) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 198, new Class[]{Activity.class}, Void.TYPE).handled) {
            return;
        }
        // Order on pause: dialog first, then the connection, then the float window.
        AntiDialogController.getInstance().dismissDialog();
        SDKConnection.getInstance().onActivityPaused();
        MiFloatManager.getInstance().onActivityPaused();
    }

    @Override
    public void onWatchEventEnd(String direction) {
    }
}
