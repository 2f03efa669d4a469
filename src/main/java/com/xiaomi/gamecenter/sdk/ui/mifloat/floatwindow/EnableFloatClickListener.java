/*
 * Handles the tap that turns sensor tracking back on. It dismisses the dialog and stores the
 * system sensor manager on the float manager. It then registers the manager's listener on the
 * first accelerometer at UI rate and stores true under a key from StringDecoder in a private
 * preferences file. Last, it notifies the optional callback. Each outcome of the sensor lookup is
 * only logged, so the preference is saved whether or not registration worked.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strguard.runtime.support.text.decoder.StringDecoder;
import strguard.runtime.support.text.decoder.StringDecoder2;

import java.util.List;

/**
 * 启用按钮点击监听器
 */
public class EnableFloatClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    public final Dialog dialog;
    public final MiFloatManager.FloatCallback callback;

    public EnableFloatClickListener(MiFloatManager floatManager,
                             Dialog dialog,
                             MiFloatManager.FloatCallback callback) {
        this.floatManager = floatManager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false,
                1252, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed first, so it closes even when the sensor steps below only log.
        dialog.dismiss();
        // The service is fetched on every click and written back to the manager, replacing any
        // earlier reference.
        MiFloatManager.setSensorManager(floatManager,
                (SensorManager) MiFloatManager.getContext(floatManager)
                        .getSystemService(StringDecoder2.decode(new byte[0], 60)));
        // Without a sensor manager, registration is skipped, but the preference below is still
        // written as true.
        if (MiFloatManager.getSensorManager(floatManager) != null) {
            List<Sensor> gravityList =
                    MiFloatManager
                            .getSensorManager(floatManager)
                            .getSensorList(Sensor.TYPE_ACCELEROMETER);
            // There are three outcomes: a null list and an empty list are only logged, and
            // otherwise the first accelerometer in the list is used.
            if (gravityList == null) {
                Logger.e(StringDecoder2.decode(new byte[0], 91));
            } else if (gravityList.size() != 0) {
                // registerListener returns whether registration succeeded; that result is only
                // appended to the log. SENSOR_DELAY_UI asks for a rate suited to UI updates.
                boolean result = MiFloatManager.getSensorManager(floatManager).registerListener(MiFloatManager.getSensorListener(floatManager),
                        gravityList.get(0),
                        SensorManager.SENSOR_DELAY_UI);
                Logger.e(StringDecoder2.decode(new byte[0], 74) + result);
            } else {
                Logger.e(StringDecoder2.decode(new byte[0], 209));
            }
        }

        SharedPreferences.Editor sharedPreferencesEditor = MiFloatManager.getContext(floatManager)
                .getSharedPreferences(StringDecoder2.decode(new byte[0], 245), 0).edit();
        // This is written after the sensor work and is true regardless of the registration result.
        sharedPreferencesEditor.putBoolean(StringDecoder.decode(new byte[0], 144), true);
        sharedPreferencesEditor.apply();
        if (callback != null) {
            callback.onDialogClosed();
        }
    }
}
