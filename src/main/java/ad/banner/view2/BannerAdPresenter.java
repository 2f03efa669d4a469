/*
 * Presents a banner ad inside a host container and relays its lifecycle to the caller's
 * interaction listener and to the monitoring reporter. loadAd records the activity, ad and
 * listener, then builds a BannerView on the main thread with this object as its listener; the
 * view's callbacks (shown, clicked, closed, failed, resume and pause) come back to the methods
 * here. When a view is shown, attachView places it in the container, scales it and adjusts its
 * landscape layout, and an exposure timer is started that reports the view event. renderBanner
 * swaps in a second ad, which then slides in from the right as the current view slides out.
 * onClose reports the close event, notifies dismissal and releases the view, the container's
 * children and the click handler.
 */
package ad.banner.view2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.click.dispatch.AdClickHandler;
import app.ad.popup.ViewExposureTimer;
import app.analytics.AdTrackParams;
import app.analytics.MonitorReporter;
import ad.net.AdLogger2;
import ad.net.ServerClock;
import ad.reflect.DeviceInfo;
import app.analytics2.AnalyticsTracker;
import ad.banner.view.BannerView;
import adview.render.widget.base.core.exposure.ExposureView;
import guard.runtime.core.text.codec.StringDecoder;
import guard.runtime.core.text.codec.TextDecoder;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

/**
 * 横幅广告view  逻辑
 *
 */
public class BannerAdPresenter implements BannerView.ViewListener, ExposureView.ExposureListener {
    /**
     * Caller's callbacks. reportRenderFail and notifyDismiss set this to null, so no later event
     * reaches the caller after a render failure or a dismissal.
     */
    public BannerAd.BannerInteractionListener interactionListener;
    public Activity activity;
    public BaseAdInfo adInfo;
    /**
     * Requested scale of the banner root. attachView clamps it into the range 0.01 to 1 before
     * applying it.
     */
    public float scale;
    /**
     * Bound to the main looper, so view creation, exposure checks and UI changes posted here run
     * on the UI thread.
     */
    public Handler mainHandler;
    /**
     * banner view
     */
    public BannerView bannerView;
    public ViewGroup container;
    /**
     * Helper view added to the container on each show; its shown events come back to this object
     * as an ExposureListener.
     */
    public ExposureView exposureView;
    /**
     * Runnable posted on mainHandler; onResume re-posts it, and onPause and release remove it.
     */
    public ViewExposureTimer exposureChecker;
    /**
     * 点击事件
     */
    public AdClickHandler<BaseAdInfo> clickHandler;
    public MonitorReporter<BaseAdInfo> reporter;
    /**
     * 动画模式
     */
    public boolean slideIn = false;
    public Context appContext;
    /**
     * Start time of the current load, passed to the analytics tracker on show and on failure.
     */
    public long showStartTime = 0;

    /**
     * Keeps the application context rather than the given one, and builds the click handler on the
     * same reporter.
     */
    public BannerAdPresenter(Context context, MonitorReporter<BaseAdInfo> adMonitorReporter) {
        this.appContext = context.getApplicationContext();
        this.reporter = adMonitorReporter;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.clickHandler = new AdClickHandler<>(appContext, adMonitorReporter);
    }

