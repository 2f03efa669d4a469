/*
 * Forwards splash-ad requests for a controller to the shared SplashAdManager singleton, and
 * handles closing, clearing and releasing a controller itself.
 */
package ad.banner.manager;

import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.ads.manager.AdManager;

public class SplashAdHelper {
    public void onRequestReady(AdController adRequest) {
        SplashAdManager.getInstance().onRequestReady(adRequest);
    }

    public void load(AdController adRequest) {
        SplashAdManager.getInstance().load(adRequest);
    }

    public void loadWithHost(AdController adRequest, AdCallback adCallback) {
        SplashAdManager.getInstance().loadWithHost(adRequest, adCallback);
    }

    public void destroy(AdController adRequest) {
        adRequest.close();
    }

    public void clearAd(AdController adRequest) {
        SplashAdManager manager = SplashAdManager.getInstance();
        // Compares by identity, so clearing with an old controller leaves a newer request in the
        // manager untouched; only a match sets the field to null.
        if (manager.request == adRequest) {
            manager.request = null;
        }
    }

    public boolean isAvailable(String... str) {
        return true;
    }

    public void release(AdController adRequest) {
        // A null controller is ignored; otherwise it is destroyed first and its unit id is then
        // logged through AdManager.
        if (adRequest != null) {
            adRequest.destroy();
            AdManager.getInstance().logAdEvent(adRequest.getUnitId());
        }
    }
}
