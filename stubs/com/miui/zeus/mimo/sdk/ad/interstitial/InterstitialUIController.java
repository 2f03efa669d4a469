// Stand-in for the ad SDK's interstitial screen: a plain ad over the activity that calls the show, click and close listeners.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.xiaomi.ad.mediation.PlainAdView;

public class InterstitialUIController {

    private PlainAdView view;

    public void a(Activity activity, BaseAdInfo adInfo, final InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity == null || adInfo == null) {
            if (listener != null) {
                listener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
            }
            return;
        }
        e();
        view = new PlainAdView(activity, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                view = null;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        }, null);
        if (view.showOver(activity)) {
            if (listener != null) {
                listener.onAdShow();
            }
        } else if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    public void e() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
