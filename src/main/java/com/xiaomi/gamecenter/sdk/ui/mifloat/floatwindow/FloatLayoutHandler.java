/*
 * Keeps the manager's floatBounds and float placement in step with screen changes.
 * onOrientationChanged sets the bounds height from the screen height, less the usable bottom when
 * not in full screen. onWindowSizeMeasured refreshes the cached screen size and metrics, then sets
 * the bounds width from the float container. onConfigurationChanged refreshes screen info and, for
 * an added float view, resets pending handler messages and edge state before re-laying it out. It
 * re-lays out the menu as well when visible. Both size handlers read and log ScreenUtils width and
 * height before any refresh.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

import strguard.runtime.support.text.decoder.StringDecoder;
import strguard.runtime.support.text.decoder.StringDecoder2;

public class FloatLayoutHandler implements FloatLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    public final Context context;
    
    public FloatLayoutHandler(MiFloatManager floatManager, Context context) {
        this.floatManager = floatManager;
        this.context = context;
    }
    
    @Override
    public void onOrientationChanged(int orientation) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(orientation)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 196));
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 187) + orientation);
        // Width and height are read before anything is refreshed; the two change checks below are
        // called, but their results are not used in this method.
        int oldScreenWidth = ScreenUtils.getScreenWidth(context);
        int oldScreenHeight = ScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 17) + oldScreenWidth +
                StringDecoder.decode(new byte[0], 112) + oldScreenHeight);
        ScreenUtils.isScreenWidthChanged(context);
        ScreenUtils.isScreenHeightChanged(context);
        int usableBottom = ScreenUtils.getUsableBottom(context);
        // Outside full screen, the usable bottom is subtracted. For a height of 2400 and a usable
        // bottom of 100, the bounds height becomes 2300; in full screen it stays 2400.
        if (!ScreenUtils.isFullScreen(context)) {
            floatManager.floatBounds.height = oldScreenHeight - usableBottom;
        } else {
            floatManager.floatBounds.height = oldScreenHeight;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 241) + floatManager.floatBounds);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[0], 31));
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // Screen info is refreshed first, before the layout updates below run.
        MiFloatManager.updateScreenInfo(floatManager, context);
        if (MiFloatManager.isFloatViewAdded(floatManager)) {
            // Pending 1000 and 1012 are dropped and 1002 is posted at once. Then 1003 and 1001 are
            // dropped and any running animation is stopped before repositioning.
            MiFloatManager.getHandler(floatManager).removeMessages(1000);
            MiFloatManager.getHandler(floatManager).removeMessages(1012);
            MiFloatManager.getHandler(floatManager).sendEmptyMessage(1002);
            MiFloatManager.getHandler(floatManager).removeMessages(1003);
            MiFloatManager.getHandler(floatManager).removeMessages(1001);
            MiFloatManager.mFloatView.stopAnimation();
            // Message 1009 is posted for a view at the left edge and 1010 for one at the right; a
            // view at neither edge gets no edge message.
            if (MiFloatManager.mFloatView.isAtLeft()) {
                MiFloatManager.getHandler(floatManager).sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isAtRight()) {
                MiFloatManager.getHandler(floatManager).sendEmptyMessage(1010);
            }
            MiFloatManager.updateFloatViewLayout(floatManager);
        }
        // The menu check is separate from the float-view branch, so a visible menu is re-laid out
        // even when the float view is not added.
        if (MiFloatManager.isMenuVisible(floatManager)) {
            MiFloatManager.updateMenuLayout(floatManager);
        }
    }
    
    @Override
    public void onWindowSizeMeasured(int measuredHeight) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(measuredHeight)}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 36));
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[0], 48) + measuredHeight);
        int oldScreenWidth = ScreenUtils.getScreenWidth(context);
        int oldScreenHeight = ScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[0], 249) + oldScreenWidth +
                StringDecoder2.decode(new byte[0], 134) + oldScreenHeight);
        // Both change flags are read before updateScreenSize runs. getUsableBottom is called only
        // when either flag is true, and its return value is not kept.
        boolean isScreenWidthChange = ScreenUtils.isScreenWidthChanged(context);
        boolean isScreenHeightChange = ScreenUtils.isScreenHeightChanged(context);
        ScreenUtils.updateScreenSize(context);
        if (isScreenWidthChange || isScreenHeightChange) {
            ScreenUtils.getUsableBottom(context);
        }
        ScreenUtils.updateDisplayMetrics(context);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 50) + ((MiFloatManager.getFloatContainer(floatManager) != null)
                ? MiFloatManager.getFloatContainer(floatManager).getMeasuredHeight() : 0));
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[0], 87) + ((MiFloatManager.getFloatContainer(floatManager) != null)
                ? MiFloatManager.getFloatContainer(floatManager).getMeasuredWidth() : 0));
        // A missing container or a zero measured width falls back to the screen width read above.
        // For example, a width of 0 with a screen width of 1080 gives 1080, while a container
        // width of 160 gives 160.
        int floatWidth = (MiFloatManager.getFloatContainer(floatManager) != null)
                ? MiFloatManager.getFloatContainer(floatManager).getMeasuredWidth() : 0;
        floatManager.floatBounds.width = (floatWidth > 0) ? floatWidth : oldScreenWidth;
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 17) + floatManager.floatBounds);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder2.decode(new byte[0], 140));
    }
}
