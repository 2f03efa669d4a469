/*
 * Keeps standard interstitial ads from the mediation SDK keyed by AdController id, with one method
 * that removes and destroys a single entry.
 */
package ad.banner.manager;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import app.ads.manager.AdController;

public class InterstitialAdCache {


    public InterstitialAdCache() {
        this.ads = new SparseArray<MMInterstitialAd>();
    }

    public boolean hasPermissions(String... permissionsToCheck) {
        return true;
    }

    public SparseArray<MMInterstitialAd> ads ;


    /**
     * A missing entry or a null controller throws inside the try and is absorbed, leaving the map
     * unchanged.
     */
    public void releaseAd(final AdController adController) {
        try {
            int id = adController.getId();
            MMInterstitialAd ad = ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        } catch (Exception exception) {
        }
    }

}
