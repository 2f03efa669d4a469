/*
 * Loads and shows full-screen interstitial ads through the mediation SDK on behalf of an
 * AdController. loadAd builds a config sized to the promo layout mode and requests an ad. On
 * success it stores the ad in the shared ads map under the controller's id. showAd later takes
 * that entry, attaches an interaction listener and displays it after a delay. The map and the
 * adShown flag are the state the methods share, and loadAd has to succeed for an id before showAd
 * can display anything.
 */
package ad.banner.manager;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.stats.report.DailyReporter;
import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.ads.manager.AdManager;
import app.ads.sdk.runtime.SdkManager;
import app.promo.ui.PromoConfig;
import app.cache.util.AppLog;
import app.cache.util.MainThread;
import app.strings.codec.core.impl.StringCodec;
import app.strings.codec.core.impl.StringDecoder;

public class FullScreenInterstitialAdapter {


    /**
     * Set false before each show and true in onAdShown, so onAdClosed reports a shown close only
     * for an ad that actually appeared; one field serves every show made through this adapter.
     */
    public boolean adShown;

    public FullScreenInterstitialAdapter() {
        this.ads = new SparseArray<>();
    }

    /**
     * Returns true for any permissions passed, including an empty list, without looking at them.
     */
    public boolean hasPermissions(String... permissionsToCheck) {
        return true;
    }

    /**
     * Holds at most one loaded ad per controller id, and a later successful load for the same id
     * replaces the earlier entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads;

    public void loadAd(final AdController controller) {

        String loadMessage = StringDecoder.decode(new byte[]{}, 208) + controller.getId();
        AppLog.logTrace(StringCodec.decode(new byte[]{}, 135), loadMessage);
        // The ad is bound to the current top activity at load time; without one, the request is
        // reported as an error and no SDK object is created.
        final Activity activity = SdkManager.getSharedInstance().getTopActivity();


        if (activity == null) {
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 164));
            controller.reportError(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 218), "", "");
            return;
        }

        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        mmAdConfig.setInsertActivity(activity);
        // An orientation of 0 selects the landscape layout
        boolean isVertical = PromoConfig.getInstance().getLayoutMode() != 0;
        // Example: layout mode 1 gives a vertical 1080x1920 image and view, while mode 0 swaps
        // both to 1920x1080 with horizontal video.
        if (isVertical) {
            mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mmAdConfig.imageHeight = 1920;

            mmAdConfig.imageWidth = 1080;
            mmAdConfig.viewWidth = 1080;
            mmAdConfig.viewHeight = 1920;
        } else {
            mmAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mmAdConfig.imageHeight = 1080;

            mmAdConfig.imageWidth = 1920;
            mmAdConfig.viewWidth = 1920;
            mmAdConfig.viewHeight = 1080;
        }


        // The SDK object is built from the application context and the controller's ad unit id;
        // the activity reaches it only through the config.
        MMAdFullScreenInterstitial ad = new MMAdFullScreenInterstitial(SdkManager.getSharedInstance().getApplication(), controller.getAdUnitId());
        ad.onCreate();

        ad.load(mmAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                // The error code, text form and message are joined only for the log, while the
                // report carries the code as its own field and the external code plus message as
                // detail.
                String errorString = StringDecoder.decode(new byte[]{}, 150) + error.errorCode
                        + StringCodec.decode(new byte[]{}, 2) + error.toString()
                        + StringDecoder.decode(new byte[]{}, 3) + error.errorMessage;
                AppLog.logTrace(StringCodec.decode(new byte[]{}, 28), errorString);
                controller.reportLoadError(StringCodec.decode(new byte[]{}, 156), "", "" + error.errorCode, StringCodec.decode(new byte[]{}, 55) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 252) + error.errorMessage);

            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd interstitialAd) {

                String message = StringCodec.decode(new byte[]{}, 14) + controller.getId();
                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 93), message);
                // Stored before onLoaded and onReady so that a show started from either callback
                // finds the ad in the map.
                ads.put(controller.getId(), interstitialAd);
                controller.onLoaded();
                controller.onReady();
            }

        });

    }

    /**
     * Marks the controller closed, destroys its ad if one is stored and logs the controller's
     * event; unlike releaseAd, this leaves the map entry in place.
     */
    public void destroyAd(final AdController controller) {
        if (controller != null) {

            controller.markClosed();

            MMFullScreenInterstitialAd ad = ads.get(controller.getId());
            if (ad != null) {
                ad.onDestroy();
            }

            AdManager.getInstance().logAdEvent(controller.getEventName());
        }

    }

