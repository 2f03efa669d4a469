package com.xiaomi.gamecenter.sdk;

import android.view.View;

public class ExitDialogSecondButtonListener implements View.OnClickListener {
    public final ExitConfirmDialogTask task;

    public ExitDialogSecondButtonListener(ExitConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.dialog.dismiss();
    }
}