    /**
     * view load  开始
     */
    public void loadAd(Activity activity, BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        // Timestamp is taken before the null check, so even a failed load has a start time.
        showStartTime = System.currentTimeMillis();
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 201), TextDecoder.decode(new byte[]{}, 13));
        this.adInfo = adInfo;
        this.activity = activity;
        this.interactionListener = listener;
        // A missing ad is reported with the 2001 error through reportRenderFail, which also clears
        // the listener; onFailed is not reached on this path.
        if (adInfo == null) {
            MimoAdError error = MimoAdError.ERROR_2001;
            reportRenderFail(error.ERROR_CODE, error.ERROR_MSG);
            AdLogger2.error(TextDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 40));
            return;
        }
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;

        // The BannerView is built on the main thread. Any exception there is turned into onFailed,
        // which reports the 3000 error.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdLogger2.debug(TextDecoder.decode(new byte[]{}, 21), TextDecoder.decode(new byte[]{}, 147));
                    bannerView = new BannerView(appContext);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    bannerView.bindAd(activity, adInfo);

                } catch (Exception e) {
                    AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 43), TextDecoder.decode(new byte[]{}, 74), e);
                    onFailed();
                }
            }
        });
    }

    /**
     * view ---渲染
     */
    public void renderBanner(BaseAdInfo adInfo) {
        AdLogger2.debug(TextDecoder.decode(new byte[]{}, 70), TextDecoder.decode(new byte[]{}, 10));
        // Needs a completed loadAd: a container, an ad and a current bannerView. Without them
        // nothing is rendered and only an error is logged.
        if (container == null || adInfo == null || bannerView == null) {
            AdLogger2.error(StringDecoder.decode(new byte[]{}, 203), TextDecoder.decode(new byte[]{}, 173) + (container == null) + StringDecoder.decode(new byte[]{}, 44) + (adInfo == null) + TextDecoder.decode(new byte[]{}, 238) + (bannerView == null));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag is set before binding, so the show callback of the new view takes
                    // the slide-in path in attachView.
                    slideIn = true;
                    // The new view is not stored in bannerView here; slideInBanner's listener
                    // swaps it in when the animation ends or is cancelled.
                    BannerView newBannerView = new BannerView(appContext);
                    newBannerView.setViewListener(BannerAdPresenter.this);
                    newBannerView.bindAd(activity, adInfo);
                    BannerAdPresenter.this.adInfo = adInfo;
                } catch (Exception e) {
                    AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 110), e);
                    onFailed();
                }
            }
        });
    }

    @Override
    public void onAdClicked(View view, AdTrackParams params) {
        // The click area is taken from the tapped view, and the click handler decides whether that
        // area may trigger a click for this ad.
        final ClickAreaType areaType = ServerClock.getClickAreaType(view);
        if (!clickHandler.isClickEnabled(adInfo, areaType)) {
            return;
        }

        AdLogger2.debug(TextDecoder.decode(new byte[]{}, 39), TextDecoder.decode(new byte[]{}, 194));
        // Order: the click event is reported async, then the click action is handled, then the
        // caller's onAdClick.
        reporter.reportAsync(AdEvent.CLICK, adInfo, params);
        clickHandler.onClick(adInfo, areaType);
        reportClick();
    }

    @Override
    public void onShown(BannerView view) {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 157));
        AnalyticsTracker.trackAd(adInfo.getUpId(), adInfo, TextDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 225), showStartTime, "");
        // With no container the view is not attached and no exposure tracking starts, yet the
        // caller still gets onRenderSuccess.
        if (container != null) {
            attachView(view);
            //view曝光计时器
            exposureView = findExposureView(container);
            // Any existing exposure view is dropped, so the container holds at most one.
            if (exposureView != null) {
                container.removeView(exposureView);
            }
            exposureView = new ExposureView(container);
            // The timer watches the container and calls reportShow when its show condition fires.
            exposureChecker = new ViewExposureTimer(mainHandler, container, new ViewExposureTimer.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    reportShow();
                }
            });
            exposureView.setOnShownListener(this);
            container.addView(exposureView);
        }
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    @Override
    public void onResume() {
        AdLogger2.debug(TextDecoder.decode(new byte[]{}, 70), TextDecoder.decode(new byte[]{}, 24));
        if (exposureChecker != null) {
            // Removing before posting keeps at most one pending copy of the timer when resume is
            // called repeatedly.
            mainHandler.removeCallbacks(exposureChecker);
            mainHandler.post(exposureChecker);
        }
    }

    @Override
    public void onPause() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 116), TextDecoder.decode(new byte[]{}, 5));
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
    }

    @Override
    public void onClose() {
        AdLogger2.debug(TextDecoder.decode(new byte[]{}, 242), TextDecoder.decode(new byte[]{}, 132));
        // Close is reported before dismissal and release, while adInfo and the listener are still
        // set.
        reporter.reportAsync(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        release();
    }

    @Override
    public void onFailed() {
        AdLogger2.error(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 115));
        AnalyticsTracker.trackAd(adInfo.getUpId(), adInfo, TextDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 204), showStartTime, TextDecoder.decode(new byte[]{}, 244));
        if (interactionListener != null) {
            MimoAdError error = MimoAdError.ERROR_3000;
            interactionListener.onRenderFail(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * 通知banner广告关闭
     */
    public final void notifyDismiss() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 232));
        if (interactionListener != null) {
            // The listener is cleared after onAdDismiss, so a dismissal is delivered at most once.
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }

    /**
     * Stops exposure checks, empties the container and releases the click handler; the presenter
     * keeps adInfo and the listener.
     */
    public void release() {
        AdLogger2.debug(TextDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 104));
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickHandler.release();
        bannerView = null;
    }


    /**
     * Linear scan of the container's direct children; it returns the first ExposureView, or null
     * when there is none.
     */
    public ExposureView findExposureView(ViewGroup container) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof ExposureView) {
                return (ExposureView) child;
            }
        }
        return null;
    }


    /**
     * 动画及位置调整
     */
    public final void attachView(final BannerView view) {
        AdLogger2.debug(TextDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 142));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // On a first load the view just replaces the container's children. After renderBanner it
        // starts one screen width to the right and slides in.
        if (!slideIn) {
            container.removeAllViews();
            container.addView(view, params);
        } else {
            view.setTranslationX(DeviceInfo.getScreenWidth(appContext));
            container.removeAllViews();
            container.addView(view, params);
            slideInBanner(view);
        }
        adjustLayout(view);
        // Both checks compare the original value: -0.2 becomes 0.01, 1.5 becomes 1, and 0 and 0.5
        // stay unchanged.
        BigDecimal scaleDecimal = BigDecimal.valueOf(scale);
        if (scaleDecimal.compareTo(BigDecimal.valueOf(0)) < 0) {
            scale = 0.01f;
        }
        if (scaleDecimal.compareTo(BigDecimal.valueOf(1)) > 0) {
            scale = 1f;
        }
        // The scale is applied to the banner root, not the whole BannerView, so the container
        // keeps the full-size layout.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * 根据合适屏幕比例 调整layout 属性
     */
    public final void adjustLayout(final BannerView bannerView) {
        // Only non-TEMPLATE_1 ads in landscape are adjusted; every other case keeps the layout as
        // added.
        if (BannerAdTemplateType.typeOf(adInfo) == BannerAdTemplateType.TEMPLATE_1 || activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        // Hidden until the posted pass has measured it and corrected its width, so the unadjusted
        // size is not seen.
        bannerView.setVisibility(View.INVISIBLE);
        bannerView.post(new Runnable() {
            @Override
            public void run() {
                // Width bounds as fractions of the screen width: on a 2340 px screen maxWidth is
                // 1560 and viewWidth is 1080.
                int maxWidth = DeviceInfo.getScreenWidth(activity) * 1560 / 2340;
                int viewWidth = DeviceInfo.getScreenWidth(activity) * 1080 / 2340;

                TextView button = bannerView.getDownLoadView();
                if (button != null) {
                    RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
                    // The left margin grows linearly from 7.3 dp at viewWidth to 12.4 dp at
                    // maxWidth. With integer math, a 1320 px view on a 2340 px screen gets
                    // dp(5.1)*240/480 + dp(7.3).
                    buttonParams.leftMargin = DeviceInfo.dpToPx(bannerView.getContext(), 5.1f) * (bannerView.getWidth() - viewWidth) / (maxWidth - viewWidth) + DeviceInfo.dpToPx(bannerView.getContext(), 7.3f);

                    buttonParams.rightMargin = DeviceInfo.dpToPx(bannerView.getContext(), 10.9f);
                    button.setLayoutParams(buttonParams);
                }
                ViewGroup.LayoutParams params = bannerView.getLayoutParams();
                // The width is clamped into [viewWidth, maxWidth]: 1700 px becomes 1560 and 900 px
                // becomes 1080; values in between keep their layout width.
                if (bannerView.getWidth() > maxWidth) {
                    params.width = maxWidth;
                } else if (bannerView.getWidth() < viewWidth) {
                    params.width = viewWidth;
                }
                bannerView.setLayoutParams(params);
                bannerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * view 加载/从右向左滑入 动画
     */
    public final void slideInBanner(final BannerView bannerView) {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 217));
        // Needs a current banner to animate out; if there is none, it only logs an error and
        // returns.
        if (this.bannerView == null) {
            AdLogger2.error(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 128));
            return;
        }
        int screenWidth = DeviceInfo.getScreenWidth(appContext);
        // Both animators run together for the default duration: the old view moves from its
        // current offset to minus one screen width, and the new one from one screen width to 0.
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(this.bannerView, TextDecoder.decode(new byte[]{}, 6), this.bannerView.getTranslationX(), -screenWidth);
        ObjectAnimator inAnimator = ObjectAnimator.ofFloat(bannerView, StringDecoder.decode(new byte[]{}, 247), screenWidth, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(outAnimator, inAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On normal completion the old view is released before the field points to the new
                // one. On cancel the field is switched without releasing the old view.
                if (BannerAdPresenter.this.bannerView != null) {
                    BannerAdPresenter.this.bannerView.release();
                }
                BannerAdPresenter.this.bannerView = bannerView;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                BannerAdPresenter.this.bannerView = bannerView;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    public final void reportRenderFail(int code, String message) {
        // The message is built from the error code and its text and logged before the caller is
        // told.
        String msg = TextDecoder.decode(new byte[]{}, 25) + code + StringDecoder.decode(new byte[]{}, 48) + message;
        AdLogger2.error(TextDecoder.decode(new byte[]{}, 247), msg);
        if (interactionListener != null) {
            interactionListener.onRenderFail(code, message);
            // Clearing the listener means a load that failed this way sends no further callbacks.
            interactionListener = null;
        }
    }

    public final void reportClick() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 86), TextDecoder.decode(new byte[]{}, 124));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public final void reportShow() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 166), TextDecoder.decode(new byte[]{}, 243));
        // Called from the exposure timer. The view event is reported synchronously, unlike the
        // async click and close reports.
        reporter.report(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }
}
