// Stand-in for the mediation ad SDK's banner loader: every load answers with one plain banner.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlainAdView;

import java.util.ArrayList;
import java.util.List;

public class MMAdBanner {

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    private final Context context;

    public MMAdBanner(Context context, String tagId) {
        this.context = context;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        PlainAdView.later(new Runnable() {
            @Override
            public void run() {
                List<MMBannerAd> ads = new ArrayList<>();
                ads.add(new MMBannerAd(context, config));
                listener.onBannerAdLoaded(ads);
            }
        });
    }
}
