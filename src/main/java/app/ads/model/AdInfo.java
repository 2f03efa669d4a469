package app.ads.model;

import app.ads.manager.AdController;

/** A loaded native ad, kept for its request until the game shows it. */
public class AdInfo {
    public interface BannerDataSourceListener {
    }

    public AdController ad;
    public String sourceName = "";

    public AdInfo(AdController ad) {
        this.ad = ad;
    }

    public AdController getAd() {
        return ad;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void release() {
        ad = null;
    }
}
