// Stand-in for the ad SDK's relative layout behind an ad view; its record of the touches for click reports comes back empty here.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.analytics.AdTrackParams;

public class EventRecordRelativeLayout extends RelativeLayout {

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdTrackParams getViewEventInfo() {
        return new AdTrackParams();
    }
}
