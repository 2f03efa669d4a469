/*
 * Drives the controls laid over an interstitial video ad. It inflates a template layout, looks up
 * the countdown, mute, close and info views, and routes player callbacks and taps to a single
 * listener. Player progress callbacks store the position and duration, and both the countdown text
 * and the skip rule read those stored values. inflate must run before bindAdInfo, setMuted or any
 * progress callback, because those use the views it assigns. A skip either stops and hides the
 * video and reports a close, or goes through completeAd, which ends the video, releases the player
 * and may auto-click.
 */
package ad.interstitial.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import media.player.core.base.impl.video.BaseVideoView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import app.analytics.MonitorReporter;
import ad.net.MediaSizeUtils;
import ad.net.TemplateChecker;
import ad.net.ResourceIds;
import ad.net.ServerClock;
import app.net.info.BitmapOptionsHolder;

import textcodec.core.impl.runtime.decode.StringDecoder;
import textcodec.core.impl.runtime.decode.StringDecoder2;

/**
 * <h2>插屏视频覆盖层</h2>
 * 包括倒计时、跳过、静音、关闭及点击等操作相关控件
 */
public class InterstitialVideoOverlay implements BaseVideoView.OnVideoAdListener {
    /**
     * Last reported playback position in milliseconds; reset to 0 on each start and read by the
     * skip rule.
     */
    public long currentPosition;
    /**
     * Total video length in milliseconds from the latest progress callback; stays 0 until the
     * first progress arrives.
     */
    public long duration;
    public Context context;
    public BaseAdInfo adInfo;
    public InterstitialVideoView.OnAdListener videoListener;

    public MonitorReporter<BaseAdInfo> eventReporter;

    //----------------- View -------------------

    public InterstitialVideoView videoView;
    /**
     * Null until inflate runs; a non-null value is what makes later inflate calls return early.
     */
    public View contentView;
    public ViewGroup rootView;
    public TextView countdownView;
    public ImageView muteButton;
    public TextView brandView;
    public TextView summaryView;
    public TextView buttonView;
    public TextView admarkView;
    public ImageView iconView;
    public ImageView closeButton;

    //----------------------------------------

    public InterstitialVideoOverlay(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        this.eventReporter = new MonitorReporter<>(context, StringDecoder.decode(
                new byte[] {}, 55));
    }

