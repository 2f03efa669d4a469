package overlay.banner;

import android.content.Context;

import app.core.ads.holder.AdHolder;

/** The view of a native ad of several images. */
public class NativeMultiImageView extends NativeBannerView {
    public NativeMultiImageView(Context context, AdHolder holder) {
        super(context, holder);
    }
}
