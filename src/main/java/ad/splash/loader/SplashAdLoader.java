/*
 * Loads one splash ad and shows it in a caller's container. show() sends a request through
 * NetworkStarter with a JsonRecord whose owner callback routes results back here. handleAds takes
 * the first ad, loadImage makes its image available locally, and notifyLoaded hands the ad to the
 * SplashAdController for display. Each failure path ends in reportFailure, which logs and informs
 * the listener. The container and listener fields are set by show() and read by the later
 * asynchronous steps.
 */
package ad.splash.loader;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.error.AdError;
import ad.listener.AdLoadListener;
import ad.net.AdLogger2;
import ad.net.ThreadUtils;
import app.download2.DownloadManager2;
import app.download2.ProxyCacheManager;
import app.json.JsonRecord;
import app.startup.network.NetworkStarter;
import strings.codec.internal.base.decode.StringDecoder;
import strings.codec.internal.base.decode.StringDecoder2;

import java.util.List;

public class SplashAdLoader {
    /**
     * Displays the ad once its image is ready and is also what destroy() tears down.
     */
    public SplashAdController views = new SplashAdController();
    public ViewGroup container;
    public SplashAd.SplashAdListener listener;
    /**
     * Maps a remote image URL to a local proxy URL and notifies registered StateListeners as
     * downloads finish or fail.
     */
    public ProxyCacheManager imageLoader = DownloadManager2.getInstance();
    public SplashImageCallback imageCallback;

    /**
     * When the proxy URL is non-empty, the image is already available, so success is reported at
     * once. Otherwise the callback is registered before the preload starts, so it is in place when
     * the download reports back. Success or failure then arrives through SplashImageCallback.
     */
    public final void loadImage(BaseAdInfo adInfo) {
        String url = adInfo.getAssetImageUrl();
        String localUrl = imageLoader.getProxyUrl(url, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(localUrl)) {
            AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 166));
            adInfo.setImgLocalPath(localUrl);
            notifyLoaded(adInfo);
        } else {
            AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 113));
            SplashImageCallback callback = new SplashImageCallback(adInfo);
            imageLoader.addCallback(callback);
            imageLoader.preload(url, adInfo.isUseMsaDiskLruCache());
        }
    }

    public final void notifyError(AdError error) {
        reportFailure(error);
    }

    /**
     * onAdLoaded fires before the controller shows the ad, and the controller receives the
     * listener even when it is null.
     */
    public final void notifyLoaded(BaseAdInfo adInfo) {
        if (listener != null) listener.onAdLoaded();
        views.show(adInfo, container, listener);
    }

    /**
     * Only the first ad is used. A null or empty list, or a null first element, is reported as
     * ERROR_2001 instead of loading anything.
     */
    public final void handleAds(List<BaseAdInfo> adInfos) {
        boolean loaded = false;
        if (adInfos != null && adInfos.size() > 0) {
            BaseAdInfo adInfo = adInfos.get(0);
            if (adInfo != null) {
                loaded = true;
                loadImage(adInfo);
            }
        }
        if (!loaded) {
            AdError error = new AdError(MimoAdError.ERROR_2001);
            reportFailure(error);
        }
    }

    /**
     * Logs the code and message, then forwards the same pair to onAdLoadFailed; with no listener
     * the failure is only logged.
     */
    public final void reportFailure(AdError adError) {
        String sb = StringDecoder2.decode(new byte[]{}, 37) + adError.getErrorCode()
                + StringDecoder.decode(new byte[]{}, 184) + adError.getErrorMsg();
        AdLogger2.error(StringDecoder2.decode(new byte[]{}, 210), sb);

        if (listener != null) {
            listener.onAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * Clears the container on the main thread, since views belong to it, then stores the listener
     * and starts the request.
     */
    public void show(ViewGroup containerLayout, String placementId, SplashAd.SplashAdListener listener) {
        AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 126));
        container = containerLayout;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
            }
        });

        this.listener = listener;

        JsonRecord record = new JsonRecord();
        record.version = 1;
        record.label = placementId;
        record.tag = String.valueOf(0);
        // Ties the network result back to this loader: a list of ads goes to handleAds, and an
        // error goes straight to reportFailure.
        record.owner = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfos) {
                AdLogger2.debug(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 246));
                handleAds(adInfos);
            }

            @Override
            public void onError(AdError error) {
                AdLogger2.error(StringDecoder2.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 62) + error.getErrorCode());
                reportFailure(error);
            }
        };
        NetworkStarter.getInstance().handle(record);
    }

    public void destroy() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 99));
        // Delegates teardown to the controller; the null check only matters if the field was
        // cleared elsewhere.
        if (views != null) views.destroy();
    }

    /**
     * Waits for the download of one ad's image. Events for any URL other than that ad's asset URL
     * are ignored. The first matching event reports the result and unregisters this callback, so
     * the listener hears about the image at most once per registration.
     */
    public class SplashImageCallback implements ProxyCacheManager.StateListener {

        public BaseAdInfo adInfo;

        public SplashImageCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onFailed(String url) {
            AdLogger2.error(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 250) + url);
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                notifyError(new AdError(MimoAdError.ERROR_3000));
                imageLoader.removeCallback(this);
                imageCallback = null;
            }
        }

        @Override
        public void onCached(String url) {
            AdLogger2.debugObjects(StringDecoder.decode(new byte[]{}, 79));
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                // Asks the proxy again for the local URL now that the file is cached, then reports
                // success.
                adInfo.setImgLocalPath(imageLoader.getProxyUrl(url, adInfo.isUseMsaDiskLruCache()));
                notifyLoaded(adInfo);
                imageLoader.removeCallback(this);
                imageCallback = null;
            }
        }
    }

}
