/*
 * Subclasses supply the views and their accessors. This class keeps the mute flag and forwards
 * mute changes and stop to the listener when one is set.
 */
package media.player.core.base.impl.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

// The base of the ad video views: mute state, orientation and the listener of the playback.
public abstract class BaseVideoView extends FrameLayout {
    public boolean muted;
    public OnVideoAdListener videoAdListener;

    public BaseVideoView(Context context) {
        super(context);
        // initViews runs from this constructor before a subclass's own field initializers, so a
        // subclass must not rely on its fields inside initViews.
        initViews(context);
    }

    public abstract void initViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void setOnVideoAdListener(OnVideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    /**
     * setMute only updates the flag, while this method also notifies the listener.
     */
    public void onMuteChanged(boolean mute) {
        setMute(mute);
        if (videoAdListener != null) {
            videoAdListener.onMuteChanged(mute);
        }
    }

    public void onOrientationChanged(int orientation) {
    }

    public void stop() {
        if (videoAdListener != null) {
            videoAdListener.onVideoEnd();
        }
    }

    /**
     * Once the listener is cleared, later stop or mute calls notify no one; the child views are
     * removed as well.
     */
    public void release() {
        videoAdListener = null;
        removeAllViews();
    }

    public interface OnVideoAdListener {
        void onVideoStart();

        void onVideoPrepared();

        void onVideoProgress(int position, int duration);

        void onVideoPlayComplete();

        void onMuteChanged(boolean muted);

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();

        void onVideoBuffering();

        void onHideMuteButton();
    }
}
