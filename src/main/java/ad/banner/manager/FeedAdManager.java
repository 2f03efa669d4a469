/*
 * Loads one rendered template ad per request through the mediation SDK, then shows it later.
 * dispatchAdLoad builds a fresh container and a config sized from adWidth. On success it stores
 * the ad and its container in two maps keyed by the request id. onAdReady takes them out, hands
 * the container to the host callback and starts the show. removeAd and closeAd undo what a load
 * stored, and adWidth stays zero until initAdSize runs.
 */
package ad.banner.manager;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.ads.sdk.common.view.ViewUtils;
import app.ads.sdk.runtime.SdkManager;
import app.cache.util.AppLog;
import app.cache.util.DeviceInfo;
import app.cache.util.IntPair;
import app.net.info.BitmapOptionsHolder;
import app.stats.report.DailyReporter;

import java.util.List;

/** The feed handler of the mediation layer: a rendered feed ad, loaded ahead and shown in the host's container. */
public class FeedAdManager {
    public static final String TAG = "FeedAdManager";
    /**
     * The shorter screen side from DeviceInfo, later passed through dpToPx as the ad view width.
     */
    public int adWidth;
    /**
     * Loaded ads waiting to be shown, keyed by AdController id; an entry leaves once showing
     * starts or the ad is torn down.
     */
    public SparseArray<MMTemplateAd> ads = new SparseArray<>();
    /**
     * The container each ad renders into, with the same key as ads; unlike ads it stays after
     * onAdReady, so removeAd can still detach it.
     */
    public SparseArray<FrameLayout> containers = new SparseArray<>();

    /**
     * The args are ignored and the result is always true. Taking the smaller side gives the
     * portrait width in either orientation, e.g. a 2340x1080 screen gives 1080.
     */
    public boolean initAdSize(String... args) {
        IntPair screenSize = DeviceInfo.getScreenSize(SdkManager.getSharedInstance().getApplication());
        adWidth = Math.min(screenSize.getFirst(), screenSize.getSecond());
        return true;
    }

    public void dispatchAdLoad(final AdController controller) {
        // Without a foreground activity neither the container nor the SDK object can be built, so
        // the load fails at once.
        Activity activity = SdkManager.getSharedInstance().getTopActivity();
        if (activity == null) {
            AppLog.logDebug(TAG, "no activity for feed " + controller.getId());
            controller.reportLoadFailure("", "no activity", "", "");
            return;
        }
        // Created before the load and captured by the listener, so a successful load pairs the ad
        // with the exact view it renders into.
        final FrameLayout container = new FrameLayout(activity);
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.adCount = 1;
        // A fixed image size close to 16:9, since 1080 / 608 is about 1.78.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 608;
        adConfig.viewWidth = BitmapOptionsHolder.dpToPx(activity, adWidth);
        // Integer division keeps 16:9, e.g. a view width of 1080 gives 1080 * 9 / 16 = 607.
        adConfig.viewHeight = adConfig.viewWidth * 9 / 16;
        adConfig.setTemplateContainer(container);
        MMAdTemplate feedAd = new MMAdTemplate(activity, controller.getPlacementId());
        feedAd.onCreate();
        feedAd.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // Only the first ad is used, matching adCount of one; a null or empty list or a
                // null first entry counts as a failed load.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    controller.reportLoadFailure("", "no feed ad", "", "");
                    return;
                }
                // A second successful load for the same id replaces the stored ad and container.
                ads.put(controller.getId(), list.get(0));
                containers.put(controller.getId(), container);
                controller.onLoaded();
            }

            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                AppLog.logDebug(TAG, "feed load error " + error.errorCode + " " + error.errorMessage);
                // The SDK error code goes in the third field, and the external code plus message
                // go in the fourth.
                controller.reportLoadFailure("", "", "" + error.errorCode, error.externalErrorCode + " " + error.errorMessage);
            }
        });
    }

    public void onAdReady(final AdController controller, AdCallback callback) {
        final MMTemplateAd feedAd = ads.get(controller.getId());
        FrameLayout container = containers.get(controller.getId());
        // Showing needs a stored ad and container from a successful load and a callback with an
        // activity; if any is missing, the request is reported as an error and nothing is shown.
        if (feedAd == null || container == null || callback == null || callback.getActivity() == null) {
            controller.reportError("", "feed not ready", "", "");
            return;
        }
        // The ad leaves the map before showing, so a second onAdReady for the same id fails the
        // check above instead of showing it twice.
        ads.remove(controller.getId());
        // Detaching first lets the host attach the container under its own parent even if an
        // earlier show left it attached elsewhere.
        ViewUtils.removeFromParent(container);
        callback.onViewEvent(container, controller.getContainerName());
        feedAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdClicked() {
                controller.onClicked();
            }

            @Override
            public void onAdDismissed() {
                // A dismissal drops the stored entries and also destroys the controller.
                closeAd(controller);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdRenderFailed() {
                controller.reportError("", "feed render failed", "", "");
                // On render failure, as on onError, only the stored entries are dropped; the
                // controller itself is not destroyed here.
                removeAd(controller);
            }

            @Override
            public void onAdShow() {
                controller.onShown();
                DailyReporter.reportAdInfo(controller);
            }

            @Override
            public void onError(MMAdError error) {
                controller.reportError("", "", "" + error.errorCode, error.externalErrorCode + " " + error.errorMessage);
                removeAd(controller);
            }
        });
        // The ad has already left the ads map by now, so this callback holds its own reference in
        // order to destroy it with the controller.
        controller.setDestroyCallback(new AdController.DestroyCallback() {
            @Override
            public void onDestroy() {
                feedAd.destroy();
            }
        });
    }

    public void closeAd(AdController controller) {
        if (controller == null) {
            return;
        }
        removeAd(controller);
        controller.destroy();
    }

    /**
     * The ad is destroyed only if it is still in ads, which is no longer true after onAdReady; the
     * container is detached and forgotten either way.
     */
    public void removeAd(AdController controller) {
        MMTemplateAd feedAd = ads.get(controller.getId());
        if (feedAd != null) {
            feedAd.destroy();
        }
        ads.remove(controller.getId());
        ViewUtils.removeFromParent(containers.get(controller.getId()));
        containers.remove(controller.getId());
    }
}
