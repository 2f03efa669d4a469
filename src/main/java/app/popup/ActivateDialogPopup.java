/*
 * Shows the same kind of activation prompt as a Dialog over the current activity, titled from the
 * ad's brand. As with the banner variant, the constructor registers with LauncherRegistry so that
 * a true onResult dismisses it. Button clicks and the dialog's show and dismiss events go to the
 * caller's Callback. A task posted on the view calls dismiss once the ad's exposure time has
 * passed, and adjustDialogWidth sizes the window before it appears.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import ad.cache.CachedAdInfo;
import ad.loader.ActivityHolder;
import ad.loader.LauncherRegistry;
import ad.loader.StateCallback;
import ad.net.ActivityUtils;
import ad.net.AppGlobals;
import ad.net.ResourceIds;
import ad.reflect.DeviceInfo;
import str.codec.core.decode.impl.StringDecoder;
import str.codec.core.decode.impl.StringDecoder2;

public class ActivateDialogPopup implements PopupController, StateCallback {
    /**
     * Set in show; cleared by dismiss only when the dialog was still showing.
     */
    public Dialog dialog;

    public ActivateDialogPopup() {
        LauncherRegistry.getInstance().register(this);
    }

    @Override
    public void onResult(boolean result) {
        if (result)
            dismiss();
    }

    @Override
    public void dismiss() {
        // Once the dialog is dismissed and the field is cleared, later calls do nothing. This
        // covers the timer firing after onResult has already closed it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void show(CachedAdInfo info, final Callback callback) {
        // A null ad returns before anything is built, so no callback fires.
        if (info == null) return;
        final Activity activity = ActivityHolder.getInstance().getActivity();
        if (activity == null || ActivityUtils.isActivityGone(activity)) return;
        final ActivatePopupStyleViewA styleView = ActivatePopupStyleViewA.a(activity);
        styleView.setTitle(buildTitle(info));
        styleView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onCancelClick(v);
            }
        });
        styleView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onOpenClick(v);
            }
        });
        // Close the popup on its own once the exposure time has passed
        styleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, info.getPopExposedTime());
        // The dialog theme is a resource id looked up by a decoded name.
        dialog = new Dialog(activity, ResourceIds.getIdForTypeF(StringDecoder2.decode(new byte[]{}, 86)));
        dialog.setContentView(styleView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null)
                    callback.onShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null)
                    callback.onDismiss();
            }
        });
        // Sizing happens before show, so the window opens at the adjusted width.
        adjustDialogWidth(dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes it, so it ends only through dismiss().
        dialog.setCancelable(false);
        dialog.show();
    }

    public final String buildTitle(CachedAdInfo info) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 177));
        sb.append(StringDecoder.decode(new byte[]{}, 152));
        sb.append(TextUtils.isEmpty(info.getBrand()) ? "" : info.getBrand());
        sb.append(StringDecoder.decode(new byte[]{}, 92));
        sb.append(StringDecoder2.decode(new byte[]{}, 13));
        return sb.toString();
    }

    /**
     * Leaves the size unchanged when the dialog has no window or the window has no attributes.
     */
    public final void adjustDialogWidth(Dialog dialog) {
        final Window window = dialog.getWindow();
        if (window == null) return;
        final WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes == null) return;
        // Screen width minus a 12dp margin on each side
        attributes.width = DeviceInfo.getMinScreenSide(AppGlobals.getAppContext()) - DeviceInfo.dpToPx(AppGlobals.getAppContext(), 12.0F) * 2;
        // For example, with a 1080px short side and 12dp equal to 36px, the width above is 1080 -
        // 72 = 1008px. The shorter side is used, so the same width applies in landscape. Height
        // wraps the content.
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }
}
