/*
 * Click handler for a timeout dialog that only dismisses the dialog and leaves the game's
 * activities running, unlike the exit handler.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

public class TimeoutCancelListener implements View.OnClickListener {
    public final AntiDialogController controller;
    public final AlertDialog dialog;

    public TimeoutCancelListener(AntiDialogController controller, AlertDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
