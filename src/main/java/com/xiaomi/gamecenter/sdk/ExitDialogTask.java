/*
 * Runnable that builds and shows an alert dialog with a decoded title, a message and a single
 * positive button whose click goes to ExitDialogListener. Because it creates and shows a dialog,
 * it must run on the UI thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import stringcrypt.runtime.core.text.codec.StringDecoder;
import stringcrypt.runtime.core.text.codec.StringDecoder2;

public class ExitDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final MiCommplatform platform;

    public ExitDialogTask(MiCommplatform miCommplatform, Activity activity) {
        this.platform = miCommplatform;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The builder is tied to the activity, so that activity must still be alive when run
        // executes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(StringDecoder2.decode(new byte[]{}, 164));
        builder.setMessage(StringDecoder2.decode(new byte[]{}, 10));
        // Passes this task so the listener can reach the activity.
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 227), new ExitDialogListener(this));
        builder.create().show();
    }
}
