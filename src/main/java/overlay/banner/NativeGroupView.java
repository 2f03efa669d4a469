package overlay.banner;

import android.content.Context;

import app.core.ads.holder.AdHolder;

/** The view of a native ad of a group style. */
public class NativeGroupView extends NativeBannerView {
    public NativeGroupView(Context context, AdHolder holder) {
        super(context, holder);
    }
}
