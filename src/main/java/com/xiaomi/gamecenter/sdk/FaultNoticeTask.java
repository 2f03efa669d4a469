/*
 * Runs once to look up a fault notice for the app described by appInfo. It then either shows it in
 * ViewFaultNoticeActivity or falls back to NoticeManager's regular notice request, whose outcome
 * FaultNoticeRequestListener logs. run waits for execute to return its FaultInfo on the calling
 * thread before choosing a path. The application context comes from MiCommplatform, and the
 * activity is launched from MiAntiSDK's context.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Intent;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.protocol.login.MessageRequest_GetFaultNotice;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

import stringguard.core.runtime.decoder.impl.StringDecoder;
import stringguard.core.runtime.decoder.impl.StringDecoder2;

public class FaultNoticeTask implements Runnable {
    // Hot-patch hook checked through PatchProxy at the start of each method.
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiAppInfo appInfo;
    public final MiCommplatform platform;

    public FaultNoticeTask(final MiCommplatform platform, final MiAppInfo appInfo) {
        this.platform = platform;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE).handled) {
            return;
        }
        try {
            // One MiAppEntry is built and used both for the request and as an extra, so the
            // activity sees the same app that was queried.
            MiAppEntry mMiAppEntry = new MiAppEntry(this.appInfo);
            FaultInfo mFaultInfo = new MessageRequest_GetFaultNotice(MiCommplatform.getApplicationContext(), mMiAppEntry).execute();
            Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[0], 99) + mFaultInfo);
            // Without an active fault notice, fall back to the regular notice request.
            if (mFaultInfo == null || mFaultInfo.getCode() != 0) {
                NoticeManager.getInstance().requestNotice(MiCommplatform.sApplication, new FaultNoticeRequestListener(this));
                return;
            }
            // putExtra accepts these objects only as Serializable or Parcelable, so FaultInfo and
            // MiAppEntry must stay one of those.
            Intent intent = new Intent(MiAntiSDK.getContext(), ViewFaultNoticeActivity.class);
            intent.putExtra(StringDecoder2.decode(new byte[0], 37), mFaultInfo);
            intent.putExtra(StringDecoder2.decode(new byte[0], 229), mMiAppEntry);
            MiAntiSDK.getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, e.getMessage());
        }
    }
}
