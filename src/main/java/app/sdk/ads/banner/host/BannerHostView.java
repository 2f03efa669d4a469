package app.sdk.ads.banner.host;

import app.banner.view.OverlayHost;

/** Holds the host an overlay ad view is placed into. */
public class BannerHostView {
    public OverlayHost hostView;

    public BannerHostView(OverlayHost hostView) {
        this.hostView = hostView;
    }

    public OverlayHost getHostView() {
        return hostView;
    }
}
