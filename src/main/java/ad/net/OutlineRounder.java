/*
 * Clips a view to a rectangle with corners of a fixed radius.
 */
package ad.net;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class OutlineRounder extends ViewOutlineProvider {
    public final int radius;

    public OutlineRounder(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The outline is recomputed from the view's current width and height, starting at its
        // top-left corner.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
