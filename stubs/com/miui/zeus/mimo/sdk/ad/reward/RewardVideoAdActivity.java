// Stand-in for the ad SDK's reward video screen: a plain ad filling the activity that calls the listener the project registered for the ad id it is given; "Close" counts as watched, "Skip" does not.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.PlainAdView;

import ad.rewardvideo.cache.RewardAdCache;

public class RewardVideoAdActivity extends Activity {

    private RewardVideoAd.RewardVideoInteractionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = RewardAdCache.getInstance().getListener(adId());
        setContentView(new PlainAdView(this, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
                close();
            }
        }, new Runnable() {
            @Override
            public void run() {
                close();
            }
        }));
        if (listener != null) {
            listener.onAdPresent();
        }
    }

    private void close() {
        if (listener != null) {
            listener.onAdDismissed();
        }
        finish();
    }

    private long adId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof Long) {
                    return (Long) value;
                }
            }
        }
        return -1;
    }
}
