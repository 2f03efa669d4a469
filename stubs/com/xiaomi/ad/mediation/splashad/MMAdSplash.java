// Stand-in for the mediation ad SDK's splash: a load shows a plain splash in the splash container.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlainAdView;

public class MMAdSplash {

    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);
    }

    private final Context context;

    public MMAdSplash(Context context, String tagId) {
        this.context = context;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        PlainAdView.later(new Runnable() {
            @Override
            public void run() {
                PlainAdView view = new PlainAdView(context, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismissed();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdSkip();
                    }
                });
                if (view.showIn(config.getSplashContainer())) {
                    listener.onAdShow();
                } else {
                    listener.onError(new MMAdError(-1, "no splash container"));
                }
            }
        });
    }
}
