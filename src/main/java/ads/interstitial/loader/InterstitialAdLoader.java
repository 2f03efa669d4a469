/*
 * Loads one interstitial ad and its media files, then shows it. load sends a request record
 * through the network starter, and its anonymous listener passes results to handleLoadedAds, which
 * runs on a worker thread, takes the first ad, reports request success and chooses the template or
 * standard asset path. Each path marks the image, video and icon flags ready when a cached proxy
 * path already exists, or starts a preload that AssetLoadCallback completes later.
 * tryCompleteAssets acts once all three flags are true: it extracts a background frame and posts
 * load success on the main thread. show then hands the prepared ad to one of two UI controllers.
 */
package ads.interstitial.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.listener.AdLoadListener;
import app.download2.DownloadManager2;
import app.download2.ProxyCacheManager;
import app.startup.network.NetworkStarter;
import app.json.JsonRecord;
import ad.error.AdError;
import ad.net.MediaSizeUtils;
import ad.net.TemplateChecker;
import ad.net.ThreadPools;
import ad.net.AdLogger2;
import ad.net.ImageBlur;
import ad.net.ThreadUtils;
import app.analytics2.AnalyticsTracker;
import adsdk.internal.core.impl.base.util.file.FileUtils;

import strings.codec.text.runtime.decoder.StringDecoder;
import strings.codec.text.runtime.decoder.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {
    /**
     * The ad being prepared; both prepare methods set it, and frame extraction, analytics, the
     * cache callback and show read it.
     */
    public BaseAdInfo mAdInfo;
    /**
     * Shared cache listener, created lazily by preloadAsset and cleared when assets complete or a
     * matching asset fails, so one load registers at most one.
     */
    public AssetLoadCallback mCallback;
    public InterstitialAd.InterstitialAdLoadListener mListener;
    /**
     * Readiness flags that tryCompleteAssets requires to be all true; each is set by a cache hit,
     * by onCached, or directly when that asset is not needed.
     */
    public boolean mImgReady = false;
    public boolean mVideoReady = false;
    public boolean mIconReady = false;

    public final ProxyCacheManager mAssetCacheManager = DownloadManager2.getInstance();

    public final InterstitialUIController mUIController = new InterstitialUIController();
    public final InterstitialUIControllerNew mUIController2 = new InterstitialUIControllerNew();

    /**
     * Set by extractVideoFrame and null unless a matching template has a local video file; show
     * passes it to the second UI controller.
     */
    public Bitmap mBackground;
    public InterstitialTemplateType mTemplateType;

    /**
     * The flags are reset first so a reused loader cannot complete from the previous ad's state;
     * the listener is stored before the request so every later callback can reach it.
     */
    public void load(String source, InterstitialAd.InterstitialAdLoadListener listener) {
        mImgReady = false;
        mVideoReady = false;
        mIconReady = false;
        mListener = listener;

        // The request record carries version 1, the source as label, tag "0", and an owner that
        // routes loaded ads to handleLoadedAds and errors to postLoadFailed.
        JsonRecord loadInput = new JsonRecord();
        loadInput.version = 1;
        loadInput.label = source;
        loadInput.tag = String.valueOf(0);
        loadInput.owner = new AdLoadListener() {

            @Override
            public void onAdsLoaded(List<BaseAdInfo> data) {
                handleLoadedAds(data);
            }

            @Override
            public void onError(AdError error) {
                postLoadFailed(error);
            }
        };

        NetworkStarter.getInstance().handle(loadInput);
    }

    /**
     * Work moves to the scheduled executor. A null or empty list, or a null first element, posts
     * ERROR_2001 to the main thread; only the first ad is used and any others are ignored.
     */
    public final void handleLoadedAds(final List<BaseAdInfo> data) {
        ThreadPools.scheduledExecutor.submit(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             if (data == null || data.size() <= 0) {
                                                                 postLoadFailed(new AdError(MimoAdError.ERROR_2001));
                                                                 return;
                                                             }
                                                             BaseAdInfo adInfo = data.get(0);
                                                             if (adInfo == null) {
                                                                 postLoadFailed(new AdError(MimoAdError.ERROR_2001));
                                                                 return;
                                                             }
                                                             // Request success is reported before assets are
                                                             // prepared, so the listener sees onAdRequestSuccess
                                                             // first and later load success or failure.
                                                             notifyRequestSuccess();
                                                             reportDspWeight(adInfo);

                                                             // show makes the same isUnknownType test to pick its
                                                             // controller, so an ad prepared on the template path
                                                             // is shown by the second controller.
                                                             if (MediaSizeUtils.isUnknownType(adInfo.getTemplateType())) {
                                                                 prepareTemplateAssets(adInfo);
                                                             } else {
                                                                 prepareStandardAssets(adInfo);
                                                             }
                                                         }
                                                     }
        );
    }

    /**
     * The image is always required. The icon is only looked at for video ads; a non-video ad marks
     * video and icon ready at once. Example: a non-video ad whose image is cached sets all three
     * flags, so load success fires inside this call.
     */
    public final void prepareStandardAssets(BaseAdInfo adInfo) {
        mAdInfo = adInfo;
        String imgUrl = adInfo.getAssetImageUrl();
        String imgCache = mAssetCacheManager.getProxyUrl(imgUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imgCache)) {
            AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 38));
            adInfo.setImgLocalPath(imgCache);
            mImgReady = true;
        } else {
            AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 55));
            preloadAsset(imgUrl,adInfo.isUseMsaDiskLruCache());
        }
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoCache = mAssetCacheManager.getProxyUrl(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(videoCache)) {
                AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 160));
                adInfo.setVideoLocalPath(videoCache);
                mVideoReady = true;
            } else {
                AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 43));
                preloadAsset(videoUrl,adInfo.isUseMsaDiskLruCache());
            }

            // An empty icon URL counts as ready, so such a video ad waits only for image and
            // video.
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconCache = mAssetCacheManager.getProxyUrl(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconCache)) {
                    AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 193));
                    preloadAsset(iconUrl,adInfo.isUseMsaDiskLruCache());
                } else {
                    AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 233));
                    adInfo.setIconLocalPath(iconCache);
                    mIconReady = true;
                }
            } else {
                mIconReady = true;
            }
        } else {
            mIconReady = true;
            mVideoReady = true;
        }
        // Covers the case where every asset was already cached; if any preload started, later
        // onCached calls retry completion.
        tryCompleteAssets();
    }

    /**
     * Differs from the standard path by resolving the template type first and requiring the icon
     * only when that template needs the app icon resource, whether or not the ad is video.
     */
    public final void prepareTemplateAssets(BaseAdInfo adInfo) {
        mAdInfo = adInfo;
        // mTemplateType is assigned only here; the standard path leaves it unchanged, so
        // extractVideoFrame then depends on the other checks.
        mTemplateType = InterstitialTemplateType.typeOf(adInfo);
        String imgUrl = adInfo.getAssetImageUrl();
        String imgCache = mAssetCacheManager.getProxyUrl(imgUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imgCache)) {
            AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 120));
            adInfo.setImgLocalPath(imgCache);
            mImgReady = true;
        } else {
            AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 219));
            preloadAsset(imgUrl,adInfo.isUseMsaDiskLruCache());
        }
        if (mTemplateType.isNeedDownloadAppIconResource()) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconCache = mAssetCacheManager.getProxyUrl(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconCache)) {
                    AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 18));
                    preloadAsset(iconUrl,adInfo.isUseMsaDiskLruCache());
                } else {
                    AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 213));
                    adInfo.setIconLocalPath(iconCache);
                    mIconReady = true;
                }
            } else {
                mIconReady = true;
            }
        } else {
            mIconReady = true;
        }

        // A non-video ad needs no video, so its flag is set directly.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoCache = mAssetCacheManager.getProxyUrl(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoCache)) {
                AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 156));
                preloadAsset(videoUrl,adInfo.isUseMsaDiskLruCache());
            } else {
                AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 112));
                adInfo.setVideoLocalPath(videoCache);
                mVideoReady = true;
            }
        } else {
            mVideoReady = true;
        }
        tryCompleteAssets();
    }

    /**
     * Called from the prepare methods on the worker thread and after every cache event. The frame
     * is extracted before success is posted, so mBackground is set when the listener reacts.
     * Unregistering and clearing the callback lets the next preload create a fresh one.
     */
    public final void tryCompleteAssets() {
        if (mImgReady && mVideoReady && mIconReady) {
            mBackground = extractVideoFrame();
            notifyLoadSuccess();
            mAssetCacheManager.removeCallback(mCallback);
            mCallback = null;
        }
    }

    // GH templates get a blurred first frame, other matching templates the last frame
    public final Bitmap extractVideoFrame() {
        Bitmap frame = null;
        if (mTemplateType == InterstitialTemplateType.TEMPLATE_GH || mTemplateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH
                || TemplateChecker.isCdTemplate(mAdInfo)) {
            String videoPath = mAdInfo.getVideoLocalPath();
            // With no local video file there is nothing to read and the method returns null.
            if (FileUtils.isFileExists(videoPath)) {
                // Exceptions from the retriever or the blur are swallowed; the caller gets
                // whatever frame was assigned before the failure, or null.
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);

                    if (mTemplateType == InterstitialTemplateType.TEMPLATE_GH || mTemplateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                        // Time 0 with OPTION_CLOSEST_SYNC gives the first sync frame, which is
                        // then blurred.
                        frame = ImageBlur.blur(retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 230));
                    } else {
                        // Key 9 is METADATA_KEY_DURATION, a string in milliseconds. getFrameAtTime
                        // takes microseconds, hence the multiplication by 1000: "15000" becomes
                        // 15,000,000 µs, the sync frame nearest the end. If parsing fails, timeUs
                        // stays 0 and the first frame is taken.
                        String duration = retriever.extractMetadata(9);
                        long timeUs = 0;
                        try {
                            timeUs = Long.parseLong(duration);
                        } catch (Exception e) {

                        }
                        frame = retriever.getFrameAtTime(timeUs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 154));
                    }
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return frame;
    }

    /**
     * Runs on the main thread: the listener is told first, then an analytics event is recorded
     * with the current time, skipped when no ad is held.
     */
    public final void notifyLoadSuccess() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mListener.onAdLoadSuccess();
                if (mAdInfo != null) {
                    String appId = mAdInfo.getUpId();
                    BaseAdInfo adInfo = mAdInfo;
                    long timeMillis = System.currentTimeMillis();
                    AnalyticsTracker.trackAd(appId,adInfo, StringDecoder2.decode(new byte[]{}, 172), null, timeMillis, null);
                }
            }
        });
    }

    /**
     * Logs, then posts onAdRequestSuccess to the main thread, and only when a listener is set.
     */
    public final void notifyRequestSuccess() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 210));
        if (mListener != null) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdRequestSuccess();
                }
            });
        }
    }

    /**
     * Runs on the calling thread; postLoadFailed is the path that moves it to the main thread. The
     * error's code and message are passed separately.
     */
    public final void notifyLoadFailed(final AdError adError) {
        if (mListener != null) {
            mListener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * The shared callback is registered before the first preload, so its cache events can be
     * received; it captures mAdInfo, which both prepare methods set before any preload.
     */
    public final void preloadAsset(String url, boolean useMsaDiskLruCache) {
        if (mCallback == null) {
            mCallback = new AssetLoadCallback(mAdInfo);
            mAssetCacheManager.addCallback(mCallback);
        }
        mAssetCacheManager.preload(url, useMsaDiskLruCache);
    }

    /**
     * Wraps notifyLoadFailed so that each failure reaches the listener on the main thread.
     */
    public final void postLoadFailed(final AdError adError) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(adError);
            }
        });
    }

    /**
     * Matches each cache event's original URL against this ad's image, video and icon URLs.
     */
    public class AssetLoadCallback implements ProxyCacheManager.StateListener {

        public BaseAdInfo adInfo;

        public AssetLoadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onFailed(String originalUrl) {
            // A failure on any of the ad's three URLs fails the load with ERROR_3000 and
            // unregisters this callback; failures on other URLs are only logged.
            String error = StringDecoder2.decode(new byte[]{}, 180) + originalUrl;
            AdLogger2.error(StringDecoder2.decode(new byte[]{}, 93), error);
            if (adInfo != null && (TextUtils.equals(originalUrl, adInfo.getAssetImageUrl())
                    || TextUtils.equals(originalUrl, adInfo.getVideoUrl())
                    || TextUtils.equals(originalUrl, adInfo.getIconUrl()))) {
                postLoadFailed(new AdError(MimoAdError.ERROR_3000));
                mAssetCacheManager.removeCallback(this);
                mCallback = null;
            }
        }

        @Override
        public void onCached(String originalUrl) {
            // Matching is tried in the order image, video, icon, so if two of those URLs are equal
            // only the first match is marked ready; the proxy path becomes the asset's local path.
            AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 140));
            if (adInfo != null) {
                if (TextUtils.equals(originalUrl, adInfo.getAssetImageUrl())) {
                    mImgReady = true;
                    adInfo.setImgLocalPath(mAssetCacheManager.getProxyUrl(originalUrl,adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(originalUrl, adInfo.getVideoUrl())) {
                    mVideoReady = true;
                    mAdInfo.setVideoLocalPath(mAssetCacheManager.getProxyUrl(originalUrl, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(originalUrl, mAdInfo.getIconUrl())) {
                    mIconReady = true;
                    mAdInfo.setIconLocalPath(mAssetCacheManager.getProxyUrl(originalUrl, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // Runs after every cached event, even an unrelated URL, which only re-checks the
            // flags.
            tryCompleteAssets();
        }
    }

    // Hands the DSP weight to listeners of known classes through reflection
    public final void reportDspWeight(BaseAdInfo adInfo) {
        // Ads without a DSP weight are logged and skipped.
        if (adInfo.getDspWeight() == null) {
            AdLogger2.debug(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 115));
            return;
        }
        try {
            // If the listener's runtime class name contains either of two strings, a class is
            // loaded by name and its one-argument JSONArray method is invoked on the listener with
            // the weight. Any failure is caught and logged, so asset preparation still proceeds.
            if (mListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 189)) || mListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 135))) {
                Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 112));
                Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, 224), JSONArray.class);
                method.setAccessible(true);

                method.invoke(mListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            AdLogger2.debugWithThrowable(StringDecoder.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 31), e);
        }
    }

    /**
     * A null activity or ad, or a known template type, goes to the first controller; otherwise the
     * second controller receives the background frame first and then the activity, ad and
     * listener.
     */
    public void show(Activity activity, InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity == null || mAdInfo == null || !MediaSizeUtils.isUnknownType(mAdInfo.getTemplateType())) {
            mUIController.a(activity, mAdInfo, listener);
        } else {
            mUIController2.a(mBackground);
            mUIController2.a(activity, mAdInfo, listener);
        }
    }

    /**
     * Only the first UI controller is called here.
     */
    public void releaseUiController() {
        mUIController.e();
    }
}