    @Override
    public void onVideoStart() {
        // Resetting the position keeps the over-5000 ms skip check false at the start of each new
        // playback.
        currentPosition = 0;

        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onVideoProgress(int position, int duration) {
        // For templates that TemplateChecker recognises, the countdown is not updated and position
        // and duration are not recorded, so the skip rule keeps its previous inputs.
        if (TemplateChecker.isKnownTemplate(adInfo)) {
            return;
        }

        this.currentPosition = position;
        this.duration = duration;
        // 剩余秒数，四舍五入
        double rawSeconds = Math.max(duration - position, 0) / 1000.0;
        String seconds = String.valueOf(Math.round((double) Math.round(rawSeconds)));

        // When skipping is allowed, a suffix is appended, so the countdown also acts as the skip
        // control.
        if (shouldShowSkipButton()) {
            seconds += StringDecoder.decode(new byte[] {}, 76);
        }

        // countdownView is assigned in inflate, so a progress callback that arrives before inflate
        // would throw NullPointerException.
        countdownView.setText(seconds);
    }

    @Override
    public void onVideoPlayComplete() {
        completeAd();
    }

    @Override
    public void onMuteChanged(boolean muted) {
        setMuted(muted);
    }

    /**
     * Returns false for recognised templates or null ad info. Otherwise it defers to adInfo with
     * the stored position and duration, the constant 5, and whether more than 5000 ms have played.
     */
    public final boolean shouldShowSkipButton() {
        if (TemplateChecker.isKnownTemplate(adInfo)) {
            return false;
        }
        return adInfo != null && adInfo.isShowSkipButton(
                currentPosition, duration,
                5, currentPosition > 5000);
    }

    /**
     * Skip mode 0 on an unrecognised template stops and hides the video and reports a close,
     * without onVideoEnd or a release. Any other mode, or a recognised template, runs completeAd.
     */
    public final void trySkip() {
        // 跳过模式为 0 时直接关闭视频
        if (BaseAdInfo.getSkipMode(adInfo, 5) == 0
                && !TemplateChecker.isKnownTemplate(adInfo)) {
            if (videoView != null) {
                videoView.stop();
                videoView.setVisibility(View.GONE);
            }

            if (videoListener != null) {
                videoListener.onAdClosed();
            }
        } else {
            completeAd();
        }
    }

    /**
     * The listener hears onVideoEnd before the player is stopped and released. After that, if
     * rewardAutoSkip holds, a click with a null view is sent. adInfo is dereferenced without a
     * null check.
     */
    public final void completeAd() {
        if (videoListener != null) {
            videoListener.onVideoEnd();
        }

        stopVideo();

        if (adInfo.rewardAutoSkip() && videoListener != null) {
            videoListener.onAdClick(null);
        }
    }

    /**
     * A natural end is routed through trySkip, so with skip mode 0 the ad closes instead of
     * completing.
     */
    @Override
    public void onVideoEnd() {
        trySkip();
    }

    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoBuffering() {
    }

    @Override
    public void onHideMuteButton() {
        // The null check lets this callback arrive before inflate has run.
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    /**
     * The button's selected state is the inverse of mute, so selected means sound is on. Both
     * videoView and muteButton must be non-null.
     */
    public void setMuted(boolean mute) {
        videoView.setMute(mute);
        muteButton.setSelected(!mute);
    }

    public void setVideoListener(InterstitialVideoView.OnAdListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * A single instance is shared by all the info views bound in inflate, and it forwards the
     * tapped view to onAdClick.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.onAdClick(v);
                }
            }
        };
    }

    /**
     * Recognised templates are left playing; otherwise the player is stopped and then released.
     */
    public final void stopVideo() {
        if (videoView != null && !TemplateChecker.isKnownTemplate(adInfo)) {
            videoView.stop();
            videoView.release();
        }
    }

    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Call only after inflate. This uses the adInfo passed in, not the field. The icon is decoded
     * only when its local path is non-empty, then given 30 dp rounded corners on all sides.
     */
    public void bindAdInfo(BaseAdInfo adInfo) {
        brandView.setText(adInfo.getBrand());
        summaryView.setText(adInfo.getSummary());
        buttonView.setText(adInfo.getButtonName());
        admarkView.setText(adInfo.getAdMark());
        ServerClock.adjustTextWidthOnLayout(buttonView);

        String iconPath = adInfo.getIconLocalPath();
        if (!TextUtils.isEmpty(iconPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(iconPath, BitmapOptionsHolder.getOptions());
            Bitmap scaled = BitmapUtil.toRoundCorner(bitmap,
                    BitmapOptionsHolder.dpToPx(context, 30), BitmapUtil.HalfType.ALL);
            iconView.setImageBitmap(scaled);
        }
    }

    /**
     * 加载覆盖层布局并绑定控件及点击事件，只执行一次
     *
     * @param parent 父容器
     */
    public void inflate(ViewGroup parent) {
        if (this.contentView != null) {
            return;
        }

        // The layout resource is chosen from the template type of adInfo.
        contentView = ServerClock.inflateInGroup(context,
                MediaSizeUtils.getResourceIdForKey(adInfo.getTemplateType()), parent);

        // bind views
        rootView = (ViewGroup) ServerClock.findTaggedView(contentView, ResourceIds.getIdForTypeC(
                StringDecoder.decode(new byte[] {}, 162)), ClickAreaType.TYPE_OTHER);
        // Views that carry a click area type are fetched through findTaggedView; the mute and
        // close buttons use findView with no type.
        countdownView = (TextView) ServerClock.findTaggedView(contentView,
                ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[] {}, 84)),
                ClickAreaType.TYPE_COUNTDOWN);
        muteButton = (ImageView) ServerClock.findView(contentView,
                ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[] {}, 124)));

        brandView = (TextView) ServerClock.findTaggedView(contentView,
                ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[] {}, 207)),
                ClickAreaType.TYPE_BRAND);
        summaryView = (TextView) ServerClock.findTaggedView(contentView,
                ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[] {}, 46)),
                ClickAreaType.TYPE_SUMMARY);
        admarkView = (TextView) ServerClock.findTaggedView(contentView,
                ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[] {}, 253)),
                ClickAreaType.TYPE_ADMARK);
        buttonView = (TextView) ServerClock.findTaggedView(contentView,
                ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[] {}, 252)),
                ClickAreaType.TYPE_BUTTON);
        iconView = (ImageView) ServerClock.findTaggedView(contentView,
                ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[] {}, 57)),
                ClickAreaType.TYPE_ICON);
        closeButton = (ImageView) ServerClock.findView(contentView,
                ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[] {}, 154)));

        // Toggles from the player's own muted flag, so the button and the player stay in step.
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMuted(!videoView.muted);
            }
        });

        // When skipping is allowed, a tap skips and then reports SKIP after trySkip has run.
        // Otherwise the tap counts as an ad click.
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shouldShowSkipButton()) {
                    trySkip();
                    eventReporter.report(AdEvent.SKIP, adInfo);
                } else if (videoListener != null) {
                    videoListener.onAdClick(v);
                }
            }
        });

        // Stops and hides the video but does not release the player, unlike stopVideo.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stop();
                videoView.setVisibility(View.GONE);

                if (videoListener != null) {
                    videoListener.onAdClosed();
                }
            }
        });

        // Registers this overlay for player callbacks; progress and end events reach it only after
        // this call.
        videoView.setOnVideoAdListener(this);

        // bind clicks
        View.OnClickListener clickListener = createClickListener();
        // bindClick ignores null views, so a template that lacks one of these views still
        // inflates.
        bindClick(rootView, clickListener);
        bindClick(brandView, clickListener);
        bindClick(summaryView, clickListener);
        bindClick(admarkView, clickListener);
        bindClick(buttonView, clickListener);
        bindClick(iconView, clickListener);
    }
}
