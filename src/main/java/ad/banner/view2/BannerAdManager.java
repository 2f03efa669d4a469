/*
 * Loads one banner ad, caches its image, shows it, and keeps refreshing it while its host activity
 * is in the foreground. loadAd sends a request through NetworkStarter. The first returned ad
 * passes through onAdsLoaded, sendDspWeight and fetchImage, and once its image has a local path,
 * notifyAdLoaded stores it in adInfo and tells the load listener on the main thread. showBanner
 * then picks templateRenderer or bannerController by adInfo's template type and hooks the host
 * activity's lifecycle. Each show arms RefreshTask on workHandler, which calls requestAd; that
 * result goes through fetchImageForAd and renderAd into pendingAdInfo, which becomes adInfo on
 * render success.
 */
package ad.banner.view2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.listener.AdLoadListener;
import ad.net.AppGlobals;
import ad.net.AdLogger2;
import ad.net.MediaSizeUtils;
import ad.net.ThreadPools;
import ad.net.ThreadUtils;
import ad.net.ServerClock;
import ad.error.AdError;
import app.startup.network.NetworkStarter;
import app.analytics.MonitorReporter;
import app.json.JsonRecord;
import app.download2.DownloadManager2;
import app.download2.ProxyCacheManager;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdManager {
    /**
     * Set by loadAd; gets load success through notifyAdLoaded and failure through onLoadError,
     * both on the main thread, and is the target of the reflective call in sendDspWeight.
     */
    public BannerAd.BannerLoadListener loadListener;
    /**
     * The ad currently shown. Its template type chooses the renderer in showBanner, renderAd and
     * isVisibleEnough, so those need it non-null: showBanner must come after a load success.
     */
    public BaseAdInfo adInfo;
    /**
     * Refreshed ad handed to renderAd; it only becomes adInfo when onRenderSuccess fires, so a
     * failed render keeps the old ad as adInfo.
     */
    public BaseAdInfo pendingAdInfo;
    public Activity activity;
    public ViewGroup container;
    /**
     * True until the first onAdShow. That first show reads both the refresh count and the interval
     * from adInfo. Later shows only take the interval from pendingAdInfo, so the count is not
     * reset by refreshed banners.
     */
    public boolean resumed = true;
    /**
     * Passed to Handler.postDelayed, so it is in milliseconds; zero or less disables refreshing in
     * both scheduleRefresh and RefreshTask.
     */
    public long refreshDelay;
    /**
     * Lowered by one each time RefreshTask sends a refresh request; at zero the refresh chain
     * stops.
     */
    public int remainingRefreshes;
    /**
     * Makes registerLifecycle run its body once per manager; nothing in this class sets it back to
     * false.
     */
    public boolean started = false;
    /**
     * Ad code from loadAd, reused by requestAd so refreshes ask for the same slot.
     */
    public String adId;
    public ProxyCacheManager proxyCacheManager;
    public Handler workHandler;
    public MonitorReporter<BaseAdInfo> monitorReporter;
    public ImageCallback imageCallback;
    /**
     * Cleared when the host activity pauses and set again on resume; RefreshTask reposts itself
     * only while it is true.
     */
    public boolean canRefresh = true;
    public InteractionForwarder interactionListener;
    /**
     * One shared instance, so a single removeCallbacks with it cancels every pending refresh post.
     */
    public RefreshTask refreshTask;
    public BannerAdController bannerController;
    public BannerAdPresenter templateRenderer;
    /**
     * Created lazily and kept so unregisterLifecycle can remove the same instance that was
     * registered.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Both renderers share one MonitorReporter, and the image cache and work handler come from
     * app-wide singletons, so several managers use the same cache and handler thread.
     */
    public BannerAdManager() {
        Context context = AppGlobals.getAppContext();
        MonitorReporter<BaseAdInfo> reporter = new MonitorReporter<>(context,
                iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 125));
        this.monitorReporter = reporter;
        this.bannerController = new BannerAdController(context, reporter);
        this.templateRenderer = new BannerAdPresenter(context, reporter);
        this.proxyCacheManager = DownloadManager2.getInstance();
        this.workHandler = AppGlobals.getWorkHandler();
        this.refreshTask = new RefreshTask();
    }

    /**
     * Releases both renderers, drops the lifecycle hook and cancels any pending refresh;
     * onActivityDestroyed calls it for the host activity class.
     */
    public void destroy() {
        this.bannerController.release();
        this.templateRenderer.release();
        unregisterLifecycle();
        this.workHandler.removeCallbacks(this.refreshTask);
    }

    public void unregisterLifecycle() {
        Application app = AppGlobals.getApplication();
        // Without an Application nothing can be unregistered, so this case only logs.
        if (app == null) {
            AdLogger2.error(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 213),
                    iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 181));
        } else if (this.lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }

    /**
     * Entry point for the first load. The listener and code are stored before the request goes
     * out, because the anonymous callbacks below read them when results arrive.
     */
    public void loadAd(String adCode, BannerAd.BannerLoadListener listener) {
        AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 107),
                iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 120));
        this.loadListener = listener;
        this.adId = adCode;
        JsonRecord json = new JsonRecord();
        json.version = 1;
        json.label = adCode;
        // Only the first load sets this tag; requestAd leaves it unset.
        json.tag = String.valueOf(0);
        // Success and error are forwarded to onAdsLoaded and onAdError, which move the work off
        // this callback's thread.
        json.owner = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                BannerAdManager.this.onAdsLoaded(ads);
            }

            @Override
            public void onError(AdError error) {
                BannerAdManager.this.onAdError(error);
            }
        };
        NetworkStarter.getInstance().handle(json);
    }

    /**
     * Refresh request for the same adId. Unlike loadAd, empty results and errors are only logged
     * here, so the load listener hears nothing and the current banner stays.
     */
    public final void requestAd() {
        AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 187),
                iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 153));
        JsonRecord json = new JsonRecord();
        json.version = 1;
        json.label = this.adId;
        json.owner = new AdLoadListener() {
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> ads) {
                // Result handling runs on the scheduled executor; only the first ad in the list is
                // used.
                ThreadPools.scheduledExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (ads == null || ads.size() == 0) {
                            AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 235),
                                    iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 125));
                        } else {
                            BannerAdManager.this.fetchImageForAd(ads.get(0));
                        }
                    }
                });
            }

            @Override
            public void onError(AdError error) {
                AdLogger2.debugObjects(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 169), new Object[0]);
            }
        };
        NetworkStarter.getInstance().handle(json);
    }

    public void showBanner(Activity activity, ViewGroup container, float edge, BannerAd.BannerInteractionListener listener) {
        if (container == null) {
            AdLogger2.error(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 224),
                    iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 98));
        }
        AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 35),
                iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 64));
        // Stored before registerLifecycle, which reads this activity's class name to match
        // lifecycle events.
        this.activity = activity;
        this.container = container;
        // Wrapping the caller's listener lets this manager see show and render events first, to
        // arm refreshes and promote pendingAdInfo.
        this.interactionListener = new InteractionForwarder(listener);
        // When isUnknownKey is true for adInfo's template type the template renderer loads the ad;
        // otherwise bannerController shows it. The same test picks the renderer in renderAd and
        // isVisibleEnough.
        if (MediaSizeUtils.isUnknownKey(this.adInfo.getTemplateType())) {
            this.templateRenderer.loadAd(activity, this.adInfo, this.container, edge, this.interactionListener);
        } else {
            this.bannerController.show(activity, this.adInfo, this.container, edge, this.interactionListener);
        }
        registerLifecycle();
    }

    /**
     * Image step of the first load. A non-empty proxy path means the image is already cached, so
     * the load completes at once; otherwise an ImageCallback waits for the preload to finish or
     * fail.
     */
    public final void fetchImage(BaseAdInfo info) {
        String imgUrl = info.getAssetImageUrl();
        String localPath = this.proxyCacheManager.getProxyUrl(imgUrl, info.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(localPath)) {
            AdLogger2.debugObjects(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 126), new Object[0]);
            info.setImgLocalPath(localPath);
            notifyAdLoaded(info);
        } else {
            AdLogger2.debugObjects(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 159), new Object[0]);
            // A fresh callback per call; it filters events by this ad's image URL, since the cache
            // notifies every listener.
            ImageCallback callback = new ImageCallback(info);
            this.proxyCacheManager.addCallback(callback);
            this.proxyCacheManager.preload(imgUrl, info.isUseMsaDiskLruCache());
        }
    }

    /**
     * adInfo is set on the calling thread, before the success post, so a showBanner call made from
     * onBannerAdLoadSuccess already sees the new ad.
     */
    public final void notifyAdLoaded(BaseAdInfo info) {
        this.adInfo = info;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannerAdManager.this.loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * Image step of a refresh: same cache check as fetchImage, but it ends in renderAd instead of
     * a load success.
     */
    public final void fetchImageForAd(final BaseAdInfo info) {
        final String imgUrl = info.getAssetImageUrl();
        String localPath = this.proxyCacheManager.getProxyUrl(imgUrl, info.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(localPath)) {
            AdLogger2.debugObjects(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 215), new Object[0]);
            info.setImgLocalPath(localPath);
            renderAd(info);
            return;
        }
        AdLogger2.debugObjects(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 202), new Object[0]);
        // On failure this listener only removes itself and reports nothing, so the banner on
        // screen stays as it is.
        this.proxyCacheManager.addCallback(new ProxyCacheManager.StateListener() {
            @Override
            public void onFailed(String url) {
                AdLogger2.debugObjects(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 8), new Object[0]);
                // Events arrive for every URL the cache handles, so only the one for this ad's
                // image is acted on.
                if (TextUtils.equals(imgUrl, url)) {
                    BannerAdManager.this.proxyCacheManager.removeCallback(this);
                }
            }

            @Override
            public void onCached(String url) {
                if (TextUtils.equals(imgUrl, url)) {
                    BannerAdManager.this.proxyCacheManager.removeCallback(this);
                    // The path is read again after caching because the first lookup returned
                    // empty.
                    info.setImgLocalPath(BannerAdManager.this.proxyCacheManager.getProxyUrl(url, info.isUseMsaDiskLruCache()));
                    BannerAdManager.this.renderAd(info);
                }
            }
        });
        this.proxyCacheManager.preload(imgUrl, info.isUseMsaDiskLruCache());
    }

    public final void registerLifecycle() {
        // Guard so callbacks are registered once; since started is set before the null check, a
        // missing Application is not retried on a later showBanner.
        if (!this.started) {
            this.started = true;
            final Application app = AppGlobals.getApplication();
            if (app == null) {
                AdLogger2.error(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 87),
                        iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 191));
                return;
            }
            // Events are matched by canonical class name, so any instance of the same activity
            // class triggers the callbacks below.
            final String className = this.activity.getClass().getCanonicalName();
            if (this.lifecycleCallbacks == null) {
                this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // On resume refreshing is allowed again and a new refresh is scheduled if
                        // scheduleRefresh's conditions hold.
                        if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                            AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 53),
                                    className + iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 86));
                            BannerAdManager.this.canRefresh = true;
                            BannerAdManager.this.scheduleRefresh();
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        // On pause refreshing stops and the queued RefreshTask is removed, so no
                        // request is sent while the activity is in the background.
                        if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                            AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 54),
                                    className + iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 203));
                            BannerAdManager.this.canRefresh = false;
                            BannerAdManager.this.workHandler.removeCallbacks(BannerAdManager.this.refreshTask);
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Destroying an activity of the host class tears down the whole manager,
                        // including this callback.
                        if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                            BannerAdManager.this.destroy();
                        }
                    }
                };
            }
            app.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }

    /**
     * Logs the error code and message and reports them to the load listener when one is set.
     */
    public final void onLoadError(AdError error) {
        AdLogger2.error(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 45),
                iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 49) + error.getErrorCode()
                        + iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 122) + error.getErrorMsg());
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    /**
     * Posts to the main thread so the load listener always hears failures there, whatever thread
     * found the error.
     */
    public final void onAdError(final AdError error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannerAdManager.this.onLoadError(error);
            }
        });
    }

    /**
     * Runs on the executor or a cache callback thread. The new ad only waits in pendingAdInfo; the
     * renderer is chosen by the template type of adInfo, the ad already shown.
     */
    public final void renderAd(BaseAdInfo info) {
        AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 204),
                iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 217));
        this.pendingAdInfo = info;
        if (MediaSizeUtils.isUnknownKey(this.adInfo.getTemplateType())) {
            this.templateRenderer.renderBanner(info);
        } else {
            this.bannerController.attachAd(info);
        }
    }

    // Hands the DSP weights to the load listener by reflection when the listener is of the matching type
    public final void sendDspWeight(BaseAdInfo info) {
        // Ads without DSP weights skip the reflective call entirely.
        if (info.getDspWeight() == null) {
            AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 41),
                    iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 240));
            return;
        }
        try {
            // Matches by substring of the listener's class string, so only listeners whose class
            // name contains the expected text get the weights.
            if (this.loadListener.getClass().toString()
                    .contains(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 29))) {
                // getMethod only finds public methods taking one JSONArray; the weights array is
                // then passed to the listener.
                Method test = Class.forName(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 16))
                        .getMethod(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 41), new Class[]{JSONArray.class});
                test.setAccessible(true);
                test.invoke(this.loadListener, new Object[]{info.getDspWeight()});
            }
        } catch (Exception e) {
            // Any lookup or invocation failure is logged and swallowed, so onAdsLoaded still goes
            // on to fetchImage.
            AdLogger2.debugWithThrowable(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 176),
                    iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 56), e);
        }
    }

    /**
     * Runs on the scheduled executor. An empty or null list, or a null first ad, fails with
     * ERROR_2001; otherwise the DSP weights are sent before the image fetch.
     */
    public final void onAdsLoaded(final List<BaseAdInfo> ads) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 120),
                        iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 2));
                if (ads == null || ads.size() <= 0) {
                    BannerAdManager.this.onAdError(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                BaseAdInfo info = ads.get(0);
                if (info == null) {
                    BannerAdManager.this.onAdError(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                BannerAdManager.this.sendDspWeight(info);
                BannerAdManager.this.fetchImage(info);
            }
        });
    }

    /**
     * Posts only when an ad is shown, refreshes remain and the delay is positive. It does not
     * remove an earlier post; RefreshTask clears duplicates when it runs.
     */
    public final void scheduleRefresh() {
        if (this.adInfo != null && this.remainingRefreshes > 0 && this.refreshDelay > 0) {
            this.workHandler.postDelayed(this.refreshTask, this.refreshDelay);
        }
    }

    /**
     * Passes each event to the caller's listener, which may be null, and adds refresh bookkeeping
     * around show and render events.
     */
    public class InteractionForwarder implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener delegate;

        public InteractionForwarder(BannerAd.BannerInteractionListener listener) {
            this.delegate = listener;
        }

        @Override
        public void onAdShow() {
            AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 203),
                    iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 148));
            if (this.delegate != null) {
                this.delegate.onAdShow();
            }
            // Example: if adInfo gives a circulation max of 3 and an interval of 30000, the first
            // show sets remainingRefreshes to 3 and refreshDelay to 30000 ms; later shows only
            // replace the delay with the refreshed ad's interval.
            if (BannerAdManager.this.resumed) {
                BannerAdManager.this.resumed = false;
                if (BannerAdManager.this.adInfo != null) {
                    BannerAdManager.this.remainingRefreshes = BannerAdManager.this.adInfo.getCirculationMaxTime();
                    BannerAdManager.this.refreshDelay = BannerAdManager.this.adInfo.getRefreshInterval();
                }
            } else if (BannerAdManager.this.pendingAdInfo != null) {
                BannerAdManager.this.refreshDelay = BannerAdManager.this.pendingAdInfo.getRefreshInterval();
            }
            // Called on every show, so a refreshed banner re-arms the next refresh.
            BannerAdManager.this.scheduleRefresh();
        }

        @Override
        public void onAdDismiss() {
            AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 93),
                    iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 51));
            if (this.delegate != null) {
                this.delegate.onAdDismiss();
            }
        }

        @Override
        public void onAdClick() {
            AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 217),
                    iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 19));
            if (this.delegate != null) {
                this.delegate.onAdClick();
            }
        }

        @Override
        public void onRenderSuccess() {
            AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 43),
                    iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 150));
            // Promotes the refreshed ad only after it has rendered, so refresh counts, delays and
            // renderer choice follow the ad actually on screen.
            if (BannerAdManager.this.pendingAdInfo != null) {
                BannerAdManager.this.adInfo = BannerAdManager.this.pendingAdInfo;
            }
            if (this.delegate != null) {
                this.delegate.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail(int code, String message) {
            AdLogger2.error(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 229),
                    iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 122) + code
                            + iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 68) + message);
            // A render failure is only forwarded; pendingAdInfo is not promoted, so adInfo keeps
            // the previous ad.
            if (this.delegate != null) {
                this.delegate.onRenderFail(code, message);
            }
        }
    }

    public class RefreshTask implements Runnable {
        public RefreshTask() {
        }

        /**
         * Runs on workHandler. Each tick may send one refresh request and then reposts itself
         * while the activity is resumed.
         */
        @Override
        public void run() {
            // Any exception inside is swallowed and the task is then not reposted, so the chain
            // stops until scheduleRefresh runs again.
            try {
                // Removing this runnable first drops any other queued copy, such as one posted by
                // onAdShow and another by onActivityResumed, so only one post follows.
                BannerAdManager.this.workHandler.removeCallbacks(this);
                // Out of refreshes or with no delay, the task returns without reposting and the
                // chain ends.
                if (BannerAdManager.this.remainingRefreshes <= 0 || BannerAdManager.this.refreshDelay <= 0) {
                    return;
                }
                // A tick where the banner is not visible enough sends nothing and keeps the count,
                // but still reposts below.
                if (BannerAdManager.this.isVisibleEnough()) {
                    AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 135),
                            iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 18));
                    BannerAdManager.this.requestAd();
                    // Counted when the request is sent, not when it succeeds, so a failed refresh
                    // still uses one of the remaining refreshes.
                    BannerAdManager.this.remainingRefreshes--;
                } else {
                    AdLogger2.debug(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 61),
                            iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.i1IiiIi.i1IiiIi(new byte[]{}, 126));
                }
                if (BannerAdManager.this.canRefresh) {
                    BannerAdManager.this.workHandler.postDelayed(BannerAdManager.this.refreshTask, BannerAdManager.this.refreshDelay);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cache listener for the first load's image; it finishes the load with success or ERROR_3000
     * and then removes itself.
     */
    public class ImageCallback implements ProxyCacheManager.StateListener {
        public BaseAdInfo targetAd;

        public ImageCallback(BaseAdInfo info) {
            this.targetAd = info;
        }

        @Override
        public void onFailed(String url) {
            AdLogger2.error(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 3),
                    iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 16) + url);
            // Only a failure for this ad's image URL fails the load; failures of other URLs are
            // ignored.
            if (this.targetAd != null && TextUtils.equals(url, this.targetAd.getAssetImageUrl())) {
                BannerAdManager.this.onAdError(new AdError(MimoAdError.ERROR_3000));
                BannerAdManager.this.proxyCacheManager.removeCallback(this);
                BannerAdManager.this.imageCallback = null;
            }
        }

        @Override
        public void onCached(String url) {
            AdLogger2.debugObjects(iI11i1iI.ii11IiiI.ii11IiiI.i1IiiIi.i1IiiIi.ii11IiiI_2.i1IiiIi(new byte[]{}, 179), new Object[0]);
            if (this.targetAd != null && TextUtils.equals(url, this.targetAd.getAssetImageUrl())) {
                // The cached path is stored on the ad before notifyAdLoaded, so the renderer can
                // use the local image.
                this.targetAd.setImgLocalPath(BannerAdManager.this.proxyCacheManager.getProxyUrl(url, this.targetAd.isUseMsaDiskLruCache()));
                BannerAdManager.this.notifyAdLoaded(this.targetAd);
                BannerAdManager.this.proxyCacheManager.removeCallback(this);
                BannerAdManager.this.imageCallback = null;
            }
        }
    }

    /**
     * Checks the container of the renderer chosen by adInfo's template type with a ratio of 0.2
     * through ServerClock.isVisibleRatio; needs adInfo non-null.
     */
    public final boolean isVisibleEnough() {
        return ServerClock.isVisibleRatio(MediaSizeUtils.isUnknownKey(this.adInfo.getTemplateType()) ? this.templateRenderer.getContainer() : this.bannerController.getContainer(), 0.2f);
    }
}
