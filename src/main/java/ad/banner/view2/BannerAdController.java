/*
 * Hosts a banner ad inside a caller-supplied container and relays its life cycle to a
 * BannerInteractionListener and a MonitorReporter. show stores the ad data and builds a
 * BannerAdView on the main thread, registering this controller as the view's listener. When the
 * view reports it is shown, it is placed in the container (either replacing the old content or
 * sliding in beside it), and an ExposureView plus a ViewExposureTimer are set up so a VIEW event
 * is reported once exposure is confirmed. attachAd swaps in a new ad over an existing banner, and
 * release or onClose tear everything down.
 */
package ad.banner.view2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.analytics.AdTrackParams;
import app.analytics.MonitorReporter;
import ad.click.dispatch.AdClickHandler;
import ad.net.AdLogger2;
import app.analytics2.AnalyticsTracker;
import ad.net.ServerClock;
import ad.reflect.DeviceInfo;
import app.ad.popup.ViewExposureTimer;
import strcodec.runtime.base.util.decoder.StringDecoder;
import strcodec.runtime.base.util.decoder.StringDecoder2;
import ad.banner.view.BannerAdView;
import adview.render.widget.base.core.exposure.ExposureView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

/**
 * Acts as the listener for both its banner views and its exposure view, so all callbacks meet in
 * the shared fields below.
 */
public class BannerAdController implements BannerAdView.BannerViewListener, ExposureView.ExposureListener {
    /**
     * Holds the application context, so the controller never keeps the Activity passed to show.
     */
    public Context context;
    public Handler mainHandler;
    public ViewGroup container;
    public BannerAdView adView;
    /**
     * Requested banner scale; addAdView overwrites it with the clamped value, so later calls see
     * the clamped number.
     */
    public float scale;
    public BannerAd.BannerInteractionListener interactionListener;
    public MonitorReporter<BaseAdInfo> reporter;
    public AdClickHandler<BaseAdInfo> interactionHandler;
    public BaseAdInfo adInfo;
    /**
     * Wall-clock milliseconds of the last show call, passed to each analytics event so they share
     * one start time.
     */
    public long showTime = 0;

    public ExposureView shownView;
    /**
     * Created in onBannerShown but posted only from onResume; both pause and release remove it
     * from the handler.
     */
    public ViewExposureTimer exposureChecker;

    /**
     * Set by attachAd and read by addAdView to choose sliding in over replacing the container's
     * contents.
     */
    public boolean slideIn;

    /**
     * The click handler is built with the same reporter, so click events and ad events go to one
     * monitor.
     */
    public BannerAdController(Context context, MonitorReporter<BaseAdInfo> monitor) {
        this.context = context.getApplicationContext();
        reporter = monitor;
        mainHandler = new Handler(Looper.getMainLooper());
        interactionHandler = new AdClickHandler<BaseAdInfo>(this.context, monitor);
    }

