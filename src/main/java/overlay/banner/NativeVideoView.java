package overlay.banner;

import android.content.Context;

import app.core.ads.holder.AdHolder;

/** The view of a native video ad. */
public class NativeVideoView extends NativeBannerView {
    public NativeVideoView(Context context, AdHolder holder) {
        super(context, holder);
    }
}
