/*
 * Turns float-view actions into manager calls. It shows the float view, saves dragged positions,
 * slides the view out from an edge, toggles the menu on tap, re-applies the enabled state on
 * resume and schedules auto-hide. All methods share the manager's handler. scheduleAutoHide queues
 * message 1003 for 3000 ms ahead, and several other methods remove pending 1003 and 1001 messages
 * before acting, so a message queued earlier is not handled after them.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPreferences;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import strguard.runtime.support.text.decoder.StringDecoder2;

public class FloatEventHandler implements FloatActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    
    public FloatEventHandler(MiFloatManager floatManager) {
        this.floatManager = floatManager;
    }
    
    @Override
    public void showFloatView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An open menu is hidden first, so the float view is not shown over it.
        if (MiFloatManager.getMenuView(floatManager) != null && MiFloatManager.getMenuView(floatManager).isShown()) {
            floatManager.hideMenu();
        }
        // The order is attach, lay out, then make visible; the removals after that drop any 1003
        // or 1001 message queued before the view was shown.
        MiFloatManager.attachFloatView(floatManager);
        MiFloatManager.updateFloatViewLayout(floatManager);
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.getHandler(floatManager).removeMessages(1003);
        MiFloatManager.getHandler(floatManager).removeMessages(1001);
        MiFloatManager.mFloatView.stopAnimation();
    }
    
    @Override
    public void updatePosition(int screenX, int screenY) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(screenX), Integer.valueOf(screenY)}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only logs and saves the coordinates as a new MiFloatPosition through FloatPreferences;
        // the view itself is not moved here. For example, a drop at (0, 540) is stored as x=0,
        // y=540.
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[0], 111) + screenX + 
                StringDecoder2.decode(new byte[0], 145) + screenY);
        MiFloatPosition currentPosition = new MiFloatPosition();
        currentPosition.setX(screenX);
        currentPosition.setY(screenY);
        FloatPreferences.savePosition(MiFloatManager.getContext(floatManager), currentPosition);
    }
    
    @Override
    public void expandFromEdge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the LEFT_HIDE and RIGHT_HIDE states slide the view out; in any other status, the
        // only effect is that 1001 is cancelled.
        MiFloatManager.getHandler(floatManager).removeMessages(1001);
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.showFromLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.showFromRight();
        }
    }
    
    @Override
    public void onFloatClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager.cancelPendingHide(floatManager);
        // In any status other than NORMAL or DISABLE, a tap cancels 1002 and posts 1011 instead of
        // touching the menu.
        if (MiFloatManager.mFloatView.status != MiFloatView.STATUS.NORMAL
                && MiFloatManager.mFloatView.status != MiFloatView.STATUS.DISABLE) {
            MiFloatManager.getHandler(floatManager).removeMessages(1002);
            MiFloatManager.getHandler(floatManager).sendEmptyMessage(1011);
        } else {
            MiFloatManager.getHandler(floatManager).removeMessages(1003);
            MiFloatManager.getHandler(floatManager).removeMessages(1001);
            // In NORMAL or DISABLE status, the tap toggles the menu: a visible menu is hidden, and
            // otherwise the menu is shown.
            if (MiFloatManager.getMenuView(floatManager) != null && MiFloatManager.getMenuView(floatManager).isShown()) {
                floatManager.hideMenu();
            } else {
                MiFloatManager.showMenu(floatManager);
            }
        }
    }
    
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[0], 221));
        // The layout is refreshed and any pending hide cancelled before the enabled check. That
        // check runs only while the float view is showing.
        MiFloatManager.updateFloatViewLayout(floatManager);
        MiFloatManager.cancelPendingHide(floatManager);
        if (MiFloatManager.isFloatViewShowing(floatManager)) {
            if (FloatPreferences.isFloatEnabled(MiFloatManager.getContext(floatManager))) {
                MiFloatManager.enableFloatView(floatManager);
            } else {
                // When the preference reports disabled, the view stops taking clicks and its
                // status becomes NOTHING_CAN_DO before the manager is told.
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.onFloatDisabled(floatManager);
            }
        }
    }
    
    @Override
    public void scheduleAutoHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Auto-hide is scheduled only while no menu is shown. Removing 1003 first leaves a single
        // pending message, so repeated calls restart the 3000 ms delay instead of stacking.
        if (MiFloatManager.getMenuView(floatManager) == null || !MiFloatManager.getMenuView(floatManager).isShown()) {
            MiFloatManager.getHandler(floatManager).removeMessages(1003);
            MiFloatManager.getHandler(floatManager).sendEmptyMessageDelayed(1003, 3000);
        }
    }
}
