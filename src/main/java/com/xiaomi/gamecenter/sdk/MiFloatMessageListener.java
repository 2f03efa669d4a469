/*
 * Handles floating-window message events. It defers toast requests to the main handler and sends
 * each message entity to the marquee, the red point on the float icon and the float menu. It also
 * shows or hides the float window. A hidden flag, set by onHide and cleared by onShow, suppresses
 * the marquee while the window is hidden, but the red point and menu still update. The message,
 * show and hide handlers catch exceptions and log them, so a failing UI call never reaches the
 * caller.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.FloatMessageListener;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtil;

import encoded.strings.runtime.text.decoder.StringDecoder;
import encoded.strings.runtime.text.decoder.StringDecoder2;

public class MiFloatMessageListener implements FloatMessageListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;
    public final Context context;
    // Set while the float window is hidden; marquee messages are not shown then.
    private boolean hidden;

    public MiFloatMessageListener(MiCommplatform commplatform, Context context) {
        this.commplatform = commplatform;
        this.context = context;
        this.hidden = false;
    }

    @Override
    public void onToastRequested() {
        // Skip when a hotfix patch has replaced this method.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 158));
        // Deferring to MiCommplatform.MainHandler lets callers invoke this from a non-UI thread;
        // ShowFloatToastTask later reads this listener's context.
        MiCommplatform.MainHandler.post(new ShowFloatToastTask(this));
    }

    @Override
    public void onMessage(MiMsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 184, new Class[]{MiMsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The entity is logged before the null check, so a null entity is logged as "null" and
        // then ignored.
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 80) + msgEntity);
        if (msgEntity == null) {
            return;
        }
        try {
            if (msgEntity.getMarqueeMsg() != null && !this.hidden) {
                // Stopping the current marquee first means a new marquee message replaces the one
                // being shown.
                MiMsgManager.getInstance().stopMarquee();
                MiMsgManager.getInstance().showMarquee(msgEntity.getMarqueeMsg());
            }
            // The red point follows every message, so an entity without the flag clears a point
            // set by an earlier one.
            if (msgEntity.isMifloatPoint()) {
                MiFloatManager.getInstance().showRedPoint();
            } else {
                MiFloatManager.getInstance().hideRedPoint();
            }
            FloatMenuManager.getInstance().updateMessage(msgEntity);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 124) + Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 214));
        try {
            // The flag is cleared before showFloat, so marquee messages are allowed again even if
            // showing the window throws.
            this.hidden = false;
            MiFloatManager.getInstance().showFloat();
            FloatUtil.refresh(MiCommplatform.sApplication);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 76));
        try {
            // The flag is set before the window calls, so marquees stay suppressed even if closing
            // the menu or hiding the float throws.
            this.hidden = true;
            MiFloatManager.getInstance().closeMenu();
            MiFloatManager.getInstance().hideFloat();
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