    /**
     * Stops pending exposure checks before clearing the views, so the timer cannot run against an
     * empty container; the container reference itself is kept.
     */
    public void release() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 133));
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
        if (container != null) {
            container.removeAllViews();
        }

        interactionHandler.release();
        adView = null;
    }

    // Slides the current banner out to the left while the new one slides in from the right
    public final void playSlideAnimation(final BannerAdView view) {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 81));
        // The new view has already been added off screen by addAdView, so this only returns when
        // no banner is currently shown.
        if (adView == null) {
            AdLogger2.error(StringDecoder2.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 190));
            return;
        }

        // With a shorter screen side of 1080, the old banner animates from its current offset to
        // -1080 while the new one goes from 1080 to 0.
        int width = DeviceInfo.getMinScreenSide(context);
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(adView,
                StringDecoder.decode(new byte[]{}, 147), adView.getTranslationX(), -width);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, 34), width, 0);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(oa1, oa2);

        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
            // Only once the animation finishes is the old banner removed and released and the new
            // view made current.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (adView != null) {
                    container.removeView(adView);
                    adView.release();
                }
                adView = view;
            }
            // On cancel the new view still becomes current; the old one is left in the container.
            @Override
            public void onAnimationCancel(Animator animation) {
                adView = view;
            }
        });
        animSet.start();
    }

    /**
     * Reports a render failure with ERROR_3000 straight to the listener without clearing it; used
     * when building a view throws.
     */
    @Override
    public void onDismissed() {
        AdLogger2.error(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 105));
        AnalyticsTracker.trackAd(adInfo.getUpId(), adInfo,
                StringDecoder2.decode(new byte[]{}, 69),
                StringDecoder2.decode(new byte[]{}, 157), showTime, StringDecoder.decode(new byte[]{}, 75));

        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE,
                    MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * Order matters: the dismiss callback is sent before release clears the container and the
     * click handler.
     */
    @Override
    public void onClose() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 70));
        reporter.reportAsync(AdEvent.CLOSE, adInfo, null);
        notifyAdDismiss();
        release();
    }

    @Override
    public void onPause() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 135));
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
    }

    /**
     * Removing before posting keeps at most one pending copy of the exposure timer on the handler.
     */
    @Override
    public void onResume() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 198));
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
            mainHandler.post(exposureChecker);
        }
    }

    public final void notifyAdClick() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 83));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    /**
     * Returns the first ExposureView among direct children only, or null when there is none or the
     * group is empty.
     */
    public ExposureView findShownView(ViewGroup vg) {
        final int N = vg.getChildCount();
        for (int i=0; i<N; i++) {
            View v =  vg.getChildAt(i);
            if (v instanceof ExposureView) {
                return (ExposureView) v;
            }
        }
        return null;
    }

    /**
     * The click area is worked out from the tapped view, and the handler can veto it, in which
     * case nothing is reported or forwarded.
     */
    @Override
    public void onBannerClicked(View v, AdTrackParams params) {
        ClickAreaType type = ServerClock.getClickAreaType(v);
        if (!interactionHandler.isClickEnabled(adInfo, type)) {
            return;
        }
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 143));
        reporter.reportAsync(AdEvent.CLICK, adInfo, params);
        interactionHandler.onClick(adInfo, type);
        notifyAdClick();
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Only stores state and queues view creation; rendering success or failure arrives later
     * through onBannerShown or onDismissed.
     */
    public void show(Activity activity, BaseAdInfo info, ViewGroup container, float scale,
                     BannerAd.BannerInteractionListener listener) {
        // Set before the null check, so a failed call still updates the timestamp.
        showTime = System.currentTimeMillis();

        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 32),
                StringDecoder2.decode(new byte[]{}, 174));
        adInfo = info;
        interactionListener = listener;
        // A null ad ends here with ERROR_2001, and notifyRenderFail clears the listener so it gets
        // no further callbacks.
        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE,
                    MimoAdError.ERROR_2001.ERROR_MSG);
            AdLogger2.error(StringDecoder.decode(new byte[]{}, 252),
                    StringDecoder2.decode(new byte[]{}, 202));
            return;
        }
        info.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;

        // Posting to the main looper lets show be called from any thread while view creation still
        // happens on the UI thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 125),
                            StringDecoder.decode(new byte[]{}, 222));
                    adView = new BannerAdView(context);
                    adView.setViewListener(BannerAdController.this);
                    adView.setAdInfo(info);
                } catch (Exception e) {
                    AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 0),
                            StringDecoder2.decode(new byte[]{}, 63), e);
                    onDismissed();
                }
            }
        });
    }

    /**
     * Needs an earlier successful show: a container, the new ad and a current banner must all
     * exist, otherwise it logs which were null and stops.
     */
    public void attachAd(BaseAdInfo adInfo) {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 40),
                StringDecoder.decode(new byte[]{}, 88));
        if (container == null || adInfo == null || adView == null) {
            AdLogger2.error(StringDecoder2.decode(new byte[]{}, 61),
                    StringDecoder2.decode(new byte[]{}, 212) + (container == null) +
                            StringDecoder.decode(new byte[]{}, 223) + (adInfo == null) +
                            StringDecoder.decode(new byte[]{}, 147) + (adView == null));
            return;
        }

        // The new banner slides in once it has been rendered
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Marks the next addAdView to slide the new banner in beside the current one
                    // rather than replace it.
                    slideIn = true;
                    BannerAdView view = new BannerAdView(context);
                    view.setViewListener(BannerAdController.this);
                    view.setAdInfo(adInfo);
                    // The parameter shadows the field, so the field is updated explicitly, and
                    // only after setAdInfo returns without throwing.
                    BannerAdController.this.adInfo = adInfo;
                } catch (Exception e) {
                    AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 181),
                            StringDecoder2.decode(new byte[]{}, 24), e);
                    onDismissed();
                }
            }
        });
    }

    /**
     * Clearing the listener after the call makes the dismiss callback fire at most once and
     * silences later show and click callbacks.
     */
    public final void notifyAdDismiss() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 20),
                StringDecoder.decode(new byte[]{}, 18));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }

    public final void addAdView(BannerAdView view) {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 83),
                StringDecoder2.decode(new byte[]{}, 57));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Without a slide the container is emptied first, which also drops any previous
        // ExposureView.
        if (!slideIn) {
            container.removeAllViews();
            container.addView(view, lp);
        } else {
            // The new view starts one shorter screen side to the right, matching the start value
            // playSlideAnimation animates from.
            view.setTranslationX(DeviceInfo.getMinScreenSide(context));
            container.addView(view, lp);

            playSlideAnimation(view);
        }

        // Negative scales become 0.01, scales above 1 become 1
        BigDecimal b = BigDecimal.valueOf(scale);
        // A scale of exactly 0 passes both checks and stays 0; 0.8 is left as it is.
        if (b.compareTo(BigDecimal.valueOf(0)) < 0) {
            scale = 0.01f;
        }

        if (b.compareTo(BigDecimal.valueOf(1)) > 0) {
            scale = 1.0f;
        }

        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * Called back by each BannerAdView this controller registered itself on, for both the first
     * banner and attached ones.
     */
    @Override
    public void onBannerShown(BannerAdView view) {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 154),
                StringDecoder2.decode(new byte[]{}, 231));
        AnalyticsTracker.trackAd(adInfo.getUpId(), adInfo,
                StringDecoder2.decode(new byte[]{}, 86),
                StringDecoder2.decode(new byte[]{}, 227),
                showTime, "");

        if (container != null) {
            addAdView(view);

            // In the slide-in case the container was not cleared, so a stale ExposureView is
            // removed here before a fresh one is added.
            shownView = findShownView(container);
            if (shownView != null) {
                container.removeView(shownView);
            }
            // The exposure view wraps the whole container, and the timer's callback leads to
            // notifyAdShow, which reports the VIEW event.
            shownView = new ExposureView(container);
            exposureChecker = new ViewExposureTimer(mainHandler, container, new ViewExposureTimer.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    notifyAdShow();
                }
            });
            shownView.setOnShownListener(this);
            container.addView(shownView);
        }

        // Render success is signalled after placement, while the show callback waits for the
        // exposure timer.
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    /**
     * Like notifyAdDismiss, it drops the listener after one call, so a failure is delivered only
     * once.
     */
    public final void notifyRenderFail(int code, String message) {
        String msg = StringDecoder2.decode(new byte[]{}, 79) + code + StringDecoder.decode(new byte[]{}, 171) + message;
        AdLogger2.error(StringDecoder.decode(new byte[]{}, 4), msg);

        if (interactionListener != null) {
            interactionListener.onRenderFail(code, message);
            interactionListener = null;
        }
    }

    /**
     * Uses the blocking report call rather than reportAsync, and runs on the main handler thread
     * that the exposure timer is given.
     */
    public final void notifyAdShow() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 130),
                StringDecoder2.decode(new byte[]{}, 47));
        reporter.report(AdEvent.VIEW, adInfo);

        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }
}
