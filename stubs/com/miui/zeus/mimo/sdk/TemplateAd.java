// Stand-in for the ad SDK's template ad facade: only its listener type is used.
package com.miui.zeus.mimo.sdk;

public class TemplateAd {

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int code, String message);
    }
}
