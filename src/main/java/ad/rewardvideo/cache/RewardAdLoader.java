/*
 * Loads one reward video ad and caches its media before reporting it ready. load sends a request
 * through NetworkStarter, and the reply reaches handleAdList on a background executor, which keeps
 * the first ad and hands it to bindAdInfo. bindAdInfo checks the proxy cache for the image, icon,
 * screenshots and video, and preloads whatever is not yet local. A single CacheCallback receives
 * the download results and updates the shared ready flags and screenshot maps. When all four flags
 * are true, checkAllReady stores a video frame and reports success on the main thread, and show
 * later opens the ad activity with the ad id in its Intent.
 */
package ad.rewardvideo.cache;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.loader.AdCache;
import ad.net.AdLogger2;
import ad.net.MediaSizeUtils;
import ad.net.ThreadPools;
import ad.net.ThreadUtils;
import ad.error.AdError;
import adsdk.internal.core.impl.base.util.file.FileUtils;
import ad.listener.AdLoadListener;
import app.download2.DownloadManager2;
import app.download2.ProxyCacheManager;
import app.json.JsonRecord;
import app.startup.network.NetworkStarter;
import strings.runtime.decode.internal.impl.StringDecoder;
import strings.runtime.decode.internal.impl.StringDecoder2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 单个广告的加载和缓存
 */
public class RewardAdLoader {
    /**
     * The ad picked from the last response; set by bindAdInfo and read by show, createIntent,
     * extractVideoFrame and the cache callback to match downloaded URLs.
     */
    public BaseAdInfo adInfo;
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    /**
     * Computed in handleAdList before bindAdInfo runs, which reads it to decide whether the icon
     * and screenshots are needed.
     */
    public RewardTemplateType templateType;
    public Intent intent;

    public ProxyCacheManager cacheManager;
    /**
     * Each of the four ready flags becomes true when its resource is found in cache, when it is
     * not needed, or when CacheCallback reports it cached; checkAllReady waits for all four.
     */
    public boolean assetReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;
    /**
     * Keys are only the screenshot URLs that were missing from cache during bindAdInfo; a value
     * turns true once that download either finishes or fails.
     */
    public final Map<String, Boolean> screenshotDone = new HashMap<>();
    /**
     * Same keys as screenshotDone, but a value is true only when the download succeeded, so a
     * failed URL stays false.
     */
    public final Map<String, Boolean> screenshotLoaded = new HashMap<>();
    /**
     * Local paths for screenshots found in cache or cached later; failed downloads never get an
     * entry, so this map can be smaller than the URL list.
     */
    public final Map<String, String> screenshotPaths = new HashMap<>();
    /**
     * Created lazily by preloadUrl and shared by every pending download; set back to null whenever
     * it is removed from the cache manager, so the next preload registers a fresh one.
     */
    public CacheCallback cacheCallback;

    public RewardAdLoader() {
        cacheManager = DownloadManager2.getInstance();
    }

