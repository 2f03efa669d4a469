/*
 * Abstract base video view that holds the ad being played, a mute flag and one listener, and
 * leaves playback to subclasses. Only the mute change is reported from this class; the listener's
 * other events are left to subclasses.
 */
package ad.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

// A video view playing an ad, as the countdown overlay sees it.
public abstract class VideoPlayer extends FrameLayout {
    public boolean muted;
    public BaseAdInfo adInfo;
    public VideoAdListener videoAdListener;

    public VideoPlayer(Context context) {
        super(context);
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    /**
     * Setting the same mute state again is ignored, so the listener hears only real changes.
     */
    public void setMute(boolean mute) {
        if (muted == mute) {
            return;
        }
        muted = mute;
        if (videoAdListener != null) {
            videoAdListener.onMuteChanged(mute);
        }
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops the notices.
     */
    public void setOnVideoAdListener(VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public interface VideoAdListener {
        void onVideoPrepared();

        void onVideoProgress(int currentPosition, int totalDuration);

        void onVideoBufferingStart();

        void onVideoBufferingEnd();

        void onMuteChanged(boolean muted);

        void onHideVolumeButton();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}
