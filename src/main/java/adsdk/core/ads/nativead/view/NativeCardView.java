package adsdk.core.ads.nativead.view;

import android.content.Context;

import app.core.ads.holder.AdHolder;
import overlay.banner.NativeBannerView;

/** The view of a native ad as a card. */
public class NativeCardView extends NativeBannerView {
    public NativeCardView(Context context, AdHolder holder) {
        super(context, holder);
    }
}
