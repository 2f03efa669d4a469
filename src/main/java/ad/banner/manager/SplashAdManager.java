/*
 * Loads and shows one splash ad at a time through the mediation SDK's MMAdSplash, keeping the
 * current controller, position id and splash container in a lazily created singleton. load and
 * loadWithHost store the controller in request and then call loadAd, which finds an activity,
 * builds the container and config, and starts loading. The SDK listener forwards click, show,
 * dismiss, skip and error events to request, or reports them by position id when request is null.
 * Dismiss, skip, error and a missing activity all end in finish, which releases the request and
 * detaches the container.
 */
package ad.banner.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.ads.manager.AdManager;
import app.stats.report.DailyReporter;
import app.ads.sdk.runtime.SdkManager;
import app.promo.ui.PromoConfig;
import app.cache.util.AppLog;
import app.ads.sdk.common.view.ViewUtils;
import app.common.codec.text.decode.StringDecoder;
import app.common.codec.text.decode.TextDecoder;

public class SplashAdManager {
    /**
     * Put in front of the debug and trace messages written by loadAd and its listener.
     */
    public String logPrefix = StringDecoder.decode(new byte[]{}, 130);
    // Holds the splash view; detached again in finish()
    public FrameLayout container;
    public View adView;
    /**
     * Controller for the splash being served; each load call replaces it, SplashAdHelper.clearAd
     * may null it, and while it is null events are reported by posId instead.
     */
    public AdController request;
    /**
     * Set in loadAd once an activity is available; used as the report key whenever request is
     * null.
     */
    public String posId;
    public static SplashAdManager instance;

    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    public void onRequestReady(AdController adRequest) {

    }

