/*
 * Loads one feed ad, caches its image and video, and reports progress to a
 * FeedAd.FeedLoadListener. loadAd sends a request record whose callback keeps only the first
 * returned ad and passes it to onAdReceived. onAdReceived stores the ad, signals request success
 * and starts cacheAssets. Assets already in the cache are marked done at once; the rest are
 * preloaded, and a shared CacheCallback marks them done or reports failure. finishIfReady posts
 * the resource-cached notice once both done flags are set and then unregisters the callback.
 */
package ad.feed.render;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.listener.AdLoadListener;
import app.json.JsonRecord;
import app.download2.DownloadManager2;
import app.download2.ProxyCacheManager;
import app.startup.network.NetworkStarter;
import ad.net.AdLogger2;
import ad.net.ThreadUtils;
import ad.error.AdError;

import textcodec.runtime.support.core.decode.StringDecoder;
import textcodec.runtime.support.core.decode.StringDecoder2;

import java.util.List;

public class FeedAdLoader {
    public FeedAd.FeedLoadListener loadListener;

    public ProxyCacheManager cacheManager = DownloadManager2.getInstance();
    public CacheCallback cacheCallback;

    /**
     * Reset by loadAd; each flag becomes true when its asset is cached locally or the ad does not
     * need it.
     */
    public boolean imageDone = false;
    public boolean videoDone = false;
    public BaseAdInfo adInfo;

    public FeedAdRenderer adRenderer = new FeedAdRenderer();

    public void release() {
        if (adRenderer != null) {
            adRenderer.destroy();
        }
    }

    /**
     * Hiding the ad mutes its video and showing it unmutes it.
     */
    public void setAdVisible(boolean visible) {
        adRenderer.setVideoMuted(!visible);
    }

    /**
     * The cache manager reports every URL it handles, so each event is matched against this ad's
     * image and video URLs before it changes any state.
     */
    public class CacheCallback implements ProxyCacheManager.StateListener {
        @Override
        public void onFailed(String url) {
            String message = StringDecoder2.decode(new byte[]{}, 158) + url;
            AdLogger2.error(StringDecoder.decode(new byte[]{}, 178), message);
            // One of this ad's resources could not be cached
            if (getAdInfo() != null && (TextUtils.equals(url, getAdInfo().getAssetImageUrl()) || TextUtils.equals(url, getAdInfo().getVideoUrl()))) {
                // Only a failure on this ad's own asset counts: it reports ERROR_3000 and detaches
                // the callback, so no later cache event for this ad can finish the load.
                reportError(new AdError(MimoAdError.ERROR_3000));
                getCacheManager().removeCallback(this);
                setCacheCallback(null);
            }
        }

