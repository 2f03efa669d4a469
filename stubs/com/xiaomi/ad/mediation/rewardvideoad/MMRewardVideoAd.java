// Stand-in for the mediation ad SDK's loaded reward video: a plain view over the activity; "Close" counts as watched, "Skip" does not.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlainAdView;

public class MMRewardVideoAd {

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }

    private final MMAdConfig config;
    private RewardVideoAdInteractionListener listener;
    private PlainAdView view;

    MMRewardVideoAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final RewardVideoAdInteractionListener l = listener;
        if (activity == null) {
            if (l != null) {
                l.onAdError(this, new MMAdError(-1, "no activity"));
            }
            return;
        }
        view = new PlainAdView(activity, new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdClicked(MMRewardVideoAd.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdVideoComplete(MMRewardVideoAd.this);
                    l.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                    l.onAdClosed(MMRewardVideoAd.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdVideoSkipped(MMRewardVideoAd.this);
                    l.onAdClosed(MMRewardVideoAd.this);
                }
            }
        });
        if (view.showOver(activity)) {
            if (l != null) {
                l.onAdShown(this);
            }
        } else if (l != null) {
            l.onAdError(this, new MMAdError(-1, "no content view"));
        }
    }

    public void destroy() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
