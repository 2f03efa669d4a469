package overlay.banner;

import android.content.Context;

import app.core.ads.holder.AdHolder;

/** The view of a native splash ad. */
public class NativeSplashView extends NativeBannerView {
    public NativeSplashView(Context context, AdHolder holder) {
        super(context, holder);
    }
}
