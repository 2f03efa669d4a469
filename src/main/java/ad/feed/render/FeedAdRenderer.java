/*
 * Renders a feed ad from a BaseAdInfo into an inflated layout that holds a FeedVideoView, and
 * routes its clicks, close action and video callbacks to a FeedInteractionListener and a
 * MonitorReporter. render builds the view and reports VIEW. bindAd attaches the host activity,
 * container and listener, registers activity lifecycle callbacks for video ads, and posts an
 * exposure timer that ends in reportAdShow. The public fields (adInfo, videoView, eventLayout,
 * interactionListener) carry state between these steps, so render must run before the click path
 * can use eventLayout. closeAd and destruction of the host activity both end in destroy, which
 * releases the click handler, cancels the pending exposure check and unregisters the callbacks.
 */
package ad.feed.render;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ad.click.dispatch.AdClickHandler;
import ad.loader.ActivityHolder;
import ad.net.AppGlobals;
import ad.net.AdLogger2;
import ad.net.ResourceIds;
import ad.net.ServerClock;
import app.analytics2.AnalyticsTracker;
import app.ad.popup.ViewExposureTimer;
import app.analytics.MonitorReporter;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 信息流广告渲染
 */
public class FeedAdRenderer {

    /**
     * Shares eventReporter with this class, so clicks it handles and events reported here go
     * through the same reporter.
     */
    public AdClickHandler<BaseAdInfo> clickHandler;

    public ViewGroup container;
    public EventRecordFrameLayout eventLayout;
    public MonitorReporter<BaseAdInfo> eventReporter;

    /**
     * Set on the first registerLifecycle call that passes the video check, and never cleared here,
     * so later calls return early even after unregisterLifecycle.
     */
    public boolean registered = false;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public Activity activity;

    public Handler mainHandler;
    public ViewExposureTimer exposureChecker;

    public BaseAdInfo adInfo;
    public View adView;
    public FeedVideoView videoView;

    /**
     * Starts muted; stored so that setVideoMuted called before render is applied when initViews
     * creates the video view.
     */
    public boolean videoMuted = true;

    public FeedAd.FeedInteractionListener interactionListener;

