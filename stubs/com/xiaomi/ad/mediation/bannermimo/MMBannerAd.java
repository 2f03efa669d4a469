// Stand-in for the mediation ad SDK's loaded banner: show puts a plain view into the banner container.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.PlainAdView;

public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }

    private final Context context;
    private final MMAdConfig config;

    MMBannerAd(Context context, MMAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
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
        }, null);
        if (view.showIn(config.getBannerContainer())) {
            listener.onAdShow();
        } else {
            listener.onAdRenderFail(-1, "no banner container");
        }
    }
}
