/*
 * Shows a splash ad in a caller-supplied container and removes it again. show checks the ad and
 * the parent view, then on the main thread inflates the template, binds the ad's fields to tagged
 * child views, and wires clicks, the skip countdown and the five-second auto dismiss. Every way
 * out (timer, skip button, ad click) runs through dismiss, which fades the container out, clears
 * it and calls the listener. The fields written by show (container, adInfo, eventLayout, listener,
 * startTime) are shared by every later callback, so show must run before any of them fire, and
 * destroy releases what show set up.
 */
package ad.splash.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.analytics.MonitorReporter;
import ad.animation.FadeScaleInAnimation;
import ad.click.dispatch.AdClickHandler;
import ad.loader.ActivityHolder;
import ad.loader.AdCache;
import ad.loader.TimerScheduler;
import ad.net.ActivityUtils;
import ad.net.AppGlobals;
import ad.net.AdLogger2;
import ad.net.ResourceIds;
import ad.net.ThreadUtils;
import ad.net.TimeUtils;
import ad.net.ServerClock;
import app.analytics2.AnalyticsTracker;
import app.task.SafeTask;
import codec.strings.StringDecoder;
import codec.strings.StringDecoder2;

public class SplashAdController {

    /**
     * Created on the first startFadeScale call and reused for later ones.
     */
    public FadeScaleInAnimation fadeAnimation;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public MonitorReporter<BaseAdInfo> reporter;

    public ViewGroup container;
    public EventRecordRelativeLayout eventLayout;
    public BaseAdInfo adInfo;
    public SplashAdTemplateType templateType;
    public SplashAd.SplashAdListener listener;

    /**
     * Wall-clock time taken in show, passed to every AnalyticsTracker.trackAd call for this ad.
     */
    public long startTime;

    /**
     * Drives the per-second countdown label; cancelled when the fade-out ends and in destroy.
     */
    public TimerScheduler timer = new TimerScheduler();

    //    -------------------------------------------
//    倒计时实现
//    -------------------------------------------
    public int countDown = 5;
    /**
     * The fade length is a quarter of TimeUtils.SECOND_MILLIS, used for both fade-in and fade-out.
     */
    public static final int FADE_MILLIS = TimeUtils.SECOND_MILLIS / 4;
    /**
     * How long the ad stays up before dismissTask fires: five times TimeUtils.SECOND_MILLIS.
     */
    public static final int SHOW_MILLIS = TimeUtils.SECOND_MILLIS * 5;

    /**
     * Kept as one field instance so that cancelDismiss can remove the exact Runnable that
     * scheduleDismiss posted; a new instance each time could not be removed.
     */
    public Runnable dismissTask = new SafeTask(StringDecoder.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 54)) {
        @Override
        public void execute() throws Exception {
            dismiss();
        }
    };

    //   -------------------------------------------
