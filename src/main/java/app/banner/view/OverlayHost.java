/*
 * Overlay contract that adds close-listener wiring, showing, releasing and click handling to the
 * view wrapper.
 */
package app.banner.view;

import app.ads.manager.AdCallback;
import app.core.ads.holder.AdViewWrapper;

public interface OverlayHost extends AdViewWrapper {
    void setCloseListener(CloseListener listener);
    void show(AdCallback callback);
    void release();
    void onClick();
}