    /**
     * Reached on the main thread through postError; logs the code and message, then forwards both
     * to the load listener if one is set.
     */
    public final void notifyLoadFailed(AdError adError) {
        AdLogger2.error(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 192) + adError.getErrorCode() +
                StringDecoder2.decode(new byte[]{}, 161) + adError.getErrorMsg());
        if (loadListener != null) {
            loadListener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * Runs on the scheduled executor, so the cache lookups in bindAdInfo happen off the caller's
     * thread. A null or empty list, or a null first entry, ends with ERROR_2001; only the first ad
     * of the list is used.
     */
    public final void handleAdList(List<BaseAdInfo> baseAdInfos) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (baseAdInfos == null || baseAdInfos.size() <= 0) {
                    postError(new AdError(MimoAdError.ERROR_2001));
                    return;
                }

                BaseAdInfo baseAdInfo = baseAdInfos.get(0);
                if (baseAdInfo == null) {
                    postError(new AdError(MimoAdError.ERROR_2001));
                    return;
                }
                // The request-success callback is posted to the main thread before media caching
                // starts for this ad.
                if (loadListener != null) {
                    AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 119));
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            loadListener.onAdRequestSuccess();
                        }
                    });
                }

                // Must be set before bindAdInfo, which dereferences it when deciding on the icon
                // and screenshots.
                templateType = RewardTemplateType.typeOf(baseAdInfo);

                // Stores the ad under its id in AdCache; show stores it again after setting the
                // launch activity.
                AdCache.put(baseAdInfo.getId(), baseAdInfo);
                reportDspWeight(baseAdInfo);
                bindAdInfo(baseAdInfo);
            }
        });
    }

    /**
     * Passes the ad's DSP weight array to the listener through reflection, but only when the
     * listener's class name contains a given marker. Any failure in this path, including a missing
     * method, is logged and swallowed, so loading continues.
     */
    public final void reportDspWeight(BaseAdInfo baseAdInfo) {
        if (baseAdInfo.getDspWeight() == null) {
            AdLogger2.debug(StringDecoder.decode(new byte[]{}, 226),
                    StringDecoder.decode(new byte[]{}, 93));
            return;
        }
        try {
            String adListenerName = loadListener.getClass().toString();
            if (adListenerName.contains(StringDecoder.decode(new byte[]{}, 230))) {
                Class<?> adListenerClass = Class.forName(StringDecoder2.decode(new byte[]{}, 144));

                Method dspWeightMethod = adListenerClass.getMethod(StringDecoder.decode(new byte[]{}, 107), JSONArray.class);
                dspWeightMethod.setAccessible(true);
                dspWeightMethod.invoke(loadListener, baseAdInfo.getDspWeight());
            }
        } catch (Exception e) {
            AdLogger2.debugWithThrowable(StringDecoder.decode(new byte[]{}, 220),
                    StringDecoder.decode(new byte[]{}, 150), e);
        }
    }

    public final void postLoadSuccess() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    /**
     * Chooses between the two ad activities with the same format check used in bindAdInfo, and
     * puts the ad id in the extras under a fixed key.
     */
    public final void createIntent(Activity activity) {
        intent = MediaSizeUtils.isUnsupportedFormat(adInfo.getTemplateType())
                ? new Intent(activity, RewardVideoAdActivityNew.class) :
                new Intent(activity, RewardVideoAdActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 106), adInfo.getId());
    }

    /**
     * Each resource follows one pattern: if the proxy cache already has a local path, store it on
     * the ad and mark the flag ready; otherwise start a preload and leave the flag for
     * CacheCallback. An absent image or icon URL, or a resource the template doesn't use, counts
     * as ready at once.
     */
    public final void bindAdInfo(BaseAdInfo baseAdInfo) {
        adInfo = baseAdInfo;

        String imageUrl = baseAdInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            String localPath = cacheManager.getProxyUrl(imageUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localPath)) {
                AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 247));
                preloadUrl(imageUrl, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 183));
                baseAdInfo.setImgLocalPath(localPath);
                assetReady = true;
            }
        } else {
            assetReady = true;
        }

        // The icon is needed for every supported format, and for unsupported ones only when the
        // template asks for icon resources.
        if (!MediaSizeUtils.isUnsupportedFormat(adInfo.getTemplateType()) || templateType.isNeedDownloadAppIconResource()) {
            String appIconUrl = baseAdInfo.getIconUrl();
            if (!TextUtils.isEmpty(appIconUrl)) {
                String localPath = cacheManager.getProxyUrl(appIconUrl, baseAdInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(localPath)) {
                    AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 87));
                    preloadUrl(appIconUrl, baseAdInfo.isUseMsaDiskLruCache());
                } else {
                    AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 22));
                    baseAdInfo.setIconLocalPath(localPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // Screenshots are fetched only for unsupported formats using one of the two TEMPLATE_6
        // layouts; the three maps are cleared first so entries from an earlier ad don't count.
        if (MediaSizeUtils.isUnsupportedFormat(adInfo.getTemplateType())) {
            if (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL) {
                screenshotLoaded.clear();
                screenshotDone.clear();
                screenshotPaths.clear();

                List<String> appScreenshotUrls = baseAdInfo.getAppScreenshotUrls();
                for (String appScreenshotUrl : appScreenshotUrls) {
                    if (TextUtils.isEmpty(appScreenshotUrl)) {
                        continue;
                    }
                    String localPath = cacheManager.getProxyUrl(appScreenshotUrl, baseAdInfo.isUseMsaDiskLruCache());
                    if (!TextUtils.isEmpty(localPath)) {
                        AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 222));
                        screenshotPaths.put(appScreenshotUrl, localPath);
                    } else {
                        screenshotLoaded.put(appScreenshotUrl, false);
                        screenshotDone.put(appScreenshotUrl, false);
                        AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 47));
                        preloadUrl(appScreenshotUrl, baseAdInfo.isUseMsaDiskLruCache());
                    }
                }

                // Ready here only if no screenshot had to be downloaded; otherwise CacheCallback
                // finishes this step. Example: three URLs, two cached and one missing, leave
                // screenshotDone with one false entry, so this check fails and the flag waits.
                if (isScreenshotsComplete()) {
                    baseAdInfo.setAppScreenshotsLocalPath(screenshotPaths);
                    screenshotsReady = true;
                }
            } else {
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }

        // The video URL is looked up without an empty check; non-video ads skip the step entirely.
        if (baseAdInfo.isVideoAd()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            String localPath = cacheManager.getProxyUrl(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(localPath)) {
                AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 87));
                preloadUrl(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 57));
                baseAdInfo.setVideoLocalPath(localPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // Covers the case where everything was already cached, because then no callback arrives to
        // trigger success.
        checkAllReady();
    }

    /**
     * Drops the interaction listener registered in show and detaches the cache callback from the
     * cache manager.
     */
    public void release() {
        if (adInfo != null) {
            RewardAdCache.getInstance().removeListener(adInfo.getId());
        }
        cacheManager.removeCallback(cacheCallback);
        cacheCallback = null;

    }

    public final void notifyLoadSuccess() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 197));
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    /**
     * True when no screenshot download is pending: the map is empty, or every value is true or
     * null. A single false entry means at least one download has not reported back.
     */
    public final boolean isScreenshotsComplete() {
        if (screenshotDone.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotDone.entrySet()) {
            Boolean done = entry.getValue();
            if (done != null && !done) {
                return false;
            }
        }
        return true;
    }

    /**
     * Invalid input is only logged and nothing is reported to the listener. The ad is stored again
     * with the launch activity attached before the Intent is built, and the interaction listener
     * is replaced only when a different one is given.
     */
    public void show(Activity activity, RewardVideoAd.RewardVideoInteractionListener listener) {
        try {
            if (adInfo == null || activity == null) {
                AdLogger2.error(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 193) + (adInfo == null)
                        + StringDecoder2.decode(new byte[]{}, 168) + (activity == null));
                return;
            }
            AdLogger2.debug(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 134));
            adInfo.setLaunchActivity(activity);
            AdCache.put(adInfo.getId(), adInfo);
            createIntent(activity);

            if (RewardAdCache.getInstance().getListener(adInfo.getId()) != listener) {
                RewardAdCache.getInstance().putListener(adInfo.getId(), listener);
            }

            activity.startActivity(intent);
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 239), e);
        }
    }

    public final void postError(final AdError adError) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(adError);
            }
        });
    }

    /**
     * Resets three of the ready flags and sends the request; results come back through the
     * anonymous AdLoadListener, which routes ad lists to handleAdList and errors to postError.
     */
    public void load(String posId, RewardVideoAd.RewardVideoLoadListener loadListener) {
        this.loadListener = loadListener;
        assetReady = videoReady = iconReady = false;

        // The record carries the placement id as its label, tag "0" and version 1 for
        // NetworkStarter to process.
        JsonRecord jsonRecord = new JsonRecord();
        jsonRecord.label = posId;
        jsonRecord.tag = String.valueOf(0);
        jsonRecord.version = 1;
        jsonRecord.owner = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> baseAdInfos) {
                handleAdList(baseAdInfos);
            }

            @Override
            public void onError(AdError adError) {
                postError(adError);
            }
        };
        NetworkStarter.getInstance().handle(jsonRecord);
    }

    /**
     * 从视频文件提取时长末尾附近的一帧图片
     *
     * @return 视频帧 Bitmap，失败返回 null
     */
    public final Bitmap extractVideoFrame() {
        String videoPath = adInfo.getVideoLocalPath();
        if (!FileUtils.isFileExists(videoPath)) {
            return null;
        }
        Bitmap frame = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is read in milliseconds and multiplied by 1000 because getFrameAtTime
            // takes microseconds; a 15000 ms video asks for 15,000,000 µs, and OPTION_CLOSEST_SYNC
            // takes the nearest sync frame. An unparsable duration leaves 0, which asks for the
            // start of the video. Any other retriever error makes the method return whatever frame
            // was obtained, often null.
            long duration = 0;
            try { duration = Long.parseLong(durationStr); } catch (Exception ignored) {}
            frame = retriever.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 102));
            retriever.release();
        } catch (Exception ignored) {
        }
        return frame;
    }

    /**
     * The shared callback is registered before the download starts, so the result has a listener
     * to reach.
     */
    public final void preloadUrl(String url, boolean useMsaDiskLruCache) {
        if (cacheCallback == null) {
            cacheCallback = new CacheCallback();
            cacheManager.addCallback(cacheCallback);
        }
        cacheManager.preload(url, useMsaDiskLruCache);
    }

    /**
     * Runs after bindAdInfo and after each cached result. Once all four flags hold, it stores the
     * extracted frame, which may be null, under the ad id, detaches the callback and posts success
     * to the main thread.
     */
    public final void checkAllReady() {
        if (assetReady && videoReady && iconReady && screenshotsReady) {
            // 从已缓存的视频文件提取一帧，存入缓存
            RewardAdCache.getInstance().putBitmap(adInfo.getId(), extractVideoFrame());
            cacheManager.removeCallback(cacheCallback);
            cacheCallback = null;
            postLoadSuccess();
        }
    }

    /**
     * True if at least one pending screenshot download succeeded, or if none were pending.
     * Example: two pending URLs where one failed and one cached give true, so the screenshot step
     * still counts as ready.
     */
    public final boolean anyScreenshotLoaded() {
        if (screenshotLoaded.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotLoaded.entrySet()) {
            Boolean b = entry.getValue();
            if (b != null && b) {
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the cache manager's results for the URLs this loader preloaded, matching each one
     * against the current ad's image, icon, video and screenshot URLs in that order.
     */
    public class CacheCallback implements ProxyCacheManager.StateListener {

        /**
         * A failed image, icon or video, or all pending screenshots finished with none loaded,
         * ends the load with ERROR_3000 and detaches this callback. A failed screenshot alone is
         * tolerated while others can still succeed or have succeeded.
         */
        @Override
        public void onFailed(String url) {
            String errorUrl = StringDecoder2.decode(new byte[]{}, 207) + url;
            AdLogger2.error(StringDecoder2.decode(new byte[]{}, 163), errorUrl);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotDone.containsKey(url)) {
                    screenshotDone.put(url, true);
                    screenshotLoaded.put(url, false);
                    // Once every pending screenshot has reported, the step is ready only if at
                    // least one of them loaded; until then the flag keeps its current value.
                    if (isScreenshotsComplete()) {
                        screenshotsReady = anyScreenshotLoaded();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotPaths);
                        checkAllReady();
                    }
                }
            }

            // The last clause is checked for any URL, so a failure of an unrelated URL still
            // reports an error when the screenshot step ended with nothing loaded.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, adInfo.getVideoUrl())
                    || TextUtils.equals(url, adInfo.getIconUrl())
                    || (isScreenshotsComplete() && !screenshotsReady))) {
                postError(new AdError(MimoAdError.ERROR_3000));
                cacheManager.removeCallback(this);
                cacheCallback = null;
            }
        }

        /**
         * Stores the local path for the matched resource and marks it ready; screenshots only
         * count as ready once every pending one has reported. checkAllReady runs after every
         * result, whichever URL it was.
         */
        @Override
        public void onCached(String url) {
            AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 83));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    assetReady = true;
                    adInfo.setImgLocalPath(cacheManager.getProxyUrl(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(cacheManager.getProxyUrl(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(cacheManager.getProxyUrl(url, adInfo.isUseMsaDiskLruCache()));
                } else if (screenshotDone.containsKey(url)) {
                    screenshotDone.put(url, true);
                    screenshotLoaded.put(url, true);
                    screenshotPaths.put(url, cacheManager.getProxyUrl(url, adInfo.isUseMsaDiskLruCache()));
                    if (isScreenshotsComplete()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(screenshotPaths);
                    }
                }
            }
            checkAllReady();
        }
    }
}