//    实现对广告控制逻辑代码
//   -------------------------------------------
    public void show(BaseAdInfo adInfo, ViewGroup parent, SplashAd.SplashAdListener listener) {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 200));
        // The listener is stored before validation so that notifyError below can still report the
        // failure to it.
        this.listener = listener;
        //校验广告数据有效性
        if (adInfo == null || parent == null) {
            AdLogger2.error(StringDecoder2.decode(new byte[]{}, 160), new StringBuilder().append(StringDecoder.decode(new byte[]{}, 235)).append(adInfo == null).append(StringDecoder.decode(new byte[]{}, 108)).append(parent == null).toString());
            // The analytics step in notifyError is skipped on a first call, because this.adInfo is
            // only assigned further down; the listener still gets onAdLoadFailed.
            notifyError(MimoAdError.ERROR_3001);
            return;
        }
        //二次校验广告是否存在本地地址
        final String imagePath = adInfo.getImgLocalPath();
        // The image is loaded only from this local path, so an ad without a cached file fails here
        // with ERROR_3000 before any view work.
        if (TextUtils.isEmpty(imagePath)) {
            notifyError(MimoAdError.ERROR_3000);
            return;
        }
        //记录开屏开始展示的时间
        startTime = System.currentTimeMillis();
        // The template, and so the layout inflated below, is chosen from the Activity that hosts
        // the parent view.
        this.templateType = SplashAdTemplateType.typeOf(ActivityUtils.findActivity(parent));
        this.container = parent;
        this.adInfo = adInfo;
        this.adInfo.setLaunchActivity(ActivityHolder.getInstance().getActivity());
        // All view inflation and binding is posted to the main thread; the fields set above are
        // read inside the Runnable, so they must be assigned first.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //实现布局数据绑定
                try {
                    eventLayout = (EventRecordRelativeLayout) ServerClock.inflateView(container.getContext(), templateType.getLayoutId());
                    // The inflated layout is added to the container right away, so it stays
                    // attached even if a later step throws into the catch block.
                    container.addView(eventLayout);
                    // findTaggedView also tags each view with its ClickAreaType;
                    // createClickListener reads that tag back to know which area was tapped.
                    final ImageView normalImg = (ImageView) ServerClock.findTaggedView(eventLayout, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{74, 48, 52, 106, 84, 66, 78, 103, 69, 72, 119, 100, 98, 103, 90, 90, 79, 49, 111, 53, 85, 106, 86, 72, 75, 70, 48, 122, 86, 119, 61, 61, 10}, 74)), ClickAreaType.TYPE_PICTURE);
                    final TextView textAdMark = (TextView) ServerClock.findTaggedView(eventLayout, ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 64)), ClickAreaType.TYPE_ADMARK);
                    final TextView textBrand = (TextView) ServerClock.findTaggedView(eventLayout, ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 139)), ClickAreaType.TYPE_BRAND);
                    final TextView textDesc = (TextView) ServerClock.findTaggedView(eventLayout, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 244)), ClickAreaType.TYPE_SUMMARY);
                    final ViewGroup imgClose = (ViewGroup) ServerClock.findTaggedView(eventLayout, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 14)), ClickAreaType.TYPE_OTHER);
                    final TextView mButton = (TextView) ServerClock.findTaggedView(eventLayout, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 2)), ClickAreaType.TYPE_BUTTON);
                    final MimoTemplateFiveElementsView mFiveElementsView = (MimoTemplateFiveElementsView) ServerClock.findView(eventLayout, ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 208)));
                    //跳过倒计时按钮
                    final SplashSkipCountDownView mCountDownView = (SplashSkipCountDownView) ServerClock.findTaggedView(eventLayout, ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 84)), ClickAreaType.TYPE_COUNTDOWN);

                    //设置图片加载
                    if (normalImg != null) {
                        Glide.with(container.getContext()).load(imagePath).into(normalImg);
                    }
                    if (textAdMark != null) {
                        textAdMark.setText(SplashAdController.this.adInfo.getAdMarkSpannable());
                    }
                    if (textBrand != null) {
                        textBrand.setText(SplashAdController.this.adInfo.getTemplateAppName());
                    }
                    if (textDesc != null) {
                        textDesc.setText(SplashAdController.this.adInfo.getSummary());
                    }
                    if (mButton != null) {
                        mButton.setText(SplashAdController.this.adInfo.getButtonName());
                        startFadeScale(mButton);
                    }
                    if (mCountDownView != null) {
                        mCountDownView.setCountDown(String.valueOf(countDown));
                    }
                    if (mFiveElementsView != null) {
                        mFiveElementsView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 17)));
                        mFiveElementsView.a(null, SplashAdController.this.adInfo.getAppDeveloper(), SplashAdController.this.adInfo.getAppVersion(), SplashAdController.this.adInfo.getAppPrivacy(), SplashAdController.this.adInfo.getAppPermission(), true, true);
                        // The five-element row is filled in either way but shown only when the ad
                        // asks for app elements.
                        mFiveElementsView.setVisibility(SplashAdController.this.adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Both callbacks of the listener hand their string to openWebView, which
                        // ignores empty values.
                        mFiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View view, String s) {
                                openWebView(s);
                            }

                            @Override
                            public void b(View view, String s) {
                                openWebView(s);
                            }
                        });
                    }

                    // Every content area gets its own listener instance, but all of them follow
                    // the same path: gate, report, dispatch, dismiss.
                    setClickListener(normalImg, createClickListener());
                    setClickListener(textAdMark, createClickListener());
                    setClickListener(textBrand, createClickListener());
                    setClickListener(textDesc, createClickListener());
                    setClickListener(imgClose, createClickListener());
                    setClickListener(mButton, createClickListener());

                    // The skip countdown is handled on its own: it reports CLOSE and dismisses
                    // without calling onAdClick.
                    setClickListener(mCountDownView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent(AdEvent.CLOSE);
                            dismiss();
                        }
                    });

                    // Each tick writes the current value to the label and then decrements it; once
                    // the value has gone below zero it is reset to 0 first, so the label never
                    // shows a negative number (…, 1, 0, 0, …).
                    timer.schedule(1000, 1000, new Runnable() {
                        @Override
                        public void run() {
                            if (countDown <= 0) {
                                countDown = 0;
                            }
                            if (mCountDownView != null) {
                                mCountDownView.setCountDown(String.valueOf(countDown));
                            }
                            countDown--;
                        }
                    });

                    //开屏显示逻辑
                    fadeInView(container);
                    trackEvent(AdEvent.VIEW);
                    reportShow();
                } catch (Exception e) {
                    // Any failure while binding reports both onAdLoadFailed, through notifyError,
                    // and onAdRenderFailed to the listener.
                    AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 218), e);
                    notifyError(MimoAdError.ERROR_3001);
                    if (SplashAdController.this.listener != null) {
                        SplashAdController.this.listener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area type comes from the tag that findTaggedView put on the tapped view.
                final ClickAreaType clickArea = ServerClock.getClickAreaType(v);
                // Areas the click handler does not allow for this ad consume the tap with no
                // report and no dismiss.
                if (!clickHandler.isClickEnabled(adInfo, clickArea)) {
                    return;
                }
                AdLogger2.debug(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 229));
                trackEvent(AdEvent.CLICK);
                clickHandler.onClick(adInfo, clickArea);
                // A counted click always ends the splash: handleClick calls onAdClick and then
                // dismiss.
                handleClick();
            }
        };
    }

    //    ----------------------------
