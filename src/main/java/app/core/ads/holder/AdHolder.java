/*
 * Extends AdInfo with the view-side state of one ad: the application, an optional template ad
 * object, a container view, two bitmaps, image URLs, a fallback URL and two listeners. A host
 * attaches the ad in one of two ways: placeInHost hands the work to the bind callback, while
 * addToHost moves the container view itself. release drops these references after the base class's
 * own release.
 */
package app.core.ads.holder;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.manager.AdController;
import app.ads.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded native ad with what its views need: the SDK ad, the view it renders into, the source logo
 * and label, the image. The platform that loaded it is told through the bind callback when a host
 * view binds it.
 */
public class AdHolder extends AdInfo {
    public final Application application;
    public Object templateAd;
    public ViewGroup container;
    public Bitmap logo;
    public Bitmap bitmap;
    /**
     * The field is final and starts empty, and its getter returns the list itself, so callers
     * change it in place instead of replacing it.
     */
    public final List<String> imageUrls = new ArrayList<>();
    public String fallbackUrl = "";
    public AdViewBinder.BindCallback bindCallback;
    public BannerDataSourceListener dataSourceListener;

    public AdHolder(Application application, AdController controller) {
        super(controller);
        this.application = application;
    }

    public AdController getController() {
        return getAd();
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public Bitmap getBitmap() {
        return logo;
    }

    public void setLabel(String label) {
        // The label is stored in the inherited sourceName field.
        this.sourceName = label;
    }

    public void setTemplateAd(Object templateAd) {
        this.templateAd = templateAd;
    }

    public Object getTemplateAd() {
        return templateAd;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public View getCachedView() {
        return container;
    }

    public Bitmap getLoadedBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<String> getSourceNames() {
        return imageUrls;
    }

    public String getFallbackName() {
        return fallbackUrl;
    }

    public void setBindCallback(AdViewBinder.BindCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    public void setDataSourceListener(BannerDataSourceListener listener) {
        this.dataSourceListener = listener;
    }

    public void placeInHost(AdViewWrapper host, List<View> views, FrameLayout.LayoutParams params) {
        // Does nothing when no callback is set or host is null, so a bind attempted before
        // setBindCallback is lost.
        if (bindCallback != null && host != null) {
            bindCallback.onBind(host, views, params);
        }
    }

    public void addToHost(ViewGroup host, List<View> views, ViewGroup.LayoutParams params) {
        // Returns early when there is no host or container, or when the container is already in
        // this host, so repeated calls don't add it again.
        if (host == null || container == null || container.getParent() == host) {
            return;
        }
        // A view can have only one parent, so the container is detached from any previous parent
        // first; otherwise addView would throw IllegalStateException.
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        // The default layout uses -1 width and -2 height, that is, MATCH_PARENT by WRAP_CONTENT.
        host.addView(container, params != null ? params : new ViewGroup.LayoutParams(-1, -2));
        // Adds the container to the caller's view list once, skipping a duplicate.
        if (views != null && !views.contains(container)) {
            views.add(container);
        }
    }

    @Override
    public void release() {
        // The base release runs first, then the local references are cleared. logo, the image URL
        // list and fallbackUrl are kept, and the container is not removed from its parent.
        super.release();
        templateAd = null;
        container = null;
        bitmap = null;
        bindCallback = null;
        dataSourceListener = null;
    }
}
