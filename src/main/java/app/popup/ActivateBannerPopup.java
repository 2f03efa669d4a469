/*
 * Shows an activation prompt as a floating window over the current activity, built from a cached
 * ad's icon, a brand-based title and open and cancel buttons. The constructor registers the
 * instance with LauncherRegistry as a StateCallback, and a true onResult hides the window. Button
 * clicks and the view's attach and detach go to the caller's Callback; each call is skipped when
 * the callback is null.
 */
package app.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import ad.cache.CachedAdInfo;
import ad.loader.ActivityHolder;
import ad.loader.LauncherRegistry;
import ad.loader.StateCallback;
import ad.net.ActivityUtils;
import app.ad.popup.FloatingAdWindow;
import str.codec.core.decode.impl.StringDecoder;
import str.codec.core.decode.impl.StringDecoder2;

public class ActivateBannerPopup implements PopupController, StateCallback {
    /**
     * Window from the latest show; null before any show and after dismiss, so a second dismiss
     * does nothing.
     */
    public FloatingAdWindow popup;

    public ActivateBannerPopup() {
        LauncherRegistry.getInstance().register(this);
    }

    @Override
    public void onResult(boolean result) {
        if (result)
            dismiss();
    }

    @Override
    public void dismiss() {
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    @Override
    public void show(CachedAdInfo info, final Callback callback) {
        final Activity activity = ActivityHolder.getInstance().getActivity();
        // With no activity, or one that is gone, nothing is shown and no callback method is ever
        // called.
        if (activity == null || ActivityUtils.isActivityGone(activity)) return;
        final ActivatePopupStyleViewB view = ActivatePopupStyleViewB.a(activity);
        view.setImage(info.getIconUrl());
        view.setTitle(buildTitle(info));
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onOpenClick(v);
            }
        });
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onCancelClick(v);
            }
        });
        // Attach and detach of the view stand for show and dismiss of the popup
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (callback != null)
                    callback.onShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (callback != null)
                    callback.onDismiss();
            }
        });
        // The ad's exposure time is handed to the window together with the view.
        popup = FloatingAdWindow.create(view, info.getPopExposedTime());
        popup.show();
    }

    /**
     * Joins two fixed decoded pieces, the brand, then two more fixed pieces.
     */
    public final String buildTitle(CachedAdInfo info) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 18));
        sb.append(StringDecoder.decode(new byte[]{}, 156));
        // TextUtils.isEmpty is true for null or "", so a missing brand adds nothing and the title
        // is just the fixed pieces.
        sb.append(TextUtils.isEmpty(info.getBrand()) ? "" : info.getBrand());
        sb.append(StringDecoder.decode(new byte[]{}, 115));
        sb.append(StringDecoder2.decode(new byte[]{}, 131));
        return sb.toString();
    }
}
