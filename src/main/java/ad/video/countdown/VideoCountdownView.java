/*
 * Drives a countdown label and mute button over a playing video ad: inflateViews builds the layout
 * once, routes the mute button's clicks to this object and registers it as the player's listener.
 * After that, progress callbacks rewrite the label with the remaining whole seconds plus a suffix,
 * and add an extra suffix while the ad info says the skip button should show. Clicking the mute
 * button flips the player's mute state, and isSkippable turns true at video end or after 30 s of
 * playback. inflateViews must run before progress or mute callbacks, since those use the views
 * without null checks.
 */
package ad.video.countdown;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ad.player.VideoPlayer;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.net.ResourceIds;
import ad.net.ServerClock;

import java.util.concurrent.TimeUnit;

import strings.StringDecoder;
import strings.StringDecoder2;

public class VideoCountdownView implements View.OnClickListener, VideoPlayer.VideoAdListener {
    /**
     * Last reported playback position and total length in milliseconds, kept for the skip checks.
     */
    public long position;
    public long duration;
    public Context context;
    public View rootView;
    public TextView countdownText;
    public VideoPlayer player;
    public ImageView muteButton;
    /**
     * Set by onVideoEnd and cleared by onVideoStart; lets isSkippable return true whatever the
     * position.
     */
    public boolean videoEnded;

    public VideoCountdownView(Context context, VideoPlayer videoPlayer) {
        this.context = context;
        this.player = videoPlayer;
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onVideoProgress(int currentPosition, int totalDuration) {
        this.position = currentPosition;
        this.duration = totalDuration;
        // remaining time in whole seconds
        int remaining = Math.max(totalDuration - currentPosition, 0);
        // Rounds to the nearest second: 4499 ms left shows 4, 4500 ms shows 5.
        double round = Math.round(remaining / 1000.0d);
        StringBuilder sb = new StringBuilder();
        // Rounding the double again yields a long, so the label reads 4 rather than 4.0.
        sb.append(Math.round(round));
        sb.append(StringDecoder.decode(new byte[0], 130));
        String text = sb.toString();
        if (isSkipButtonShown()) {
            StringBuilder skipText = new StringBuilder();
            skipText.append(text);
            skipText.append(StringDecoder.decode(new byte[0], 68));
            text = skipText.toString();
        }
        this.countdownText.setText(text);
    }

    @Override
    public void onVideoBufferingStart() {
    }

    @Override
    public void onVideoBufferingEnd() {
    }

    @Override
    public void onMuteChanged(boolean muted) {
        setMuted(muted);
    }

    @Override
    public void onHideVolumeButton() {
        ImageView imageView = this.muteButton;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    public boolean isSkippable() {
        // 30 s becomes 30000 ms, matching the millisecond position.
        return videoEnded || this.position >= TimeUnit.SECONDS.toMillis(30);
    }

    @Override
    public void onVideoStart() {
        videoEnded = false;
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }

    public void setCountdownClickListener(View.OnClickListener onClickListener) {
        TextView textView = this.countdownText;
        if (textView != null) {
            textView.setOnClickListener(onClickListener);
        }
    }

    public void inflateViews(ViewGroup viewGroup) {
        // The null check makes this run once; later calls keep the first views and listener
        // registration.
        if (this.rootView == null) {
            this.rootView = ServerClock.inflateInGroup(this.context, ResourceIds.getIdForTypeG(StringDecoder.decode(new byte[0], 103)), viewGroup);
            this.countdownText = (TextView) ServerClock.findTaggedView(this.rootView, ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[0], 180)), ClickAreaType.TYPE_COUNTDOWN);
            this.muteButton = (ImageView) ServerClock.findView(this.rootView, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[0], 105)));
            this.muteButton.setOnClickListener(this);
            this.player.setOnVideoAdListener(this);
        }
    }

    public boolean isSkipButtonShown() {
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer == null) {
            return false;
        }
        BaseAdInfo adInfo = videoPlayer.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        return adInfo.isShowSkipButton(this.position, this.duration, 30L, 30L, false);
    }

    public void setMuted(boolean muted) {
        this.player.setMute(muted);
        // The button is selected while sound is on, the inverse of muted.
        this.muteButton.setSelected(!muted);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[0], 119))) {
            // Toggles from the player's current flag; setMuted also updates the button so both
            // stay in step.
            setMuted(!this.player.muted);
        }
    }
}
