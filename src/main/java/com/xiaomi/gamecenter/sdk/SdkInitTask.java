/*
 * Sends the SDK init request for the given app info and acts on the reply. On code 200 it passes
 * the JSON to AsyncInitUtils and updates the float configuration from one string field. It also
 * notifies MiCommplatform of success when HyUtils reports it enabled, and stores and shows an
 * active crash notice. Code 1549 posts InitFailToastTask to the main handler; any other code only
 * gets the reply logged. Exceptions are caught and logged, so a failed init never reaches the
 * caller.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigManager;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import encoded.strings.runtime.text.decoder.StringDecoder;
import encoded.strings.runtime.text.decoder.StringDecoder2;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SdkInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;
    public final MiAppInfo appInfo;
    public final Context context;

    public SdkInitTask(MiCommplatform commplatform, MiAppInfo appInfo, Context context) {
        this.commplatform = commplatform;
        this.appInfo = appInfo;
        this.context = context;
    }

    @Override
    public void run() {
        // Skip when a hotfix patch has replaced this method.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // request() returns the reply directly, so run waits for it. A null reply throws at
            // the log call below and ends in the catch.
            JSONObject json = new ReqSdkInit(this.context, new MiAppEntry(this.appInfo)).request();
            SdkInitResult sdkInitResult = new SdkInitResult(json);
            Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 16) + json.toString());
            if (sdkInitResult.getCode() == 200) {
                AsyncInitUtils.handleInitResult(json, this.appInfo);
                FloatConfigManager.getInstance().updateConfig(json.optString(StringDecoder2.decode(new byte[]{}, 243)));
                if (HyUtils.isHyEnabled(MiCommplatform.sApplication)) {
                    MiCommplatform.onSdkInitSuccess(this.commplatform);
                }
                SdkInitResult.CrashNotice crashNotice = sdkInitResult.getCrashNotice();
                // Status 1 marks an active notice. It is stored on MiCommplatform.crashNotice and
                // tracked as 4160 whether or not an activity is available to show it now.
                if (crashNotice != null && crashNotice.getStatus() == 1) {
                    Logger.i(StringDecoder.decode(new byte[]{}, 162));
                    MiCommplatform.crashNotice = crashNotice;
                    DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(4160).build());
                    Logger.i(StringDecoder2.decode(new byte[]{}, 202) + MiCommplatform.foregroundActivity);
                    WeakReference<Activity> foregroundActivity = MiCommplatform.foregroundActivity;
                    // Both the reference and its referent are checked, since a WeakReference
                    // yields null once its activity has been collected.
                    if (foregroundActivity != null && foregroundActivity.get() != null) {
                        MiCommplatform.showCrashNotice(MiCommplatform.foregroundActivity.get(), crashNotice);
                    }
                }
                Logger.e(StringDecoder.decode(new byte[]{}, 226));
            } else if (sdkInitResult.getCode() == 1549) {
                // The handler is read into a local and null-checked, so no toast is posted if
                // MainHandler has not been set; the toast task reads this task's context.
                Handler handler = MiCommplatform.MainHandler;
                if (handler != null) {
                    handler.post(new InitFailToastTask(this));
                }
            }
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 221) + Logger.getStackTraceString(e));
        }
    }
}
