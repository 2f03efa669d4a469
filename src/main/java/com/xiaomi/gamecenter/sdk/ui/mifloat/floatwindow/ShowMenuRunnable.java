/*
 * Opens the float menu beside the float view. It clears pending 1000, 1012 and 1001 messages,
 * sends 1000 at once, and refreshes the float's state and layout. It then works out the menu's
 * margins from the float's position and the manager's float bounds, adds the mask view and the
 * menu to the root layout, and marks the menu as showing. Any exception is caught and printed, so
 * steps that already ran stay in effect.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewHelper;

import secure.strings.runtime.decode.impl.StringDecoder;
import secure.strings.runtime.decode.impl.StringDecoder2;

public class ShowMenuRunnable implements Runnable {
    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View menuView;

    public ShowMenuRunnable(MiFloatManager miFloatManager, MiFloatView miFloatView, View view) {
        this.manager = miFloatManager;
        this.floatView = miFloatView;
        this.menuView = view;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The pending messages are removed before 1000 is sent, so the only one of these codes
            // left queued is the fresh 1000.
            MiFloatManager.getHandler(this.manager).removeMessages(1000);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1000);
            int menuWidth = FloatMenuManager.getInstance().getMenuWidth();
            int menuHeight = FloatMenuManager.getInstance().getMenuHeight();
            // State and layout are refreshed before the position and size are read, so the margins
            // use current values.
            this.floatView.refreshState();
            this.floatView.refreshLayout();
            int viewX = this.floatView.getViewX();
            int viewY = this.floatView.getViewY();
            int viewWidth = this.floatView.getViewWidth();
            this.floatView.getViewHeight();
            int screenWidth = this.manager.floatBounds.width;
            int screenHeight = this.manager.floatBounds.height;
            // On the right half the menu opens left of the float, otherwise it starts past the float's width
            int leftMargin = (viewX + viewWidth / 2 >= screenWidth / 2 || this.floatView.isOnRightSide())
                    ? (screenWidth - viewWidth) - menuWidth : viewWidth;
            // Keep the menu above the bottom edge
            int topMargin = screenHeight > viewY + menuHeight ? viewY : screenHeight - menuHeight;
            // The menu is detached first, so a menu view still attached from an earlier show can
            // be added again.
            ViewHelper.removeFromParent(this.menuView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(menuWidth, menuHeight);
            // Example with bounds 1080 wide and a menu 400 wide. A float at x 1000 and 80 wide has
            // its centre at 1040, which is at least 540, so leftMargin = 1080 − 80 − 400 = 600. A
            // float at x 0 has its centre at 40, below 540, so leftMargin is the float width, 80.
            layoutParams.leftMargin = leftMargin;
            // Example with bounds 1920 high and a menu 400 high. At y 300, 1920 > 700 holds and
            // topMargin stays 300. At y 1700, 1920 > 2100 fails and topMargin becomes 1920 − 400 =
            // 1520.
            layoutParams.topMargin = topMargin;
            Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[]{}, 163) + leftMargin + StringDecoder.decode(new byte[]{}, 166) + topMargin);
            // The mask is added before the menu, so the menu is drawn above it.
            MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getMenuMaskView(this.manager));
            MiFloatManager.getRootLayout(this.manager).addView(this.menuView, layoutParams);
            // The showing flag is set only after both views are added; an exception before this
            // point leaves it unchanged.
            MiFloatManager.setMenuShowing(this.manager, true);
            MiFloatManager.mFloatView.refreshState();
            MiFloatDataReport.reportMenuShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