    /**
     * Uses the host callback's activity if a callback is given, otherwise the SDK's top activity;
     * with no activity the failure goes to request or is reported as an error by posId, finish
     * cleans up, and no load starts.
     */
    public final void loadAd(String adId, AdCallback adCallback) {
        Activity activity;
        if (adCallback != null) {
            activity = adCallback.getActivity();
        } else {
            activity = SdkManager.getSharedInstance().getTopActivity();
        }
        if (activity == null) {
            if (request != null) {
                request.notifyError(TextDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 82), "", "");
            } else {
                AdController.reportEvent(StringDecoder.decode(new byte[]{}, 56), AdController.AdKeys.ERROR, this.posId);
            }
            finish();
            return;
        }
        this.posId = adId;
        String msg = this.logPrefix + StringDecoder.decode(new byte[]{}, 192) + this.posId;
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 241), msg);
        MMAdSplash splash = new MMAdSplash(activity, this.posId);
        MMAdConfig mMAdConfig = new MMAdConfig();
        // Asks for a 1080 by 1920 portrait image, a 6000 ms splash timeout and deep-link support,
        // with the same activity as the splash host.
        mMAdConfig.imageHeight = 1920;
        mMAdConfig.imageWidth = 1080;
        mMAdConfig.supportDeeplink = true;
        mMAdConfig.splashAdTimeOut = 6000;
        mMAdConfig.setSplashActivity(activity);
        // Each load makes a new container and stores it in the field that finish later detaches.
        container = new FrameLayout(activity);
        // A failure while placing the container is only printed; loading still goes ahead,
        // possibly without the container or slogan colour set on the config.
        try {
            if (adCallback != null) {
                // With a host callback the container is handed to the host through onViewEvent
                // rather than attached here.
                adCallback.onViewEvent(container, StringDecoder.decode(new byte[]{}, 234));
            } else {
                // Without a host callback the container is attached to the app's own ad container
                adView = PromoConfig.getInstance().createView(SdkManager.getSharedInstance().getCurrentActivity(), false);
                if (adView != null) {
                    // -1 is MATCH_PARENT, so the promo view fills the container, and on the next
                    // line the container fills the ad container.
                    container.addView(adView, new FrameLayout.LayoutParams(-1, -1));
                }
                AdManager.getInstance().getAdContainer(StringDecoder.decode(new byte[]{}, 207)).addView(container, new ViewGroup.LayoutParams(-1, -1));
            }
            mMAdConfig.setSplashContainer(container);
            mMAdConfig.sloganColor = Color.WHITE;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppLog.logTrace(TextDecoder.decode(new byte[]{}, 63), this.logPrefix + StringDecoder.decode(new byte[]{}, 39));
        // The listener reads request and posId when each event fires, not when load was called, so
        // a later load changes where this splash's events are sent.
        splash.load(mMAdConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 115), logPrefix + TextDecoder.decode(new byte[]{}, 46));
                if (request != null) {
                    request.onClick();
                } else {
                    AdController.reportEvent(StringDecoder.decode(new byte[]{}, 230), AdController.AdKeys.CLICK, posId);
                }
            }

            @Override
            public void onAdDismissed() {
                AppLog.logTrace(TextDecoder.decode(new byte[]{}, 108), logPrefix + TextDecoder.decode(new byte[]{}, 97));
                if (request != null) {
                    request.onDismiss();
                }
                finish();
            }

            @Override
            public void onAdShow() {
                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 238), logPrefix + TextDecoder.decode(new byte[]{}, 138));
                // Runs whether or not request is null.
                DailyReporter.reportAdInfo(request);
                if (request != null) {
                    request.onShow();
                    request.reportShow();
                } else {
                    AdController.reportEvent(StringDecoder.decode(new byte[]{}, 216), AdController.AdKeys.IMPRESSION, posId);
                    AdController.reportEvent(StringDecoder.decode(new byte[]{}, 10), AdController.AdKeys.SHOW, posId);
                }
            }

            @Override
            public void onAdSkip() {
                // Skipping is treated like dismissal: the controller gets onDismiss and then
                // finish runs.
                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 199), logPrefix + TextDecoder.decode(new byte[]{}, 70));
                if (request != null) {
                    request.onDismiss();
                }
                finish();
            }

            @Override
            public void onError(MMAdError mMAdError) {
                AppLog.logTrace(TextDecoder.decode(new byte[]{}, 10), logPrefix + StringDecoder.decode(new byte[]{}, 94) + mMAdError.errorCode + StringDecoder.decode(new byte[]{}, 23) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 41) + mMAdError.errorMessage);
                if (request != null) {
                    // The SDK error code is passed as a string, with the external code and message
                    // joined into the last argument.
                    request.notifyError(StringDecoder.decode(new byte[]{}, 145), "", String.valueOf(mMAdError.errorCode), StringDecoder.decode(new byte[]{}, 171) + mMAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 139) + mMAdError.errorMessage);
                } else {
                    AdController.reportEvent(StringDecoder.decode(new byte[]{}, 127), AdController.AdKeys.ERROR, posId);
                }
                finish();
            }
        });
    }

    public void loadWithHost(AdController adRequest, AdCallback adCallback) {
        // The field must be set before loadAd because its failure path and listener read it;
        // adRequest must not be null since its position id is read.
        request = adRequest;
        loadAd(adRequest.getPosId(), adCallback);
    }

    public void load(AdController adRequest) {
        request = adRequest;
        loadAd(adRequest.getPosId(), null);
    }

    // Releases the request (or reports the close without one) and detaches the splash container
    public final void finish() {
        // Logs the unit id before destroying the controller; the request field itself is left as
        // it is.
        if (request != null) {
            AdManager.getInstance().logAdEvent(request.getUnitId());
            request.destroy();
        } else {
            AdController.reportEvent(TextDecoder.decode(new byte[]{}, 119), AdController.AdKeys.CLOSE, posId);
        }
        // Detaches the current container from whichever parent holds it, host-provided or the
        // app's ad container.
        ViewUtils.removeFromParent(container);
    }
}
