/*
 * Runnable that shows the shared floating view at a given position. It detaches the view, cancels
 * pending handler messages, and resets the view's visibility and animation. It then reports
 * page-view events, attaches the view to the manager's root layout and moves it. Finally it
 * notifies the manager, logs, sets the showing flag and reports the show. The position is fixed at
 * construction, so each show request needs its own instance.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewHelper;

import strguard.core.runtime.text.decode.StringDecoder;
import strguard.core.runtime.text.decode.StringDecoder2;

/**
 * 显示悬浮窗并移动到指定位置
 */
public class FloatShowRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    public final MiFloatPosition position;

    public FloatShowRunnable(MiFloatManager floatManager, MiFloatPosition position) {
        this.floatManager = floatManager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).a) {
            return;
        }

        ViewHelper.detachView(MiFloatManager.mFloatView);
        // Drops any messages with codes 1003, 1001 and 1012 still queued on the manager's handler,
        // so none of them is delivered after this show begins.
        MiFloatManager.getHandler(floatManager).removeMessages(1003);
        MiFloatManager.getHandler(floatManager).removeMessages(1001);
        MiFloatManager.getHandler(floatManager).removeMessages(1012);
        // Resets the view to a visible, non-animating state before it is attached.
        MiFloatManager.mFloatView.prepareShow();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
            .curpageName(StringDecoder.decode(new byte[]{}, 120))
            .curpageEventName(StringDecoder2.decode(new byte[]{}, 12))
            .curpageEventId(StringDecoder2.decode(new byte[]{}, 196))
            .build());
        if (MiFloatManager.getRootLayout(floatManager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[]{}, 30))
                    .curpageEventName(StringDecoder.decode(new byte[]{}, 221))
                    .curpageEventId(StringDecoder.decode(new byte[]{}, 149))
                    .build());
        }

        // The view is added before moveTo, so the move acts on a view that already has a parent;
        // the detach above keeps addView from throwing.
        MiFloatManager.getRootLayout(floatManager).addView(MiFloatManager.mFloatView);
        MiFloatManager.mFloatView.moveTo(position.getX(), position.getY());

        MiFloatManager.onFloatShown(floatManager);

        // String concatenation appends position.toString() to the prefix from StringDecoder2.
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 165) + position);
        MiFloatManager.setShowing(floatManager, true);
        MiFloatDataReport.reportShow();
    }
}
