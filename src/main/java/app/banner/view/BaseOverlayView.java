/*
 * Provides a frame-layout base for ad overlays, and subclasses supply the child views, the display
 * check and the display step. The constructor stores the holder's controller and calls initViews
 * only when both the holder and the controller exist. show refuses to run without a controller or
 * when the view already has a parent, then asks canDisplay before calling displayAd. release tears
 * down in stages, each in its own try block, so a failure in one stage does not skip the later
 * ones.
 */
package app.banner.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.core.ads.holder.AdHolder;
import app.ads.model.AdInfo;
import app.sdk.ads.banner.host.BannerHostView;
import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.cache.util.AppLog;
import app.ads.sdk.common.view.ViewUtils;
import app.support.base.text.codec.StringDecoder;
import app.support.base.text.codec.StringDecoder2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseOverlayView extends FrameLayout implements OverlayHost {
    public boolean shown;
    public BannerHostView overlayHandler;
    public AdController controller;
    public Bitmap bitmap;
    public AdHolder model;
    public Animator animator;
    public CloseListener closeListener;
    public List<View> childViews = new ArrayList<>();

    public BaseOverlayView(Context context, AttributeSet attrs, int defStyleAttr, AdHolder model) {
        super(context, attrs, defStyleAttr);
        this.model = model;
        // Without a holder or controller, controller stays null and initViews is never called, so
        // a later show only logs and returns. Because initViews runs inside the superclass
        // constructor, subclass field initializers have not yet run when it executes.
        if (model == null || model.getController() == null) {
            return;
        }
        this.model = model;
        this.controller = model.getController();
        initViews();
    }

    public abstract void initViews();

    @Override
    public void onClick() {}

    @Override
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public View getView() {
        return this;
    }

    public abstract void addChildView(View view);

    /**
     * The order is: stop the animation, detach the views, notify the listener and close the
     * controller, then drop references. The listener and controller are used in the third stage
     * before they are cleared to null in the fourth.
     */
    @Override
    public void release() {
        if (controller != null) {
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 197),
                    StringDecoder.decode(new byte[]{}, 22) + controller.getIndex() + StringDecoder2.decode(new byte[]{}, 219) + controller.getStatus());
        }
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            AppLog.logException(StringDecoder2.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 28), e);
        }
        try {
            removeAllViews();
            ViewUtils.removeFromParent(this);
            childViews.clear();
        } catch (Exception e) {
            AppLog.logException(StringDecoder.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 64), e);
        }
        try {
            if (closeListener != null) {
                closeListener.onClose();
            }
            if (controller != null) {
                // An index other than -1 is closed through the controller. Otherwise three events
                // are recorded for the ad id under the EVENT, STATE and RESULT keys. destroy runs
                // in both cases.
                if (controller.getIndex() != -1) {
                   controller.closeIndexed();
                }else{
                    AdController.recordEvent(controller.buildKey(StringDecoder2.decode(new byte[]{}, 212)),
                            AdController.AdKeys.EVENT,
                            controller.getAdId());
                    AdController.recordEvent(controller.buildKey(StringDecoder.decode(new byte[]{}, 1)),
                            AdController.AdKeys.STATE,
                            controller.getAdId());
                    AdController.recordEvent(controller.buildKey(StringDecoder2.decode(new byte[]{}, 25)),
                            AdController.AdKeys.RESULT,
                            controller.getAdId());
                }
                controller.destroy();
            }
        } catch (Exception e) {
            AppLog.logException(StringDecoder2.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 56), e);
        }

        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap = null;
            }
            // The holder is released through its AdInfo type and then cleared, so a second release
            // call skips this step.
            AdInfo info = model;
            if (info != null) {
                info.release();
                model = null;
            }
            closeListener = null;
            overlayHandler = null;
            controller = null;
        } catch (Exception e) {
            AppLog.logException(StringDecoder2.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 226), e);
        }
    }

    @Override
    public void show(AdCallback callback) {
        if (controller == null) {
            AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 34));
            return;
        }
        // A parent means the view is already attached somewhere. Showing it again is reported to
        // the controller as an error instead of being displayed.
        if (getParent() != null) {
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 1) + this);
            controller.reportError(StringDecoder2.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 153), "", "");
            return;
        }
        if (canDisplay()) {
            displayAd(callback);
        }
    }

    public abstract boolean canDisplay();

    public abstract void applyBitmap(Bitmap bitmap);

    public abstract void displayAd(AdCallback callback);

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public abstract String getAdType();
}
