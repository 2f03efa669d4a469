/*
 * Wraps a texture video view and a background picture in an inflated layout, building on
 * BaseVideoView, whose initViews hook fills the fields. Mute changes are applied to the player
 * first and then forwarded to an optional listener set through setTemplateVideoListener. On
 * orientation changes the background picture is resized so that it spans the full height in
 * landscape and the full width otherwise.
 */
package app.ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ad.loader.ClickListeners;
import ad.net.ResourceIds;
import ad.net.ServerClock;
import media.player.core.base.impl.video.BaseVideoView;
import strings.StringDecoder;
import strings.StringDecoder2;

/**
 * 模板视频容器
 */
@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoContainer extends BaseVideoView {
    public ImageView backgroundImageView;
    public TextureVideoView textureVideoView;
    public View container;
    /**
     * Optional; while it is null, mute changes are only applied locally.
     */
    public TemplateVideoContainer.MuteListener listener;

    public TemplateVideoContainer(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        // Mute is applied before the listener runs, so a listener that reads the player's state
        // sees the new value.
        setMute(isMute);
        if (listener != null) {
            listener.onMuteChanged(isMute);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // Relies on initViews having set backgroundImageView, and the cast requires its parent to
        // use FrameLayout parameters.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Landscape gives WRAP_CONTENT width and MATCH_PARENT height, so the picture fills the
        // height and keeps its own width; any other value takes the portrait branch.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void initViews(Context context) {
        // Inflates the template layout into this view, with the layout resource id looked up
        // through ResourceIds.
        View container = ServerClock.inflateInGroup(context,
                ResourceIds.getIdForTypeG(StringDecoder.decode(new byte[]{}, 90)), this);

        this.container = container;
        // Each child is found by id and tagged with its click area type, so clicks on the video
        // and on the picture can be told apart.
        textureVideoView = (TextureVideoView) ServerClock.findTaggedView(container,
                ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 73)), ClickAreaType.TYPE_VIDEO);

        backgroundImageView = (ImageView) ServerClock.findTaggedView(container,
                ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 50)), ClickAreaType.TYPE_PICTURE);

        // The listener's onClick is empty, so a click on the container triggers no action here.
        ClickListeners.setOnClickListener(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setTemplateVideoListener(MuteListener listener) {
        this.listener = listener;
    }

    public interface MuteListener {
        void onMuteChanged(boolean isMute);
    }

}
