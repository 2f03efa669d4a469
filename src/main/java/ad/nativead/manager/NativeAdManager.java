/*
 * Keeps two id-keyed tables, one of ad data (AdInfo) and one of rendered overlay views
 * (OverlayHost), and turns an AdController into a matching view chosen by its template type and
 * open type. dispatchNativeAd looks up the ad's data, builds a view, and schedules show on the
 * main thread after 200 ms. show installs a close listener, stores the view under the ad id and
 * displays it with either the given callback or the manager's. Closing releases the view, and the
 * listener set in show removes both table entries when onClose fires. A single splash view is held
 * apart in nativeSplashView and replaced on each showNatSplash.
 */
package ad.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.ads.manager.AdManager;
import app.core.ads.holder.AdHolder;
import app.ads.model.AdInfo;
import app.banner.view.BannerView;
import app.banner.view.CloseListener;
import app.banner.view.OverlayHost;
import overlay.banner.BannerAdView;
import overlay.banner.NativeBannerView;
import adsdk.core.ads.nativead.view.NativeCardView;
import overlay.banner.NativeGroupView;
import overlay.banner.NativeImageView;
import overlay.banner.NativeMultiImageView;
import overlay.banner.NativeSplashView;
import adsdk.core.ads.nativead.view.NativeTextView;
import overlay.banner.NativeVideoView;
import overlay.banner.NativeViewFactory;
import app.ads.sdk.runtime.SdkManager;
import app.cache.util.AppLog;
import app.cache.util.MainThread;
import adsdk.support.text.codec.strings.StringDecoder;
import adsdk.support.text.codec.strings.StringDecoder2;

/**
 * 自渲染广告View管理类
 *
 */
public class NativeAdManager {

    public String TAG = StringDecoder2.decode(new byte[]{}, 59);

    /**
     * Ad data keyed by ad id; putNativeData stores only the first entry per non-negative id, so a
     * second put with the same id is ignored.
     */
    private SparseArray<AdInfo> nativeDataArray = new SparseArray<AdInfo>();

    /**
     * Rendered views keyed by ad id; filled by show and emptied by the close listener or
     * removeBaseNativeView.
     */
    private SparseArray<OverlayHost> nativeViewArray = new SparseArray<OverlayHost>();

    /**
     * The one splash view opened through showNatSplash; its close listener clears it when the ad
     * id is -1.
     */
    private NativeSplashView nativeSplashView;

