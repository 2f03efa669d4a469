/*
 * Handles the tap that turns sensor tracking off from a dialog. It stores false under a key from
 * StringDecoder in a private preferences file, unregisters the manager's sensor listener, closes
 * the dialog and then notifies the optional callback. The manager's context, sensor manager and
 * listener are all reached through MiFloatManager's static accessors.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strguard.runtime.support.text.decoder.StringDecoder;

/**
 * 禁用按钮点击监听器
 */
public class DisableFloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    public final Dialog dialog;
    public final MiFloatManager.FloatCallback callback;

    public DisableFloatClickListener(MiFloatManager floatManager,
                              Dialog dialog,
                              MiFloatManager.FloatCallback callback) {
        this.floatManager = floatManager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy reports the call as supported, the whole body is skipped, so nothing is
        // saved and the dialog stays open.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false,
                1251, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor sharedPreferencesEditor = MiFloatManager.getContext(floatManager).getSharedPreferences(StringDecoder.decode(new byte[0], 41), 0).edit();
        sharedPreferencesEditor.putBoolean(StringDecoder.decode(new byte[0], 78), false);
        // apply() commits the edit asynchronously, so the click does not wait on disk.
        sharedPreferencesEditor.apply();
        // Stops events reaching the same listener object that the enable listener registers on the
        // accelerometer.
        MiFloatManager.getSensorManager(floatManager).unregisterListener(MiFloatManager.getSensorListener(floatManager));
        dialog.dismiss();
        // The callback is optional; a null one is skipped, and the dialog has already been
        // dismissed by then.
        if (callback != null) {
            callback.onDialogClosed();
        }
    }
}
