/*
 * Merges attach, detach and window visibility changes into one visible flag. It calls onResume or
 * onPause only when that flag changes.
 */
package adview.render.widget.base.core.exposure;

import android.view.View;
import android.view.ViewGroup;

// An empty child of the ad container that tells when the container comes on and goes off screen.
public class ExposureView extends View {
    public ExposureListener listener;
    /**
     * The last state reported to the listener, starting as not visible.
     */
    public boolean resumed;

    public ExposureView(ViewGroup parent) {
        super(parent.getContext());
        // Zero size, so it takes no room in its parent.
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setOnShownListener(ExposureListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On attach, the view counts as visible only if its window is visible too.
        notifyState(getWindowVisibility() == VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        notifyState(false);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The window becoming visible while the view is detached does not count as shown.
        notifyState(visibility == VISIBLE && isAttachedToWindow());
    }

    public void notifyState(boolean visible) {
        // Repeated states are dropped, so onResume and onPause always alternate.
        if (visible == resumed) {
            return;
        }
        resumed = visible;
        if (listener == null) {
            return;
        }
        if (visible) {
            listener.onResume();
        } else {
            listener.onPause();
        }
    }

    public interface ExposureListener {
        void onPause();

        void onResume();
    }
}
