/*
 * Lays out a reward-video ad template as a relative layout whose subclasses supply each child view
 * through abstract getters. After inflation, onFinishInflate calls bindViews so subclasses can
 * find their children, then on Lollipop and later rounds the app icon with the radius from
 * getAppIconRoundingRadius. The video container is created lazily on the first getVideoView call
 * and placed into the subclass's image/video frame, replacing whatever that frame held.
 * Orientation is only stored here for callers to read back.
 */
package app.ad.template.video;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.net.OutlineRounder;
import ad.reflect.DeviceInfo;
import ad.rewardvideo.view.EndPageView;
import ad.rewardvideo.view.RewardVideoViews;

/**
 * 模板视图基类
 */
public abstract class BaseTemplateView extends EventRecordRelativeLayout implements RewardVideoViews {
    /**
     * Created once by getVideoView and reused afterwards; null until then.
     */
    public TemplateVideoContainer videoView;
    /**
     * Last value passed to setScreenOrientation; 0 until it is set.
     */
    public int orientation;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 子类实现如何找到对应的UI属性
     */
    public abstract void bindViews();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // bindViews runs first so that any views the subclass finds there are in place when
        // getAppIconView is called below.
        bindViews();

        // View outlines and setClipToOutline exist only from API 21, so on older devices the icon
        // is left square.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipAppIconToOutline();
        }
    }

    public void clipAppIconToOutline() {
        ViewFlipper iconView = getAppIconView();

        // A template without an icon returns null and is skipped.
        if (iconView != null) {
            // The radius is in pixels: the default 13.1 dp gives about 39 px at density 3.0.
            iconView.setOutlineProvider(new OutlineRounder(getAppIconRoundingRadius()));
            iconView.setClipToOutline(true);
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The template itself serves as the container that records ad events.
        return this;
    }

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public TemplateVideoContainer getVideoView() {
        // Built only on the first call; later calls return the same instance, so the frame's
        // children are cleared only once.
        if (videoView == null) {
            videoView = new TemplateVideoContainer(getContext());

            FrameLayout container = getImageVideoContainer();
            // If the subclass has no frame, the container is still created and returned but never
            // attached.
            if (container != null) {
                // Existing children of the frame are dropped so the video fills it alone, full
                // size and centred.
                container.removeAllViews();
                container.addView(videoView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));
            }
        }
        return videoView;
    }

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public void setScreenOrientation(int orientation) {
        // Only stored; nothing is laid out again here.
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public int getAppIconRoundingRadius() {
        // Subclasses may override this to change the corner radius used by clipAppIconToOutline.
        return DeviceInfo.dpToPx(getContext(), 13.1F);
    }
}
