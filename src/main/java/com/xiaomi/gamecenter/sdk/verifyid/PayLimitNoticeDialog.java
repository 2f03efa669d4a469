/*
 * Shows a modal alert with OK and Cancel buttons that call onConfirm and onCancel on the callback.
 * The alert is not cancelable, so only a button closes it, and the shown dialog is returned to the
 * caller.
 */
package com.xiaomi.gamecenter.sdk.verifyid;

import android.app.Activity;
import android.app.AlertDialog;

public class PayLimitNoticeDialog {

    public interface PayLimitNoticeCallback {
        void onCancel();

        void onConfirm();
    }

    public static AlertDialog show(Activity activity, String message, PayLimitNoticeCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (d, w) -> callback.onConfirm())
                .setNegativeButton("Cancel", (d, w) -> callback.onCancel())
                .create();
        dialog.show();
        return dialog;
    }
}
