package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public class ConnectFailedCancelListener implements View.OnClickListener {
    public final AntiDialogController controller;
    public final Activity activity;
    public final AlertDialog dialog;

    public ConnectFailedCancelListener(AntiDialogController controller, Activity activity, AlertDialog dialog) {
        this.controller = controller;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MiCommplatform.getInstance().setTouch(false);
    }
}
