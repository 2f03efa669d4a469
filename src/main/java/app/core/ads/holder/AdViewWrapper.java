package app.core.ads.holder;

import android.view.View;

/** The host a native ad is bound into. */
public interface AdViewWrapper {
    View getView();
}
