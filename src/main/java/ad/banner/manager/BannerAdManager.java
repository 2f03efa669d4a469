/*
 * Loads and shows banner ads through the Xiaomi mediation SDK, one per AdController, keyed by the
 * controller's id. loadAd posts fetchBanner to the main thread, which builds a container view,
 * hands it to the callback, starts the SDK load and records the banner and container in two
 * id-keyed maps. The load listener shows the first returned ad through showBannerAd. cacheAd,
 * removeAd and clearBanners keep the three maps and the attached containers in step.
 */
package ad.banner.manager;

import android.app.Activity;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.stats.report.DailyReporter;
import app.cache.util.AppLog;
import app.cache.util.DeviceInfo;
import app.cache.util.IntPair;
import app.cache.util.MainThread;
import app.net.info.BitmapOptionsHolder;
import app.ads.sdk.common.view.ViewUtils;
import app.ads.sdk.runtime.SdkManager;
import app.security.strings.codec.impl.StringDecoder;
import app.security.strings.codec.impl.StringDecoder2;

import java.util.List;

public class BannerAdManager {

    /**
     * Banner width taken as the shorter screen side, so it matches portrait width in either
     * orientation; fetchBanner converts it from dp to pixels.
     */
    public int bannerWidth;

    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    public SparseArray<FrameLayout> containers = new SparseArray<>();

    /**
     * Controllers handed to cacheAd, keyed by id; onAdShow walks this map and then empties it.
     */
    public SparseArray<AdController> cachedAds = new SparseArray<>();

    /**
     * Delay passed to MainThread.post before each fetch; 0 posts without waiting.
     */
    public int loadDelay = 0;

    /**
     * Only sets bannerWidth from the screen size and always returns true, so it must run before
     * fetchBanner sizes any view.
     */
    public boolean init(String... placements) {

        IntPair screenSize = DeviceInfo.getScreenSize(SdkManager.getSharedInstance().getApplication());
        bannerWidth = screenSize.getFirst();
        int screenHeight = screenSize.getSecond();

        if (bannerWidth > screenHeight) {
            bannerWidth = screenHeight;
        }

        return true;
    }

    /**
     * Clears every tracked banner and detaches its container first, then records the controller in
     * cachedAds and tells it it was released. A null controller still clears the banners.
     */
    public void cacheAd(AdController controller) {

        clearBanners();

        if (controller != null) {

            MMAdBanner adBanner = banners.get(controller.getId());

            if (adBanner != null) {
                banners.remove(controller.getId());
            }

            cachedAds.put(controller.getId(), controller);

            controller.onReleased();
        }
    }

    public void removeAd(AdController controller) {

        // Any exception, including one from a null controller, is swallowed, so removal never
        // fails the caller.
        try {

            final int adId = controller.getId();

            // 移除 id 对应的广告,可能已经缓存,也可能是未缓存
            banners.remove(adId);

            FrameLayout bannerContainer = containers.get(adId);

            if (bannerContainer != null) {
                ViewUtils.removeFromParent(bannerContainer);
                containers.remove(adId);
            }

            // Dropping the id from cachedAds as well keeps a removed ad out of the onAdShow pass.
            cachedAds.remove(adId);

        }
        catch (final Exception ex) {

        }
    }

    public void releaseAd(AdController controller) {
        controller.destroy();
    }

