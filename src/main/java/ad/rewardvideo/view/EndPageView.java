/*
 * Contract for the end page of a reward video. Each getter hands the caller one widget of that
 * page, such as the ad container, background image, app icon flipper, text fields, score and mark
 * views, recycler, close button and pager indicator. This lets code fill the page without knowing
 * its layout.
 */
package ad.rewardvideo.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface EndPageView {
    EventRecordRelativeLayout getAdContainer();

    ImageView getVideoBackgroundView();

    ViewFlipper getAppIconView();

    int getAppIconRoundingRadius();

    TextView getDspView();

    TextView getSummaryView();

    TextView getBrandView();

    MimoTemplateScoreView getScoreView();

    TextView getDownloadView();

    MimoTemplateMarkView getMarkView();

    ViewGroup getContentInfoView();

    RecyclerView getRecyclerView();

    ImageView getCloseBtnView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    void setScreenOrientation(int screenOrientation);
}
