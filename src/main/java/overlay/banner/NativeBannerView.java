package overlay.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.ads.manager.NativeAdManager;
import app.ads.sdk.common.view.ViewUtils;
import app.banner.view.BannerView;
import app.core.ads.holder.AdHolder;
import app.sdk.ads.banner.host.BannerHostView;

/**
 * A self-rendered native ad: the loaded view of its holder (or its image) with the source label and
 * icon; a tap is the ad's click. It shows in the container its request names, and the game's
 * listener of the request hears of the show, the click and the close.
 */
public class NativeBannerView extends BannerView {

    public NativeBannerView(Context context, AdHolder holder) {
        super(context, holder);
    }

    @Override
    public void initViews() {
        overlayHandler = new BannerHostView(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeBannerView.this.onClick();
            }
        });
    }

    @Override
    public void onClick() {
        if (controller != null) {
            controller.onClicked();
            NativeAdManager.getShared().clickAd(controller);
        }
    }

    @Override
    public void notifyDisplay(AdCallback listener, String type) {
        super.notifyDisplay(listener, type);
        if (controller != null) {
            NativeAdManager.getShared().showAd(controller);
        }
    }

    @Override
    public void release() {
        AdController closing = controller;
        super.release();
        if (closing != null) {
            NativeAdManager.getShared().handleAdClose(closing);
        }
    }

    @Override
    public void addChildView(View view) {
        ViewUtils.removeFromParent(view);
        addView(view, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        childViews.add(view);
        LinearLayout source = new LinearLayout(getContext());
        addSourceAndIcon(source);
        addView(source, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.START));
    }

    @Override
    public boolean canDisplay() {
        return model != null;
    }

    @Override
    public void applyBitmap(Bitmap image) {
        this.bitmap = image;
        addChildView(createImageView(getContext(), image));
    }

    @Override
    public String getAdType() {
        return controller != null ? controller.getContainerName() : "";
    }
}
