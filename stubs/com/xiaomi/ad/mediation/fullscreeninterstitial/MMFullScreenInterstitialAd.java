// Stand-in for the mediation ad SDK's loaded full-screen interstitial: a plain view over the activity.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.PlainAdView;

public class MMFullScreenInterstitialAd {

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    private FullScreenInterstitialAdInteractionListener listener;
    private PlainAdView view;

    MMFullScreenInterstitialAd() {
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final FullScreenInterstitialAdInteractionListener l = listener;
        if (activity == null) {
            if (l != null) {
                l.onAdRenderFail(this, -1, "no activity");
            }
            return;
        }
        view = new PlainAdView(activity, new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdClicked(MMFullScreenInterstitialAd.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdVideoComplete(MMFullScreenInterstitialAd.this);
                    l.onAdClosed(MMFullScreenInterstitialAd.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdVideoSkipped(MMFullScreenInterstitialAd.this);
                    l.onAdClosed(MMFullScreenInterstitialAd.this);
                }
            }
        });
        if (view.showOver(activity)) {
            if (l != null) {
                l.onAdShown(this);
            }
        } else if (l != null) {
            l.onAdRenderFail(this, -1, "no content view");
        }
    }

    public void onDestroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
