// Stand-in for the ad SDK's interstitial video view: a plain video frame (a background image over an empty video surface; no video is played here).
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import media.player.core.base.impl.video.BaseVideoView;

public class InterstitialVideoView extends BaseVideoView {

    public interface OnAdListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void onAdClick(View view);

        void onAdClosed();
    }

    private TextureVideoView textureVideoView;
    private ImageView backgroundImageView;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    @Override
    public void initViews(Context context) {
        textureVideoView = new TextureVideoView(context);
        backgroundImageView = new ImageView(context);
        addView(textureVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(backgroundImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }
}
