package overlay.banner;

import android.content.Context;

import app.core.ads.holder.AdHolder;

/** The view of the native view an opened embedded ad is shown in. */
public class NativeViewFactory extends NativeBannerView {
    public NativeViewFactory(Context context, AdHolder holder) {
        super(context, holder);
    }
}