    /**
     * Removes and destroys the ad for the controller's id; when nothing is stored, the call on the
     * null ad throws and the catch absorbs it, so the method does nothing.
     */
    public void releaseAd(final AdController adController) {
        try {
            int id = adController.getId();
            MMFullScreenInterstitialAd ad = ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        } catch (Exception exception) {
        }
    }

    public void showAd(final AdController controller, final AdCallback callback) {
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 118) + controller.getId());
        // The ad is looked up first but used only after both guards below pass.
        MMFullScreenInterstitialAd ad = ads.get(controller.getId());

        // A missing activity is reported with its own error pair, separate from the missing-ad
        // report that follows.
        if (callback.getActivity() == null) {
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 105));

            controller.reportError(StringCodec.decode(new byte[]{}, 235), StringCodec.decode(new byte[]{}, 136), "", "");
            return;
        }

        // Reached only with an activity present, so this reports an id that was never loaded or
        // has already been removed.
        if (ad == null || callback.getActivity() == null) {
            AppLog.logTrace(StringCodec.decode(new byte[]{}, 159), StringCodec.decode(new byte[]{}, 179));
            controller.reportError(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 214), "", "");
            return;
        }

        // Reset before the listener is attached so that a close from this show is judged only by
        // its own onAdShown.
        adShown = false;
        ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                AppLog.logTrace(StringCodec.decode(new byte[]{}, 165), StringCodec.decode(new byte[]{}, 146));
                controller.onClicked();
            }

            @Override
            public void onAdShown(MMFullScreenInterstitialAd interstitialAd) {
                String message = StringDecoder.decode(new byte[]{}, 235) + controller.getId();
                AppLog.logTrace(StringCodec.decode(new byte[]{}, 229), message);
                adShown = true;
                controller.onShown();

                // Daily stats are recorded only when the ad actually displays, not when it loads.
                DailyReporter.reportAdInfo(controller);
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd interstitialAd, int code, String message) {
                String errorMessage = StringDecoder.decode(new byte[]{}, 40) + code + StringDecoder.decode(new byte[]{}, 40) + message;
                AppLog.logTrace(StringCodec.decode(new byte[]{}, 109), errorMessage);


                controller.reportError(StringCodec.decode(new byte[]{}, 68), "", "" + code, message);

                // A render failure removes and destroys the ad, so the id has to be loaded again
                // before another show.
                ads.remove(controller.getId());
                interstitialAd.onDestroy();

            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd interstitialAd) {
                String message = StringCodec.decode(new byte[]{}, 206);
                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 147), message);
                // Only a close that follows onAdShown counts as a shown close; markClosed and the
                // cleanup run either way.
                if (adShown) {
                    controller.onShownClosed();
                }

                controller.markClosed();

                ads.remove(controller.getId());
                interstitialAd.onDestroy();
            }

            // Video completion and skip are only logged and do not notify the controller.
            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 9), StringCodec.decode(new byte[]{}, 8));
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                AppLog.logTrace(StringCodec.decode(new byte[]{}, 246), StringCodec.decode(new byte[]{}, 18));
            }
        });

        // The display runs on the main thread 500 ms later and reads the callback's activity again
        // at that moment.
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                ad.showAd(callback.getActivity());

            }
        }, 500L);


    }


}