    /**
     * Builds the reporter and click handler on the application context, and the handler on the
     * main looper so the exposure timer runs on the UI thread.
     */
    public FeedAdRenderer() {
        Context context = AppGlobals.getAppContext();
        eventReporter = new MonitorReporter<>(context, StringDecoder2.decode(new byte[]{}, 13));
        clickHandler = new AdClickHandler<>(context, eventReporter);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reached only from the exposure timer posted in bindAd; adInfo must already be set, since its
     * up id is read without a null check.
     */
    public final void reportAdShow() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 219));
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        AnalyticsTracker.trackAd(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 45), System.currentTimeMillis(), "");
    }

    /**
     * Skips only when adInfo is known and is not a video ad; a null adInfo still registers.
     * activity must be non-null, because its class name is read below.
     */
    public final void registerLifecycle() {
        if (registered) {return;}
        if (adInfo != null && !adInfo.isVideoAd()) {return;}
        registered = true;
        Application application = AppGlobals.getApplication();
        if (application == null) {
            AdLogger2.error(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 177));
            return;
        }
        // Captured once, so the callbacks match any activity instance of the same class, not just
        // this instance.
        final String activityName = activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            // 跟随宿主 Activity 暂停/恢复视频，宿主销毁时释放资源
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // adInfo is read when the callback fires, not at registration, so a later
                    // render or bindAd changes what is checked here.
                    if (videoView != null && adInfo.isVideoAd()) {
                        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            videoView.l();
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (videoView != null && adInfo.isVideoAd()) {
                        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            videoView.i();
                        }
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destruction is matched by class name alone, so destroy runs even when the ad
                    // is not a video ad or has no video view.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        destroy();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Returns null only for a null ad; when an exception is caught it still returns whatever
     * adView holds, which may be the inflated view or an earlier one.
     */
    public View render(BaseAdInfo ad) {
        if (ad == null) {
            AdLogger2.error(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 238));
            notifyRenderFail();
            return null;
        }
        try {
            adInfo = ad;
            // Records the activity that ActivityHolder currently holds, which can differ from the
            // one later passed to bindAd.
            ad.setLaunchActivity(ActivityHolder.getInstance().getActivity());

            initViews();

            // Reported only after initViews succeeds, so a failed inflation reports no VIEW.
            reportEvent(AdEvent.VIEW);
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 104), e);
            notifyRenderFail();
        }
        return adView;
    }

    /**
     * adInfo must be set first, because it is handed to the video view here. Any failed lookup or
     * cast throws, which render turns into a render-fail callback.
     */
    public final void initViews() {
        View contentView = ServerClock.inflateView(AppGlobals.getAppContext(), ResourceIds.getIdForTypeG(StringDecoder.decode(new byte[]{}, 84)));
        this.adView = contentView;

        this.eventLayout = (EventRecordFrameLayout) ServerClock.findView(contentView, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 92)));

        videoView = (FeedVideoView) ServerClock.findView(adView, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 243)));
        // Applies the stored mute state, so a value set before render takes effect.
        videoView.setVideoMute(videoMuted);
        videoView.a(adInfo);
        videoView.setInteractionListener(new FeedVideoView.f() {

            @Override
            public void a() {
                closeAd();
            }

            @Override
            public void a(View view) {
                ClickAreaType areaType = ServerClock.getClickAreaType(view);
                // Clicks rejected for this area produce no handler call, no CLICK report and no
                // listener callback.
                if (!clickHandler.isClickEnabled(adInfo, areaType)) {
                    return;
                }
                AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 16));
                clickHandler.onClick(adInfo, areaType);
                // Runs after the click handler, so the reporter reads eventLayout's event info as
                // it stands once the click has been handled.
                reportEvent(AdEvent.CLICK);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }
        });
    }

    /**
     * 设置视频静音状态
     *
     * @param videoMuted videoMuted
     */
    public void setVideoMuted(boolean videoMuted) {
        // Before render, videoView is null and only the stored flag changes.
        if (videoView != null) {
            videoView.setVideoMute(videoMuted);
        }
        this.videoMuted = videoMuted;
    }

    /**
     * AdEvent.VIEW（广告曝光），在 render 函数中触发
     * AdEvent.CLICK（广告点击），在videoView 对应的点击监听中触发
     * AdEvent.CLOSE（关闭广告），在 onAdClosed 回调执行后触发
     *
     * @param event 广告事件
     */
    public final void reportEvent(AdEvent event) {
        AdLogger2.info(StringDecoder2.decode(new byte[]{}, 254), "");
        if (event == AdEvent.CLICK) {
            // CLICK reports asynchronously with the touch info recorded by eventLayout, so it
            // needs initViews to have run; VIEW and CLOSE report synchronously with adInfo alone.
            eventReporter.reportAsync(event, adInfo, eventLayout.getViewEventInfo());
        } else {
            eventReporter.report(event, adInfo);
        }
    }

    /**
     * Does not clear adInfo, videoView or the registered flag, so the view objects stay referenced
     * after release.
     */
    public void destroy() {
        if (clickHandler != null) {
            clickHandler.release();
        }
        if (exposureChecker != null) {
            // Removes an exposure check that has not yet run, so reportAdShow cannot fire after
            // release.
            mainHandler.removeCallbacks(exposureChecker);
        }
        unregisterLifecycle();
        activity = null;
    }

    public void unregisterLifecycle() {
        Application application = AppGlobals.getApplication();
        if (application == null) {
            AdLogger2.error(StringDecoder2.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 198));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Cleared so that a later registerLifecycle would build fresh callbacks, although the
            // registered flag still blocks it.
            lifecycleCallbacks = null;
        }
    }

    public final void notifyRenderFail() {
        AdLogger2.error(StringDecoder.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 166));
        if (interactionListener != null) {
            // Every render failure reports the same ERROR_3001 code and message, whatever the
            // cause.
            interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /**
     * The listener hears onAdClosed before the container is emptied, and CLOSE is reported before
     * destroy releases the click handler and unregisters the callbacks.
     */
    public final void closeAd() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 117));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (container != null) {
            container.removeAllViews();
        }
        reportEvent(AdEvent.CLOSE);
        destroy();
    }

    /**
     * Overwrites adInfo, so a different ad passed here replaces the one given to render for later
     * reports and checks.
     */
    public void bindAd(Activity activity, ViewGroup container, BaseAdInfo ad, FeedAd.FeedInteractionListener listener) {
        AdLogger2.info(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 129) + (ad == null ? "" : ad.getUpId()));
        adInfo = ad;
        this.activity = activity;
        this.container = container;
        interactionListener = listener;

        // Runs after activity and adInfo are set, since registration reads the activity's class
        // name and the ad's video flag.
        registerLifecycle();

        // Each call builds a new timer over the container. When it decides the container is shown,
        // it calls reportAdShow on the main thread.
        exposureChecker = new ViewExposureTimer(mainHandler, container, new ViewExposureTimer.OnAdShowListener() {
            @Override
            public void onAdShow() {
                reportAdShow();
            }
        });
        mainHandler.removeCallbacks(exposureChecker);
        mainHandler.post(exposureChecker);
    }

}
