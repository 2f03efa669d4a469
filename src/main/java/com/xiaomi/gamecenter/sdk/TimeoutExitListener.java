/*
 * Click handler for a timeout dialog's exit button. It dismisses the dialog, then finishes every
 * activity in the task affinity of the activity MiAntiSDK currently tracks.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;

public class TimeoutExitListener implements View.OnClickListener {
    public final AntiDialogController controller;
    public final AlertDialog dialog;

    public TimeoutExitListener(AntiDialogController controller, AlertDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // getActivity returns null when no activity was set or the weak reference was cleared; in
        // that case only the dialog closes.
        Activity activity = MiAntiSDK.getActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
    }
}