    /**
     * Picks a view class from the open type and, for some types, the style number; returns null
     * when the open type matches none of the branches, which dispatchNativeAd treats as a failure.
     */
    private OverlayHost getMsgViewByOpentype(Context context, final AdController ad, AdHolder holder) {

        BannerView bannerView = null;
        String openType = ad.getOpenType();
        if (openType.equals(StringDecoder.decode(new byte[]{}, 208))) {
            bannerView = new NativeVideoView(context, holder);
        } else if (openType.equals(StringDecoder.decode(new byte[]{}, 145))) {
            bannerView = new NativeBannerView(context, holder);
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 196))) {
            // Style 5 gives a single-image view, styles 6 to 8 a multi-image view, and any other
            // style, for example 4 or 9, a text view.
            bannerView = ad.getStyle() == 5 ? new NativeImageView(context, holder) : ad.getStyle() > 5 && ad.getStyle() < 9 ? new NativeMultiImageView(context, holder) : new NativeTextView(context, holder);
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 195))) {
            // Styles 16, 17 and 18 share the group view; every other style falls back to the card
            // view.
            switch (ad.getStyle()) {
                case 16:
                case 17:
                case 18:
                    bannerView = new NativeGroupView(context, holder);
                    break;
                default:
                    bannerView = new NativeCardView(context, holder);
                    break;
            }
        } else if (openType.equals(StringDecoder2.decode(new byte[]{}, 239))) {
            bannerView = new NativeSplashView(context, holder);
        }
        return bannerView;

    }

    /**
     * eventCallBack 事件回调
     */
    public void eventCallBack(int id, int event, Object args) {
        // Only event 1 is acted on; other events, and ids with no stored view, are ignored.
        OverlayHost bannerView = nativeViewArray.get(id);
        if (event == 1 && bannerView != null) {
            //点击回调
            bannerView.onClick();
        }
    }

    /**
     * removeBaseNativeView 移除缓存的渲染View
     *
     * @param id 视图id
     */
    public void removeBaseNativeView(int id) {
        // Negative ids are never stored, so removal and lookup skip them as well.
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    /**
     * putBaseNativeView 缓存渲染View
     *
     * @param id   视图id
     * @param view 缓存view
     */
    public void putBaseNativeView(int id, OverlayHost view) {
        if (id >= 0) {
            nativeViewArray.put(id, view);
        }
    }

    /**
     * getBaseNativeViewById 获取缓存的渲染View
     *
     * @param id 视图id
     */
    public OverlayHost getBaseNativeViewById(int id) {
        OverlayHost bannerView = null;
        if (id >= 0) {
            bannerView = nativeViewArray.get(id);
        }
        return bannerView;
    }

    /**
     * show 设置关闭监听、缓存并展示渲染View
     */
    private void show(final AdController ad, final AdCallback adCallback, OverlayHost v) {

        // On close, an ad with a real id drops both its view and its data; an id of -1 marks the
        // splash path, which only clears nativeSplashView.
        v.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (ad.getId() != -1) {
                    //关闭按钮触发移除AD
                    removeBaseNativeView(ad.getId());
                    removeNativeData(ad.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        // Ids below zero, such as -1, are not stored, so such views are reachable only through
        // nativeSplashView or the caller.
        putBaseNativeView(ad.getId(), v);
        // A caller-supplied callback takes precedence over the one the AdManager holds for this
        // ad.
        if (adCallback != null) {
            v.show(adCallback);
        } else {
            v.show(AdManager.getInstance().getCallback(ad));
        }
    }

    /**
     * Returns true once a view is built and its display scheduled, not after it is shown; returns
     * false when data is missing, the template type is unknown or no view class matches, clearing
     * cached data in the last two cases.
     */
    public boolean dispatchNativeAd(final AdController ad, final AdCallback adCallback) {
        AppLog.info(TAG, StringDecoder.decode(new byte[]{}, 29) + ad.getId());

        OverlayHost bannerView = null;
        final String templateType = ad.getTemplateType();
        // 获取广告数据

        final AdInfo adInfo = AdManager.getInstance().getAdInfo(ad);

        Application app = SdkManager.getSharedInstance().getApplication();
        // The cast runs before the null check; a null adInfo casts to null without error, so the
        // check below still catches it.
        final AdHolder holder = (AdHolder) adInfo;
        final String sourceName = ad.getSourceName();

        if (adInfo == null) {

            AppLog.info(TAG, StringDecoder2.decode(new byte[]{}, 5));

            return false;
        }

        if (templateType.equals(StringDecoder.decode(new byte[]{}, 50))) {
            // Within this template type only one open type goes through getMsgViewByOpentype; any
            // other gets the banner view, copies one extra value to a second key and sets another
            // extra before display.
            if (!ad.getOpenType().equals(StringDecoder.decode(new byte[]{}, 230))) {
                bannerView = new BannerAdView(app, holder);
                ad.putExtra(StringDecoder.decode(new byte[]{}, 79), ad.getExtra(StringDecoder.decode(new byte[]{}, 226)));
                ad.putExtra(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 140));
            } else {
                bannerView = getMsgViewByOpentype(app, ad, holder);
            }
        } else if (templateType.equals(StringDecoder.decode(new byte[]{}, 42))) {
            bannerView = new NativeSplashView(app, holder);
        } else if (templateType.equals(StringDecoder2.decode(new byte[]{}, 188))) {
            bannerView = getMsgViewByOpentype(app, ad, holder);
        } else {
            ad.reportError(StringDecoder2.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 194) + sourceName);
            AppLog.info(TAG, StringDecoder2.decode(new byte[]{}, 212) + sourceName);
            removeNativeData(ad.getId());
            return false;
        }

        if (bannerView == null) {
            ad.reportError(StringDecoder.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 196));
            AppLog.info(TAG, StringDecoder.decode(new byte[]{}, 193));
            removeNativeData(ad.getId());
            return false;
        } else {
            final OverlayHost v = bannerView;

            // Display is deferred by 200 ms on the main thread, so the view is not yet in
            // nativeViewArray when this method returns true.
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(ad, adCallback, v);
                }
            }, 200L);
        }
        return true;
    }

    /**
     * putNativeData 缓存接口数据
     *
     * @param id   广告id
     * @param info 广告信息
     */
    public void putNativeData(int id, Object info) {
        // The existing entry for the id is kept; info must be an AdInfo or the cast throws
        // ClassCastException.
        if (id >= 0 && nativeDataArray.get(id) == null) {
            nativeDataArray.put(id, (AdInfo) info);
        }
    }

    /**
     * removeNativeData 移除缓存接口数据
     *
     * @param id 广告id
     */
    public void removeNativeData(int id) {
        AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, 56));
        // Logs the table size before and after removal; an absent id is only logged.
        if (nativeDataArray.get(id) != null) {
            AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, 99) + id + StringDecoder2.decode(new byte[]{}, 58) + nativeDataArray.size());
            nativeDataArray.remove(id);
            AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, 22) + nativeDataArray.size());
        } else {
            AppLog.debug(TAG, StringDecoder.decode(new byte[]{}, 12) + id);
        }
    }

    /**
     * Returns null for negative or unknown ids.
     */
    public Object getNativeDataById(int id) {
        Object info = null;
        if (id >= 0) {
            info = nativeDataArray.get(id);
        }
        return info;
    }

    /**
     * closeNativeAdById 关闭指定id的广告View
     *
     * @param id 广告id
     */
    public void closeNativeAdById(int id) {
        OverlayHost obj = getBaseNativeViewById(id);

        if (obj != null) {

            // Only releases the view; its view and data entries stay until the close listener or
            // the removal methods clear them.
            obj.release();

        }
    }

    /**
     * Always returns false, whether or not the ad was found and its view released; userAd's id is
     * used both to find the stored controller and the view.
     */
    public boolean closeEmbeddedAd(AdController userAd) {
        AdController ad = AdManager.getInstance().getAdById(userAd.getId());
        if (ad != null) {
            ad.removeAd(userAd);
            OverlayHost bannerView = nativeViewArray.get(userAd.getId());
            if (bannerView != null) {
                bannerView.release();
            }
        }

        return false;
    }

    public boolean openEmbeddedAd(AdInfo wrapper, AdCallback callback) {
        // Any Throwable from building the view or from show is printed and reported as false.
        try {
            AdController ad = wrapper.getAd();
            OverlayHost view = new NativeViewFactory(SdkManager.getSharedInstance().getApplication(), (AdHolder) wrapper);
            show(ad, callback, view);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }


    public void showNatSplash(AdInfo wrapper) {
        // Releases the previous splash view before replacing it, so only one is held at a time.
        if (nativeSplashView != null) {
            nativeSplashView.release();
        }
        AdController ad = wrapper.getAd();

        nativeSplashView = new NativeSplashView(SdkManager.getSharedInstance().getApplication(), (AdHolder) wrapper);
        show(ad, AdManager.getInstance().getCallback(ad), nativeSplashView);
    }

    /**
     * 关闭广告
     */
    public void closeNativeAD(String placementId) {
        try {

            // Walks the data table in ascending key order and closes only the first ad whose
            // placement matches and which has a stored view, then stops; TextUtils.equals also
            // treats two null placement ids as a match.
            for (int nativeIndex = 0; nativeIndex < nativeDataArray.size(); nativeIndex++) {

                AdController ad = nativeDataArray.valueAt(nativeIndex).getAd();

                AppLog.debug(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 29) + ad.getPlacementId());

                if (TextUtils.equals(ad.getPlacementId(), placementId)) {

                    OverlayHost obj = nativeViewArray.get(ad.getId());

                    if (obj != null){

                        AppLog.warn(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 247) + ad.getId());

                        closeNativeAdById(ad.getId());

                        break;

                    }
                }
            }
        } catch (Exception e) {

            // Any exception raised during the scan is logged and swallowed, leaving the remaining
            // entries unvisited.
            AppLog.error(StringDecoder2.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 87), e);

        }
    }
}
