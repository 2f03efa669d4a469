// Stand-in for the ad SDK's interstitial video view: a plain frame (no video is played here) with its mute state.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class InterstitialVideoView extends FrameLayout {

    public interface OnAdListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void onAdClick(View view);

        void onAdClosed();
    }

    public boolean muted;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public void stop() {
    }

    public void release() {
        removeAllViews();
    }
}
