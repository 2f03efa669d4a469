/*
 * Abstract banner ad view that builds its content from the inherited ad model and controller.
 * displayAd reuses a cached view, applies an already loaded bitmap, or fetches an image named by
 * the first non-empty source name through ImageLoader. Once content is shown, placeBannerInHost
 * attaches the child views to the overlay host, and notifyDisplay updates the controller and sends
 * a view event to the given callback or to AdManager. addSourceAndIcon and createImageView build
 * small widgets for subclasses, and getDisplayDuration reads a timing value from a controller,
 * with a fallback.
 */
package app.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.jzyfk.mi.R;

import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.ads.manager.AdManager;
import app.cache.util.AppLog;
import app.image.cache.ImageLoader;
import app.core.ads.holder.AdHolder;
import app.ads.model.AdInfo;
import app.banner.view.OverlayHost;
import ad.reflect.DeviceInfo;
import app.core.lib.text.decode.StringDecoder;
import app.core.lib.text.decode.StringDecoder2;

import java.util.List;

public abstract class BannerView extends BaseOverlayView {

    /**
     * Both shorter constructors chain to the four-argument form, passing null attributes and a
     * default style of 0.
     */
    public BannerView(Context context, AdHolder cfg) {
        this(context, (AttributeSet) null, cfg);
    }

    public BannerView(Context context, AttributeSet attrs, AdHolder cfg) {
        this(context, attrs, 0, cfg);
    }


    public BannerView(Context context, AttributeSet attrs,
                      int defStyleAttr, AdHolder cfg) {
        super(context, attrs, defStyleAttr, cfg);
    }

