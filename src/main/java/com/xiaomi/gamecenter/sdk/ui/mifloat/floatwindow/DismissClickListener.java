/*
 * Cancel action for the manager's dialog view: it detaches that view and the mask from their
 * parents and leaves the float, the menu and the preferences untouched.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewHelper;

public class DismissClickListener implements View.OnClickListener {
    public final InflateMenuRunnable owner;
    public final View mask;

    public DismissClickListener(InflateMenuRunnable owner, View mask) {
        this.owner = owner;
        this.mask = mask;
    }

    @Override
    public void onClick(View v) {
        ViewHelper.removeFromParent(MiFloatManager.getDialogView(owner.manager));
        ViewHelper.removeFromParent(mask);
    }
}
