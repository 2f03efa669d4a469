package com.xiaomi.gamecenter.sdk;

import android.view.View;

public class ExitDialogFirstButtonListener implements View.OnClickListener {
    public final ExitConfirmDialogTask task;

    public ExitDialogFirstButtonListener(ExitConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.dialog.dismiss();
        task.activity.finishAffinity();
    }
}
