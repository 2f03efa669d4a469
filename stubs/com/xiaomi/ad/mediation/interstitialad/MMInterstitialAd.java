// Stand-in for the mediation ad SDK's (older) interstitial ad, which the project only releases.
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {

    public void onDestroy() {
    }
}
