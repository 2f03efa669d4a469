// Stand-in for the mediation ad SDK's template loader: every load answers with one plain template ad.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlainAdView;

import java.util.ArrayList;
import java.util.List;

public class MMAdTemplate {

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final Context context;

    public MMAdTemplate(Context context, String tagId) {
        this.context = context;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        PlainAdView.later(new Runnable() {
            @Override
            public void run() {
                List<MMTemplateAd> ads = new ArrayList<>();
                ads.add(new MMTemplateAd(context, config));
                listener.onTemplateAdLoaded(ads);
            }
        });
    }
}
