// Stand-in for the ad SDK's reward video screen: a plain ad filling the activity; "Close" or "Skip" ends it.
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.ad.mediation.PlainAdView;

public class RewardVideoAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        setContentView(new PlainAdView(this, null, finish, finish));
    }
}