    /**
     * Defers the fetch so that fetchBanner, which builds views, runs on the main thread.
     */
    public void loadAd(final AdController controller, final AdCallback adCallback) {

        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 136));

        MainThread.post(new Runnable() {
            @Override
            public void run() {

                fetchBanner(controller, adCallback);

            }
        }, loadDelay);
    }

    /**
     * Needs the callback's Activity to create views; without one it reports an event and returns
     * before anything is stored in banners or containers.
     */
    public void fetchBanner(AdController controller, AdCallback adCallback) {

        Activity activity = adCallback.getActivity();

        if (activity == null) {

            AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 120));

            controller.reportEvent(StringDecoder2.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 128), "", "");

            return;

        }

        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 78));

        MMAdConfig adConfig = new MMAdConfig();

        FrameLayout adContainer = new FrameLayout(activity);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        // bottom | center_horizontal
        layoutParams.gravity = 81;
        adContainer.setLayoutParams(layoutParams);

        // The caller receives the container before the load starts, so it can attach it while the
        // SDK fills it.
        adCallback.onViewEvent(adContainer, StringDecoder.decode(new byte[]{}, 81));

        adConfig.supportDeeplink = true;

        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;

        adConfig.viewWidth = BitmapOptionsHolder.dpToPx(activity,bannerWidth);
        // Height keeps a 360:54 ratio with integer division; a 1080 px view width gives 1080 * 54
        // / 360 = 162 px.
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;

        adConfig.setBannerContainer(adContainer);
        adConfig.setBannerActivity(activity);

        // onCreate must run before load on this new banner instance.
        MMAdBanner mimoBanner = new MMAdBanner(activity, controller.getPlacementId());

        mimoBanner.onCreate();
        mimoBanner.load(adConfig, new MMAdBanner.BannerAdListener() {

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads)
            {
                controller.onLoaded();

                // Only controllers of the BANNER type are shown; any other type is reported and
                // its ads are not displayed.
                if (controller.getType() == AdController.BANNER) {
                    if (ads != null && ads.size() > 0) {

                        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 48));

                        // Only the first ad of the list is shown; the rest are ignored.
                        showBannerAd(controller, ads.get(0));

                    } else {

                        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 167));

                        controller.reportEvent(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 189), "", "");

                    }
                } else {
                    controller.reportEvent(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 153), "", "");
                }

            }

            @Override
            public void onBannerAdLoadError(MMAdError errorCode)
            {
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 223) + errorCode.errorCode + StringDecoder.decode(new byte[]{}, 58) + errorCode.externalErrorCode + StringDecoder.decode(new byte[]{}, 93) + errorCode.errorMessage);
                // The error code goes in its own field and the external code and message are
                // joined into the last field.
                controller.reportEvent(StringDecoder2.decode(new byte[]{}, 96), "", errorCode.errorCode + "", StringDecoder2.decode(new byte[]{}, 58) + errorCode.externalErrorCode + StringDecoder.decode(new byte[]{}, 90) + errorCode.errorMessage);
            }

        });

        // Stored under the controller id only after load has been started, so removeAd and
        // clearBanners can later drop the banner and detach its container.
        banners.put(controller.getId(), mimoBanner);
        containers.put(controller.getId(), adContainer);
    }

    public final void showBannerAd(final AdController controller, MMBannerAd bannerAd)
    {
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {

            @Override
            public void onAdDismissed()
            {
                AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 145));

                // A dismissed banner releases its controller just as a render failure does.
                controller.onReleased();
            }

            @Override
            public void onAdRenderFail(int code, String msg)
            {
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 6));
                controller.reportEvent(StringDecoder.decode(new byte[]{}, 83), "", code + "", msg);
                controller.onReleased();
            }

            @Override
            public void onAdShow()
            {
                controller.onShown();

                DailyReporter.reportAdInfo(controller);

                // Each cached controller whose id equals the shown one is passed back to cacheAd,
                // which again clears all tracked banners and containers.
                for (int i = 0; i < cachedAds.size(); i++) {

                    int key = cachedAds.keyAt(i);

                    AdController cachedAd = cachedAds.get(key);

                    if (cachedAd.getId() == controller.getId()) {
                        // 有另外一个类似广告id,但是尚未被使用的广告,缓冲起来
                        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 85) + key);

                        cacheAd(cachedAd);
                    }
                }

                // Emptied after the pass, so each show handles the cached controllers only once.
                cachedAds.clear();

                // onShown comes first and onDisplayed last, with the stats report and cache pass
                // in between.
                controller.onDisplayed();

            }

            @Override
            public void onAdClicked()
            {
                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 101));

                controller.onClicked();
            }

        });
    }

    public void clearBanners() {

        // iterate backwards so removals do not shift entries still to be visited
        for (int i = banners.size() - 1; i >= 0; i--) {

            int idEntry = banners.keyAt(i);

            // 移除 id 对应的广告
            banners.remove(idEntry);
            // A banner with no container is just dropped; a container is detached from its parent
            // before its entry is removed.
            FrameLayout bannerContainer = containers.get(idEntry);

            if (bannerContainer != null) {

                ViewUtils.removeFromParent(bannerContainer);

                containers.remove(idEntry);
            }
        }
    }
}
