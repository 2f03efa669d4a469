/*
 * Declares a callback receiving an ad host wrapper, a list of views and frame layout params.
 */
package app.core.ads.holder;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public interface AdViewBinder {
    interface BindCallback {
        void onBind(AdViewWrapper wrapper, List<View> views, FrameLayout.LayoutParams params);
    }
}
