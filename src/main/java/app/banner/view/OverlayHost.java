package app.banner.view;

import app.ads.manager.AdCallback;

public interface OverlayHost {
    void setCloseListener(CloseListener listener);
    void show(AdCallback callback);
    void release();
    void onClick();
}