    /**
     * The two steps sit in separate try blocks, so a failure in placement, such as a
     * ClassCastException when the host's layout params are not FrameLayout params, is logged and
     * adding the child views is still attempted.
     */
    public void placeBannerInHost(OverlayHost handler) {
        try {
            model.placeInHost(handler, childViews, (FrameLayout.LayoutParams) handler.getView().getLayoutParams());
        } catch (Exception e) {
            AppLog.logException(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 33), e);
        }
        try {
            model.addToHost((ViewGroup) handler.getView(), childViews, handler.getView().getLayoutParams());
        } catch (Exception e) {
            AppLog.logException(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 104), e);
        }
    }

    /**
     * The result comes back only through the listener, which displayAd relies on to finish showing
     * the ad.
     */
    public void requestImage(String url, ImageLoader.LoadCallback listener) {
        ImageLoader.sharedInstance().loadBitmap(getContext(), url, listener);
    }

    /**
     * When no bitmap is given, a solid background colour stands in, so the view still occupies its
     * space.
     */
    public ImageView createImageView(Context ctx, Bitmap bitmap) {
        ImageView ret = new ImageView(ctx);
        ret.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ret.setTag(StringDecoder2.decode(new byte[]{}, 248));
        if (bitmap != null) {
            ret.setImageBitmap(bitmap);
        } else {
            ret.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 31)));
        }

        return ret;
    }


    /**
     * Does nothing when the model is null; otherwise the source label is added only for a
     * non-empty source name, while the icon is always added.
     */
    public void addSourceAndIcon(LinearLayout sourceLayout) {
        AdInfo info = model;
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getSourceName())) {
            TextView textView = new TextView(this.getContext());
            textView.setId(R.id.tv_source);
            textView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 77)));
            textView.setText(model.getSourceName());
            int padding = DeviceInfo.dpToPx(getContext(), 5.0F);
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10);
            textView.setText(model.getSourceName());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sourceLayout.addView(textView, layoutParams);
        }
        //ICON
        int iconHeight = DeviceInfo.dpToPx(getContext(), 15.0F);
        ImageView iconView = new ImageView(this.getContext());
        int width;
        // Example: at density 2 the height is 30 px, and a 200x100 bitmap gives 30 * 200 / 100 =
        // 60 px; multiplying before dividing keeps integer precision.
        if(model.getBitmap() != null){
            // keep the icon's aspect ratio at the fixed icon height
            width =  iconHeight * model.getBitmap().getWidth() / model.getBitmap().getHeight();
            iconView.setImageBitmap(model.getBitmap());
        }else{
            // Without a bitmap, the bundled drawable gets a fixed 30 dp width instead of an
            // aspect-based one.
            width = DeviceInfo.dpToPx(getContext(), 30.0F);
            iconView.setImageResource(R.drawable.ulu);
        }
        iconView.setId(R.id.yze);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width,
                DeviceInfo.dpToPx(getContext(), 15.0F));
        layoutParams2.leftMargin  = DeviceInfo.dpToPx(getContext(), 10.0F);;
        sourceLayout.addView(iconView, layoutParams2);
    }

    @Override
    public void displayAd(final AdCallback listener) {
        // A cached view is detached from any previous parent first, because Android refuses to add
        // a view that already has a parent.
        final View cachedView = model.getCachedView();
        if(cachedView != null){
            if( cachedView.getParent() != null){
                ((ViewGroup)(cachedView.getParent())).removeView(cachedView);
            }
            shown = true;
            addChildView(cachedView);
        }else{
            String url = getDisplayText();

            // When no bitmap is loaded yet, this branch always returns early, so notifying and
            // placing happen only inside onSuccess and the shared tail below is skipped.
            if (model.getLoadedBitmap() == null) {
                if (!TextUtils.isEmpty(url)) {
                    requestImage(url, new ImageLoader.LoadCallback() {
                        @Override
                        public void onFailure(String s, String s1) {
                            // The controller may be gone by the time the load finishes, so the
                            // callback only logs in that case.
                            if (controller == null) {
                                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 55));
                                return;
                            }
                            // An index of -1 selects error reporting with LOAD_ERROR; any other
                            // index shows a message carrying the failure detail s1.
                            if (controller.getIndex() != -1) {
                                controller.showMessage(StringDecoder.decode(new byte[]{}, 26), s1,
                                        "", "");
                            } else {
                                AdController.reportError(controller.getMessage(StringDecoder.decode(new byte[]{}, 51)), AdController.AdKeys.LOAD_ERROR, controller.getErrorCode());
                            }
                        }

                        @Override
                        public void onSuccess(final String s, final Bitmap bitmap) {
                            if (controller == null) {
                                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 87));
                                return;
                            }
                            if (bitmap == null) {
                                controller.showMessage(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 178), "", "");
                                return;
                            }
                            // A recycled bitmap cannot be drawn, so it is rejected the same way as
                            // a null one.
                            if (bitmap.isRecycled()) {
                                controller.showMessage(StringDecoder.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{},
217), "", "");
                                return;
                            }
                            // The bitmap is stored on the model before it is applied, so later
                            // calls can see it.
                            model.setBitmap(bitmap);
                            shown = true;
                            applyBitmap(bitmap);
                            if (overlayHandler != null) {
                                placeBannerInHost(overlayHandler.getHostView());
                            }
                            notifyDisplay(listener, getAdType());
                        }
                    });
                } else {
                    // With no usable source name there is nothing to load, so the same index-based
                    // split between showing a message and reporting a load error applies.
                    if (controller.getIndex() != -1) {
                        controller.showMessage(StringDecoder2.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 254), "", "");
                    } else {
                        AdController.reportError(controller.getMessage(StringDecoder.decode(new byte[]{}, 59)), AdController.AdKeys.LOAD_ERROR, controller.getErrorCode());
                    }
                }
                return;
            } else {
                shown = true;
                applyBitmap(model.getLoadedBitmap());
            }
        }

        // Reached only for a cached view or an already loaded bitmap, both of which set shown
        // first.
        if(shown){
            if(overlayHandler != null){
                placeBannerInHost(overlayHandler.getHostView());
            }
            notifyDisplay(listener, getAdType());
        }
    }
    /**
     * The controller is reset and cleared before the index check; the view event is then sent to
     * the listener, or to AdManager when the listener is null.
     */
    public void notifyDisplay(AdCallback listener, String type) {
        if (controller != null) {
            controller.reset();
            controller.clearState();
            if (controller.getIndex() != -1) {
                // Retry is skipped only when the controller's stored message matches the constant,
                // compared case-insensitively.
                if (!StringDecoder2.decode(new byte[]{}, 209).equalsIgnoreCase(controller.getMessage(StringDecoder.decode(new byte[]{}, 228)))) {
                    controller.retry();
                }
            } else {
                AdController.reportError(controller.getMessage(StringDecoder2.decode(new byte[]{}, 216)), AdController.AdKeys.SHOW_ERROR, controller.getErrorCode());
            }

        }
        // Exceptions thrown by the receiver of the event are logged here, so they do not propagate
        // into displayAd or the image callback.
        try {
            if (listener != null) {
                listener.onViewEvent(this, type);
            } else {
                AdManager.getInstance().dispatchViewEvent(this, type);
            }
        } catch (Exception e) {
            AppLog.logException(StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 58), e);
        }
    }
    /**
     * Returns the first non-empty entry of the source names, falling back to the model's fallback
     * name; for example, a list of "" and "b" yields "b", and null is returned only when the model
     * is null.
     */
    public String getDisplayText(){
        if(model != null){
            List<String> sourceNames = model.getSourceNames();
            if(sourceNames != null&& sourceNames.size() > 0){
                for(String source : sourceNames){
                    if(!TextUtils.isEmpty(source)){
                        return source;
                    }
                }
            }
            return model.getFallbackName();
        }
        return null;
    }
    public void bindSourceLabel(TextView label) {

        model.setDataSourceListener(new AdInfo.BannerDataSourceListener() {

        });
    }
    /**
     * A negative value from the controller is replaced by 1000; zero and positive values are
     * returned unchanged.
     */
    public int getDisplayDuration(AdController currentAdController) {
        int ret = -1;
        final String durationKey = StringDecoder2.decode(new byte[]{}, 209);
        ret = currentAdController.getIntValue(durationKey);
        if(ret<0){
            ret = 1000;
        }
        return ret;
    }
}
