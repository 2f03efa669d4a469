// Stand-in for the ad SDK's feed video view: a plain "Video" panel that starts, pauses and resumes at once and answers clicks and "Close".
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.ad.mediation.PlainAdView;

public class FeedVideoView extends FrameLayout {

    public interface f {
        void a();

        void a(View view);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }

    private f listener;
    private boolean mute;

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(BaseAdInfo adInfo) {
        removeAllViews();
        addView(new PlainAdView(getContext(), new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(FeedVideoView.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                }
            }
        }, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    public void i() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public void l() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }
}
