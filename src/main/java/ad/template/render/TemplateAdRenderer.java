/*
 * Renders an HTML template ad into a caller-supplied container and relays the ad's lifecycle to a
 * TemplateAdInteractionListener. render stores the ad, container, listener and show time, then on
 * the main thread builds a WebAdView, loads the ad's H5 template and reports the show; a missing
 * ad or an empty template goes through failRender instead. The view calls back through the
 * ActionListener from createActionListener, where clicks must pass the click handler before being
 * reported, dismiss removes the view and reports a close, and privacy or permission requests open
 * a URL in WebViewActivity. Events go through sendEvent to the MonitorReporter built in the
 * constructor, and destroy releases the click handler and empties the container.
 */
package ad.template.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.ad.web.WebAdView;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ad.loader.ActivityHolder;
import ad.loader.AdCache;
import ad.net.AdLogger2;
import ad.net.AppGlobals;
import ad.net.ActivityUtils;
import ad.net.ThreadUtils;
import app.analytics.MonitorReporter;
import ad.click.dispatch.AdClickHandler;
import app.analytics2.AnalyticsTracker;
import text.codec.strings.runtime.decode.StringDecoder;
import text.codec.strings.runtime.decode.StringDecoder2;

/**
 * 模板广告渲染器
 */
public class TemplateAdRenderer {
    /**
     * The ad being rendered, set by render and read later by event reporting, click handling and
     * openUrl; it stays null if render was given null.
     */
    public BaseAdInfo adInfo;
    public ViewGroup container;
    public WebAdView templateView;
    public TemplateAd.TemplateAdInteractionListener listener;
    /**
     * Wall-clock milliseconds taken when render starts, passed to analytics for both the show
     * record and the render-failure record.
     */
    public long showTime;

    // 曝光/点击监测上报器
    public MonitorReporter<BaseAdInfo> eventTracker;
    /**
     * Shares eventTracker, decides whether a clicked area is enabled and handles the click;
     * released in destroy.
     */
    public AdClickHandler<BaseAdInfo> clickHandler;

    /**
     * Both helpers are built from the application context rather than an activity.
     */
    public TemplateAdRenderer() {
        Context context = AppGlobals.getAppContext();
        eventTracker = new MonitorReporter<>(context, StringDecoder.decode(new byte[]{}, 130));
        clickHandler = new AdClickHandler<>(context, eventTracker);
    }

    /**
     * 渲染广告并展示
     * @param adInfo 广告
     * @param container 展示容器
     */
    public void render(BaseAdInfo adInfo, ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 67));
        // Taken before the main-thread work is posted, so it marks the render request rather than
        // the moment the view is attached.
        showTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        // The null case is left to the posted runnable, so the failure is reported on the main
        // thread.
        if (adInfo != null)
            adInfo.setLaunchActivity(ActivityHolder.getInstance().getActivity());
        this.listener = listener;
        // View changes run on the main thread; the fields assigned above are read inside the
        // runnable.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first means a repeated render replaces the previous view, and the
                    // failure paths below leave the container empty.
                    TemplateAdRenderer.this.container.removeAllViews();
                    templateView = new WebAdView(AppGlobals.getAppContext());
                    if (adInfo == null) {
                        AdLogger2.error(StringDecoder.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 88));
                        failRender(MimoAdError.ERROR_3008);
                        return;
                    }
                    // A null or empty template fails with the same 3008 error as a missing ad.
                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        AdLogger2.error(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 70));
                        failRender(MimoAdError.ERROR_3008);
                        return;
                    }
                    // The listener is attached before loadHtml so callbacks raised while the page
                    // loads reach this renderer.
                    templateView.setTemplateUIControllerAdListener(createActionListener());
                    templateView.loadHtml(adInfo.getH5Template());
                    TemplateAdRenderer.this.container.addView(templateView);
                    notifyShown();
                } catch (Exception e) {
                    // Exceptions go straight to the listener as 3001, without the analytics record
                    // that failRender writes.
                    AdLogger2.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 212), e);
                    if (TemplateAdRenderer.this.listener != null) {
                        TemplateAdRenderer.this.listener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Reports the exposure, writes a show analytics record using showTime, then calls onAdShow;
     * render only calls it after checking that adInfo is not null.
     */
    public final void notifyShown() {
        AdLogger2.error(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 225));
        sendEvent(AdEvent.VIEW);
        AnalyticsTracker.trackAd(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 174), showTime, "");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * 上报广告事件
     */
    public final void sendEvent(AdEvent event) {
        if (eventTracker == null)
            return;
        // Clicks are reported asynchronously together with the template view's event info; every
        // other event is reported synchronously with only the ad.
        if (event == AdEvent.CLICK)
            eventTracker.reportAsync(event, adInfo, templateView.getViewEventInfo());
        else
            eventTracker.report(event, adInfo);
    }

    /**
     * 渲染失败
     */
    public final void failRender(MimoAdError error) {
        // Logs the code and message, writes analytics only when an ad exists, then tells the
        // listener.
        AdLogger2.error(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 112) + error.ERROR_CODE + StringDecoder2.decode(new byte[]{}, 192) + error.ERROR_MSG);
        if (adInfo != null)
            AnalyticsTracker.trackAd(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 252), showTime, StringDecoder2.decode(new byte[]{}, 246));
        if (listener != null)
            listener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
    }

    /**
     * Both steps are null-checked, so this can run before render has set a container.
     */
    public void destroy() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 36));
        if (clickHandler != null)
            clickHandler.release();
        if (container != null)
            container.removeAllViews();
    }

    /**
     * Returns silently on an empty URL, no container, or an activity that is missing or gone; the
     * ad is cached under its id, which is also passed as an extra, and any exception is logged
     * rather than rethrown.
     */
    public final void openUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (container == null) {
                return;
            }
            Activity activity = ActivityUtils.findActivity(container);
            if (activity == null || ActivityUtils.isActivityGone(activity)) {
                return;
            }
            AdCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // Needed because the activity is started as a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 78), adInfo.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 244), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 239));
            activity.startActivity(intent);
            AdLogger2.info(StringDecoder.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 212));
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 191), e);
        }
    }

    public final ActionListener createActionListener() {
        return new ActionListener() {
            @Override
            public void onDismiss() {
                // View removal is posted to the main thread while onAdDismissed is called at once,
                // so the listener can hear of the dismissal before the view is removed.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateView);
                        // The reference to the dismissed view is dropped once it has been removed.
                        templateView = null;
                        sendEvent(AdEvent.CLOSE);
                    }
                });
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String type) {
                // The area name is mapped to a ClickAreaType; if the handler rejects that area, no
                // click is handled, reported or passed to the listener.
                ClickAreaType category = ClickAreaType.typeOf(type);
                if (!clickHandler.isClickEnabled(adInfo, category))
                    return;
                clickHandler.onClick(adInfo, category);
                sendEvent(AdEvent.CLICK);
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onPrivacy() {
                // Privacy and permission both go through openUrl, so an empty URL is ignored.
                openUrl(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermission() {
                openUrl(adInfo.getAppPermission());
            }
        };
    }

    /**
     * Callbacks from the template view into the renderer; the click type names the clicked area.
     */
    public interface ActionListener {

        void onClick(String type);

        void onDismiss();

        void onPrivacy();

        void onPermission();
    }
}
