/*
 * Declares the accessors a template ad layout exposes so rendering code can reach each piece of
 * the ad: the icon flipper, app info, media container with its video and background, text fields,
 * buttons, skip countdown, progress bar and marks.
 */
package ad.nativetemplate.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ad.template.video.TemplateVideoContainer;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface TemplateAdViews {
    ViewFlipper getAppIconView();

    MimoTemplateAppInfoView getAppInfoView();

    ImageView getCloseBtnView();

    TextView getDspView();

    /**
     * Unlike the other getters, this yields a number rather than a view, so the icon's rounding
     * comes from the layout instead of being fixed by callers.
     */
    int getAppIconRoundingRadius();

    TextView getBrandView();

    FrameLayout getImageVideoContainer();

    TemplateVideoContainer getVideoView();

    ImageView getVideoBackgroundView();

    MimoTemplateScoreView getScoreView();

    ImageView getImageView();

    TextView getSummaryView();

    TextView getDownloadView();

    ImageView getVolumeBtnView();

    InterstitialSkipCountDownView getSkipCountDownView();

    EventRecordRelativeLayout getAdContainer();

    ViewGroup get();

    /**
     * The only method here that changes the layout; the int is handed over as given.
     */
    void setScreenOrientation(int i);

    ViewGroup getBottomContentView();

    ProgressBar getVideoProgressView();

    MimoTemplateFiveElementsView getFiveElementsView();

    MimoTemplateMarkView getMarkView();
}
