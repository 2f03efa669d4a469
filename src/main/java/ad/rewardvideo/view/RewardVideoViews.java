/*
 * Contract giving access to each widget of a reward video screen. These include the video
 * container with its progress, volume and skip countdown controls, the ad's text and app info
 * views, and the ad container. The end page is reached through getEndPageView, which returns a
 * separate EndPageView. Code that knows only these two interfaces can therefore fill both pages.
 */
package ad.rewardvideo.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ad.template.video.TemplateVideoContainer;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface RewardVideoViews {

    ViewGroup getBottomContentView();

    TemplateVideoContainer getVideoView();

    FrameLayout getImageVideoContainer();

    ViewGroup getMainPageView();

    ViewFlipper getAppIconView();

    int getAppIconRoundingRadius();

    TextView getDspView();

    TextView getSummaryView();

    TextView getBrandView();

    MimoTemplateScoreView getScoreView();

    TextView getDownloadView();

    RelativeLayout getAnimView();

    MimoTemplateMarkView getMarkView();

    ProgressBar getVideoProgressView();

    ImageView getVolumeBtnView();

    RewardSkipCountDownView getSkipCountDownView();

    MimoTemplateAppInfoView getAppInfoView();

    HandGuideBtn getHandGuideView();

    MimoTemplateFiveElementsView getFiveElementsView();

    EventRecordRelativeLayout getAdContainer();

    /**
     * The end page exposes its own set of widgets, so its views are read through the returned
     * object rather than from this interface.
     */
    EndPageView getEndPageView();

    void setScreenOrientation(int screenOrientation);

}
