/*
 * Holds one shared controller that reacts to the game-center service connection: on connect it
 * pushes the current anti settings to the service, on timeout it shows a blocking dialog, and when
 * the timeout is cancelled it hides that dialog. init must run before applyAntiSettings, because
 * that method reads the package name and host version through the stored context. Both dialog
 * builders take the Activity from MiAntiSDK and do nothing when it is null. The dialog field is
 * shared: the timeout dialog is built once and reused, while the connect-failed dialog hides and
 * replaces whatever is stored there.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import stringguard.runtime.core.codec.decoder.StringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder2;

public class AntiDialogController implements SDKConnection.Callback {
    /**
     * Passed to every PatchProxy.proxy call below; when that call reports isSupported, the method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly, and the constructor is private, so getInstance is the only way to reach the
     * controller.
     */
    private final static AntiDialogController INSTANCE = new AntiDialogController();
    /**
     * The last dialog built. showTimeoutDialog reuses it, and showConnectFailedDialog replaces it.
     */
    private AlertDialog dialog;
    private Context context;

    private AntiDialogController() {}

    public static AntiDialogController getInstance() {
        return INSTANCE;
    }
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 292, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity. A null argument throws here.
        this.context = context.getApplicationContext();
    }
    public void applyAntiSettings(IGameCenterSDK iGameCenterSDK) {
        if (PatchProxy.proxy(new Object[]{iGameCenterSDK}, this, changeQuickRedirect, false, 297,
                new Class[]{IGameCenterSDK.class}, void.class).isSupported) {
            return;
        }
        if (iGameCenterSDK != null) {
            try {
                Logger.e(StringDecoder.decode(new byte[]{}, 217) + MiAntiConstants.antiEnabled);
				// A value of zero or below means the version is unknown. It is then read from the
				// host once and cached in the shared static field.
				if (MiAppInfo.sServiceVerCode <= 0) {
                    MiAppInfo.sServiceVerCode = AppInfo.getHostVersionCode(context);
                }
                String pkgName = context.getPackageName();
                // Above 6010100 the setting is sent both ways. For example, antiEnabled false
                // gives disableAnti(pkg, true).
                if (MiAppInfo.sServiceVerCode > 6010100) {
                    iGameCenterSDK.disableAnti(pkgName, !MiAntiConstants.antiEnabled);//参数T：关闭  F：开启
                    // Heartbeat control is sent only from 7000500. When anti is off, the local
                    // reporter flag is cleared before the service is told.
                    if (MiAppInfo.sServiceVerCode >= 7000500) {
                        if (!MiAntiConstants.antiEnabled) {
                            HeartBeatTimeReporter.reportEnabled = false;
                        }
                        iGameCenterSDK.disableHeartBeatReport(pkgName,MiAntiConstants.antiEnabled ? false : true);
                    }
                } else {
                    // At or below 6010100 only enabling is sent to the service. Disabling only
                    // clears the local heartbeat flag.
                    if (MiAntiConstants.antiEnabled) {//低版本模式
                        iGameCenterSDK.disableAnti(pkgName, false);
                        if (MiAppInfo.sServiceVerCode >= 7000500) {
                            iGameCenterSDK.disableHeartBeatReport(pkgName, false);
                        }
                    } else {
                        HeartBeatTimeReporter.reportEnabled = false;
                    }
                }
            } catch (RemoteException e) {
                // A remote failure is only logged. Nothing is retried, and the settings already
                // sent stay as they were.
                Logger.e((StringDecoder.decode(new byte[]{}, 133)));
            }
        }
    }

    @Override
    public void connected(IGameCenterSDK iGameCenterSDK) {
        if (PatchProxy.proxy(new Object[]{iGameCenterSDK}, this, changeQuickRedirect, false, 293,
                new Class[]{IGameCenterSDK.class}, void.class).isSupported) {
            return;
        }
        // Each new connection applies the settings again.
        this.applyAntiSettings(iGameCenterSDK);
    }

    @Override
    public void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], void.class).isSupported) {
            return;
        }
        showTimeoutDialog();
    }

    @Override
    public void onTimeoutCanceled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], void.class).isSupported) {
            return;
        }
        dismissDialog();
    }

    public void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 299, new Class[0], void.class).isSupported) {
            return;
        }
        // Does nothing when no dialog was created yet or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onConnectFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 296, new Class[0], void.class).isSupported) {
            return;
        }
        showConnectFailedDialog();
    }

    private void showTimeoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 298, new Class[0], void.class).isSupported) {
            return;
        }
        // Touch is turned off before the dialog check, so this happens even when no Activity is
        // available.
        MiCommplatform.getInstance().setTouch(false);
        // The first call builds the dialog. Later calls only show the stored one again, so its
        // listeners stay bound to that first dialog and Activity.
        if (dialog == null) {
            Logger.e(StringDecoder.decode(new byte[]{}, 7));
            if (MiAntiSDK.getActivity() == null) {
                return;
            }
            final Activity activity = MiAntiSDK.getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View v = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, StringDecoder.decode(new byte[]{}, 154)), null);
            Button btn_exit = (Button) v.findViewById(ResourceUtils.getId(activity, StringDecoder.decode(new byte[]{}, 118)));
            Button btn_cancel = (Button) v.findViewById(ResourceUtils.getId(activity, StringDecoder.decode(new byte[]{}, 99)));
            Button msg_download = (Button) v.findViewById(ResourceUtils.getId(activity, StringDecoder2.decode(new byte[]{}, 156)));
            // The dialog is shown before setContentView so that the custom view replaces the
            // content the dialog installs when first shown.
            dialog = builder.create();
            dialog.show();
            dialog.getWindow().setContentView(v);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Neither back nor an outside touch closes it; only the button listeners can.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            btn_exit.setOnClickListener(new TimeoutExitListener(this, dialog));
            btn_cancel.setOnClickListener(new TimeoutCancelListener(this, dialog));
            msg_download.setOnClickListener(new OpenHyLinkListener(this, activity));
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Unlike the timeout dialog, this one is built anew on every call.
     */
    public void showConnectFailedDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 300, new Class[0], void.class).isSupported) {
            return;
        }
        if (MiAntiSDK.getActivity() == null) {
            return;
        }
        final Activity activity = MiAntiSDK.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View v = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, StringDecoder.decode(new byte[]{}, 187)), null);
        Button btn_cancel = (Button) v.findViewById(ResourceUtils.getId(activity, StringDecoder.decode(new byte[]{}, 70)));
        Button btn_continue = (Button) v.findViewById(ResourceUtils.getId(activity, StringDecoder.decode(new byte[]{}, 11)));
        // Any dialog this controller still shows is hidden before the field is overwritten, so the
        // old one does not stay on screen unreferenced.
        dismissDialog();
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        btn_cancel.setOnClickListener(new ConnectFailedCancelListener(this, activity, dialog));
        btn_continue.setOnClickListener(new OpenBrowserListener(this, activity));
    }
}