        @Override
        public void onCached(String url) {
            AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 29), new Object[0]);
            // The local path stored on the ad is the proxy URL the cache manager now gives for the
            // cached URL.
            if (getAdInfo() != null) {
                if (TextUtils.equals(url, getAdInfo().getAssetImageUrl())) {
                    imageDone = true;
                    getAdInfo().setImgLocalPath(getCacheManager().getProxyUrl(url, getAdInfo().isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, getAdInfo().getVideoUrl())) {
                    videoDone = true;
                    getAdInfo().setVideoLocalPath(getCacheManager().getProxyUrl(url, getAdInfo().isUseMsaDiskLruCache()));
                }
            }
            // Runs even for an unrelated URL; it notifies only if both flags are already set.
            checkFinished();
        }
    }

    private ProxyCacheManager getCacheManager() {
        return cacheManager;
    }

    private void reportError(AdError error) {
        this.postError(error);
    }

    private void deliverError(AdError error) {
        this.notifyLoadFailed(error);
    }

    private CacheCallback setCacheCallback(CacheCallback cacheCallback) {
        this.cacheCallback = cacheCallback;
        return cacheCallback;
    }

    private void dispatchAdInfo(BaseAdInfo baseAdInfo) {
        this.onAdReceived(baseAdInfo);
    }

    private void checkFinished() {
        this.finishIfReady();
    }

    private BaseAdInfo getAdInfo() {
        return adInfo;
    }

    private void forwardResourceCached() {
        this.notifyResourceCached();
    }

    /**
     * Listener callbacks are delivered on the main thread, whatever thread the cache result
     * arrived on.
     */
    public final void scheduleCachedNotify() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                forwardResourceCached();
            }
        });
    }

    /**
     * adInfo must be stored before caching starts, because CacheCallback reads it through
     * getAdInfo to match URLs.
     */
    public final void onAdReceived(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.notifyRequestSuccess();
        this.cacheAssets(adInfo);
    }

    /**
     * For example, a non-video ad whose image is already cached sets both flags here and finishes
     * at once. An uncached image is preloaded instead, and imageDone stays false until onCached.
     */
    public final void cacheAssets(BaseAdInfo adInfo) {
        //cache image
        String imageUrl = adInfo.getAssetImageUrl();
        // An ad with no image URL has nothing to cache, so the image counts as done.
        if (!TextUtils.isEmpty(imageUrl)) {
            String localUrl = cacheManager.getProxyUrl(imageUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localUrl)) {
                AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 85), new Object[0]);
                cacheUrl(imageUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 124), new Object[0]);
                adInfo.setImgLocalPath(localUrl);
                imageDone = true;
            }
        } else {
            imageDone = true;
        }
        //cache video
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String localUrl = cacheManager.getProxyUrl(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localUrl)) {
                AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 26), new Object[0]);
                cacheUrl(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 235), new Object[0]);
                adInfo.setVideoLocalPath(localUrl);
                videoDone = true;
            }
        } else {
            videoDone = true;
        }
        // Completes here when no preload was needed; otherwise CacheCallback completes it later.
        this.finishIfReady();
    }

    /**
     * Clearing both flags stops a reused loader from finishing early with the previous ad's state.
     */
    public void loadAd(String appId, FeedAd.FeedLoadListener listener) {
        AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 249), new Object[0]);
        this.loadListener = listener;
        imageDone = false;
        videoDone = false;
        JsonRecord record = new JsonRecord();
        record.version = 1;
        record.label = appId;
        record.tag = String.valueOf(0);
        record.owner = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                AdError error;
                // Only the first ad is used; an empty list, a null list or a null first entry is
                // reported as ERROR_2001.
                if (ads != null && ads.size() > 0) {
                    BaseAdInfo baseAdInfo = ads.get(0);
                    if (baseAdInfo == null) {
                        error = new AdError(MimoAdError.ERROR_2001);
                        reportError(error);
                        return;
                    }

                    AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 243));
                    dispatchAdInfo(baseAdInfo);
                } else {
                    error = new AdError(MimoAdError.ERROR_2001);
                    reportError(error);
                }
            }

            @Override
            public void onError(AdError error) {
                String message = StringDecoder2.decode(new byte[]{}, 61) + error.getErrorCode();
                AdLogger2.error(StringDecoder2.decode(new byte[]{}, 15), message);
                reportError(error);
            }
        };
        // The request runs elsewhere, and results come back through the record's owner callback.
        NetworkStarter.getInstance().handle(record);
    }

    /**
     * One callback is registered per loader and shared by the image and video preloads; it is
     * created only when none is active.
     */
    public final void cacheUrl(String url, boolean useMsaDiskLruCache) {
        if (cacheCallback == null) {
            cacheCallback = new CacheCallback();
            cacheManager.addCallback(cacheCallback);
        }
        cacheManager.preload(url, useMsaDiskLruCache);
    }

    /**
     * Skipped when no listener is set; otherwise posted to the main thread.
     */
    public final void notifyRequestSuccess() {
        if (loadListener != null) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    loadListener.onAdRequestSuccess();
                }
            });
        }
    }

    /**
     * Called directly, but it is reached only through postError, which already switches to the
     * main thread.
     */
    public final void notifyLoadFailed(AdError error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    public final void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    // Notifies once both the image and the video are ready or not needed
    public final void finishIfReady() {
        if (imageDone && videoDone){
            scheduleCachedNotify();
            // Clearing the field lets a later cacheUrl call register a new callback.
            cacheManager.removeCallback(cacheCallback);
            cacheCallback = null;
        }
    }

    public final void postError(final AdError error){
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                deliverError(error);
            }
        });
    }

    /**
     * Builds the view from whatever ad was last received; returns null when there is no renderer.
     */
    public View getAdView() {
        return adRenderer != null ? adRenderer.render(adInfo) : null;
    }

    /**
     * Expects an ad to have been received already; the stored adInfo is passed to the renderer
     * unchanged.
     */
    public void renderAd(Activity activity, ViewGroup adContainer, FeedAd.FeedInteractionListener interactionListener) {
        adRenderer.bindAd(activity, adContainer, adInfo, interactionListener);
    }
}
