// Stand-in for the ad SDK's frame layout behind an ad view; its record of the touches for click reports comes back empty here.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.analytics.AdTrackParams;

public class EventRecordFrameLayout extends FrameLayout {

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdTrackParams getViewEventInfo() {
        return new AdTrackParams();
    }
}
