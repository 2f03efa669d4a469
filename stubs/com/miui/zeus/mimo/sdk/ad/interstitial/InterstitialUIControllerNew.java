// Stand-in for the ad SDK's newer interstitial screen: the plain interstitial over the activity, with the background it is given.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

public class InterstitialUIControllerNew extends InterstitialUIController {

    private Bitmap background;

    public void a(Bitmap background) {
        this.background = background;
    }
}
