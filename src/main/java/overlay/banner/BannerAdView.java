package overlay.banner;

import android.content.Context;

import app.core.ads.holder.AdHolder;

/** The view of a native ad shown as a banner. */
public class BannerAdView extends NativeBannerView {
    public BannerAdView(Context context, AdHolder holder) {
        super(context, holder);
    }
}
