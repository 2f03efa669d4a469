package overlay.banner;

import android.content.Context;

import app.core.ads.holder.AdHolder;

/** The view of a native ad of one image. */
public class NativeImageView extends NativeBannerView {
    public NativeImageView(Context context, AdHolder holder) {
        super(context, holder);
    }
}
