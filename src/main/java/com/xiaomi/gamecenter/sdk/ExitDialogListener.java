/*
 * Handles the positive-button click of the dialog that ExitDialogTask builds: it calls
 * FloatUtil.open with the task's activity and a fixed decoded string, then dismisses the dialog.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtil;

import stringcrypt.runtime.core.text.codec.StringDecoder2;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the task only to reach its activity.
     */
    public final ExitDialogTask owner;

    public ExitDialogListener(ExitDialogTask exitDialogTask) {
        this.owner = exitDialogTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 217, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FloatUtil.open(this.owner.activity, StringDecoder2.decode(new byte[]{}, 171), "");
        // Runs after FloatUtil.open, so an exception from open leaves the dialog showing.
        dialogInterface.dismiss();
    }
}
