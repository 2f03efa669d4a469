/*
 * Builds a modal two-button dialog from an inflated layout on the given activity and shows it.
 * Touch is switched off on the platform singleton before the dialog is built. Each button gets a
 * listener that is handed this task, so the listeners can reach the activity and the dialog field.
 * Because run creates and shows views, it is meant to run on the main thread, as Android dialog
 * calls require.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import encoded.strings.runtime.text.decoder.StringDecoder;
import encoded.strings.runtime.text.decoder.StringDecoder2;

public class ExitConfirmDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;
    public final Activity activity;
    /**
     * Stays null until run assigns it, and that happens before either listener is created.
     */
    public AlertDialog dialog;

    public ExitConfirmDialogTask(MiCommplatform commplatform, Activity activity) {
        this.commplatform = commplatform;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skip when a hotfix patch has replaced this method.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiCommplatform.getInstance().setTouch(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        View view = LayoutInflater.from(this.activity).inflate(ResourceUtils.getLayoutId(this.activity, StringDecoder.decode(new byte[]{}, 84)), null);
        Button button = (Button) view.findViewById(ResourceUtils.getId(this.activity, StringDecoder2.decode(new byte[]{}, 42)));
        Button button2 = (Button) view.findViewById(ResourceUtils.getId(this.activity, StringDecoder2.decode(new byte[]{}, 37)));
        dialog = builder.create();
        dialog.show();
        // The inflated view is set on the window after show(), once the window's content exists,
        // so it replaces the builder's default body.
        dialog.getWindow().setContentView(view);
        // 17 is Gravity.CENTER (CENTER_VERTICAL 16 | CENTER_HORIZONTAL 1), which centres the
        // dialog window.
        dialog.getWindow().setGravity(17);
        // Back presses and taps outside leave the dialog open, so the two buttons are how the user
        // answers it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        button2.setOnClickListener(new ExitDialogSecondButtonListener(this));
        button.setOnClickListener(new ExitDialogFirstButtonListener(this));
    }

}
