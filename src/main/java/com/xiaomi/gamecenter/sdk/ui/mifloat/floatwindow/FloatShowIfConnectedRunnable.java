/*
 * Runnable that attaches the shared floating view to the manager's root layout only when
 * FloatUtil.canShowFloat approves that layout's context, and reports page-view events through
 * DataCollectFactory on both branches. On approval it detaches the view, sends one event (plus an
 * extra one when the host is a NativeActivity) and then adds the view. On refusal it sends a
 * single different event and leaves the view where it was. Unlike FloatShowRunnable, it neither
 * moves the view nor changes the manager's showing flag.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtil;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewHelper;

import strguard.core.runtime.text.decode.StringDecoder;
import strguard.core.runtime.text.decode.StringDecoder2;

/**
 * 在允许显示时添加悬浮窗，否则只上报打点
 */
public class FloatShowIfConnectedRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public FloatShowIfConnectedRunnable(MiFloatManager floatManager) {
        this.floatManager = floatManager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).a) {
            return;
        }

        // The root layout is fetched from the manager on each use, so it must be non-null when the
        // runnable runs.
        if (FloatUtil.canShowFloat(MiFloatManager.getRootLayout(floatManager).getContext())) {
            // ViewGroup.addView throws if the child already has a parent, so the view is detached
            // before it is added again below.
            ViewHelper.detachView(MiFloatManager.mFloatView);
            if (MiFloatManager.getRootLayout(floatManager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(StringDecoder.decode(new byte[]{}, 192))
                        .curpageEventName(StringDecoder2.decode(new byte[]{}, 27))
                        .curpageEventId(StringDecoder.decode(new byte[]{}, 255))
                        .build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder2.decode(new byte[]{}, 10))
                    .curpageEventName(StringDecoder2.decode(new byte[]{}, 247))
                    .curpageEventId(StringDecoder.decode(new byte[]{}, 156))
                    .build());
            MiFloatManager.getRootLayout(floatManager).addView(MiFloatManager.mFloatView);
        } else {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{}, 149))
                    .curpageEventName(StringDecoder.decode(new byte[]{}, 137))
                    .curpageEventId(StringDecoder.decode(new byte[]{}, 43))
                    .build());
        }
    }
}
