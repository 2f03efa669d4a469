package adsdk.core.ads.nativead.view;

import android.content.Context;

import app.core.ads.holder.AdHolder;
import overlay.banner.NativeBannerView;

/** The view of a native ad of text. */
public class NativeTextView extends NativeBannerView {
    public NativeTextView(Context context, AdHolder holder) {
        super(context, holder);
    }
}
