/*
 * Confirm action for the manager's dialog view. It removes that view and the mask, closes any open
 * menu and hides the float. When the check box is ticked, it also stores the float as disabled in
 * FloatPreferences and opens a platform Dialog with two buttons. Both button listeners share one
 * callback, which posts a ToastTask to the manager's main-thread handler.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPreferences;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewHelper;

public class ConfirmClickListener implements View.OnClickListener {
    public final InflateMenuRunnable owner;
    public final View mask;
    public final CheckBox checkBox;

    public ConfirmClickListener(InflateMenuRunnable owner, View mask, CheckBox checkBox) {
        this.owner = owner;
        this.mask = mask;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        MiFloatManager manager = owner.manager;
        ViewHelper.removeFromParent(MiFloatManager.getDialogView(manager));
        ViewHelper.removeFromParent(mask);
        manager.closeMenu();
        manager.hideFloat();
        // An unticked box ends here, so the stored enabled flag is not changed and no second
        // dialog opens.
        if (!checkBox.isChecked()) {
            return;
        }
        Context context = MiFloatManager.getContext(manager);
        FloatPreferences.setFloatEnabled(context, false);
        Dialog dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        Button enable = new Button(context);
        enable.setText("Shake to show");
        Button disable = new Button(context);
        disable.setText("Keep hidden");
        layout.addView(enable);
        layout.addView(disable);
        dialog.setContentView(layout);
        // The same callback goes to both button listeners, and whichever one runs it queues the
        // toast on the handler rather than showing it inline.
        MiFloatManager.FloatCallback callback = () -> MiFloatManager.getHandler(manager).post(new ToastTask(manager));
        enable.setOnClickListener(new EnableFloatClickListener(manager, dialog, callback));
        disable.setOnClickListener(new DisableFloatClickListener(manager, dialog, callback));
        dialog.show();
    }
}