//    对App信息中快捷入口的点击链接动作实现
//    -----------------------------
    public final void openWebView(String url) {
        try {
            //参数无效直接返回
            if (TextUtils.isEmpty(url) || container == null) {
                return;
            }

            //以防万一,查一次activity是否存活
            final Activity activity = ActivityUtils.findActivity(container);
            if (activity == null || ActivityUtils.isActivityGone(activity)) {
                return;
            }

            //把adInfo传进去
            AdCache.put(adInfo.getId(), adInfo);

            //拉起二级详情页面
            Intent intent = new Intent(activity, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is set even though the Intent is started from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 77), adInfo.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 31), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 232));
            activity.startActivity(intent);
            AdLogger2.info(StringDecoder2.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 114));
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 35), e);
        }
    }


    public final void fadeInView(final View view) {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 216));
        // Scheduled before the animation starts, so the display time counts from the start of the
        // fade-in, not its end.
        scheduleDismiss();
        container.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(FADE_MILLIS);
        view.startAnimation(alphaAnimation);
    }

    public final void scheduleDismiss() {
        AppGlobals.getMainHandler().postDelayed(dismissTask, SHOW_MILLIS);
    }

    public final void dismiss() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 185));
        // The fade runs asynchronously, so onAdDismissed reaches the listener before the views are
        // actually removed.
        fadeOut();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    public final void fadeOut() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 32));
        // Removes the pending auto-dismiss so that a manual close is not followed by a second
        // dismiss when SHOW_MILLIS runs out.
        cancelDismiss();
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(FADE_MILLIS);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleanup waits for the end of the fade; the views are removed, the container
                // hidden and the countdown timer stopped only then.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                timer.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(alphaAnimation);
    }


    public final void cancelDismiss() {
        AppGlobals.getMainHandler().removeCallbacks(dismissTask);
    }

    public final void notifyError(MimoAdError err) {
        // The message carries the error code and text; the same two values go to onAdLoadFailed.
        final String msg = StringDecoder.decode(new byte[]{}, 15) + err.ERROR_CODE + StringDecoder.decode(new byte[]{}, 205) + err.ERROR_MSG;
        AdLogger2.error(StringDecoder2.decode(new byte[]{}, 227), msg);
        // adInfo is still null if the failure came before show stored it, so no analytics event is
        // sent in that case.
        if (adInfo != null) {
            AnalyticsTracker.trackAd(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 138), startTime, StringDecoder2.decode(new byte[]{}, 11));
        }
        if (listener != null) {
            listener.onAdLoadFailed(err.ERROR_CODE, err.ERROR_MSG);
        }
    }

    public final void handleClick() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 11));
        if (listener != null) {
            listener.onAdClick();
        }
        dismiss();
    }

    public final void trackEvent(AdEvent event) {
        AdLogger2.debugObjects(StringDecoder2.decode(new byte[]{}, 185), new Object[]{});
        if (event == AdEvent.CLICK) {
            // Clicks are reported asynchronously together with the event info recorded by
            // eventLayout; this needs the inflated layout, which exists whenever a click listener
            // can fire.
            reporter.reportAsync(event, adInfo, eventLayout.getViewEventInfo());
        } else {
            reporter.report(event, adInfo);
        }
    }

    public final void reportShow() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 51));
        // Sends the show event with the time recorded in show, then tells the listener the ad is
        // visible.
        AnalyticsTracker.trackAd(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 26), startTime, "");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    //    --------------------------------------------------------
//    按钮动画事件
//    --------------------------------------------------------
    public final void startFadeScale(View button) {
        if (button == null) {
            return;
        }
        // A running animation is cancelled before it is reapplied, so a repeated call restarts it
        // instead of overlapping.
        if (fadeAnimation != null && fadeAnimation.isRunning()) {
            fadeAnimation.cancel();
        }
        if (fadeAnimation == null) {
            fadeAnimation = new FadeScaleInAnimation(false);
        }
        fadeAnimation.applyTo(button);
        fadeAnimation.start();
    }

    /**
     * Releases the click handler, clears the container and stops both the auto-dismiss and the
     * countdown; the listener is not notified.
     */
    public void destroy() {
        if (clickHandler != null) {
            clickHandler.release();
        }
        if (container != null) {
            container.removeAllViews();
        }
        cancelDismiss();
        timer.cancel();
    }

    /**
     * Skips views the template does not contain.
     */
    public final void setClickListener(View view, View.OnClickListener click) {
        if (view != null) {
            view.setOnClickListener(click);
        }
    }

    public SplashAdController() {
        final Context appContext = AppGlobals.getAppContext();
        // The reporter is built once per controller and shared with the click handler, so views,
        // clicks and closes go through the same reporter.
        reporter = new MonitorReporter<>(appContext, StringDecoder.decode(new byte[]{}, 56));
        clickHandler = new AdClickHandler<>(appContext, reporter);
    }
}
