/*
 * Contract for popups: show an ad with a listener, dismiss it, and report four UI events.
 */
package app.popup;

import android.view.View;

import ad.cache.CachedAdInfo;

public interface PopupController {
    void show(CachedAdInfo info, Callback callback);

    void dismiss();

    interface Callback {
        void onShow();

        void onDismiss();

        void onCancelClick(View v);

        void onOpenClick(View v);
    }
}
