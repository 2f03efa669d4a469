/*
 * Builds a full-screen, transparent dialog from a layout resource looked up by name at runtime.
 * The layout holds an image, a container section, two inner sections, an action button, an image
 * button and a close button. The constructor calls initViews, which inflates the layout and finds
 * the child views. It then orders the two sections by a stored preference, sizes the container and
 * image from the screen orientation, and wires the three buttons to listener fields. The click
 * handlers read those fields at click time, so listeners set after construction still take effect,
 * while setActionListener and setImageListener also show or hide their buttons and so depend on
 * initViews having found the layout.
 */
package app.config.xml;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ad.reflect.DeviceInfo;
import app.cache.util.PrefsStore;
import app.cache.util.AppLog;
import app.lib.support.text.decode.StringDecoder;
import app.lib.support.text.decode.StringDecoder2;

public class ImageDialog extends Dialog {
    public LinearLayout containerLayout;
    public ImageView image;
    public int primaryLayoutId;
    public int secondaryLayoutId;
    public LinearLayout primaryLayout;
    public LinearLayout secondaryLayout;
    /**
     * Read from PrefsStore in initViews with default 0. Only 0 and 1 change the section order; any
     * other value keeps the positions given by the inflated layout.
     */
    public int layoutMode;
    /**
     * The listener fields start null and each click handler checks for null, so a button without a
     * listener does nothing on click, except the close button, which still dismisses.
     */
    public View.OnClickListener imageListener = null;
    public View.OnClickListener actionListener = null;
    public View.OnClickListener closeListener = null;
    public ImageView closeButton;
    public View actionButton;
    public View imageButton;

    /**
     * initViews runs during construction, so the view fields are filled before a caller can reach
     * the setters, provided the layout resource exists.
     */
    public ImageDialog(Context context) {
        super(context);
        this.initViews(context);
    }

    /**
     * Unlike the other two setters, this leaves the close button's visibility alone; the listener
     * is called just before the dialog dismisses itself.
     */
    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setActionListener(View.OnClickListener listener) {
        // Passing null hides the action button with GONE, so it takes no space in the layout; any
        // non-null listener makes it VISIBLE.
        int visibility = View.GONE;
        if (listener != null) {
            visibility = View.VISIBLE;
        }
        actionButton.setVisibility(visibility);
        this.actionListener = listener;
    }

    public void initViews(Context context) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package; in that case all setup below is skipped and the view fields stay null.
        int layoutId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 1), context.getPackageName());
        layoutMode = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 140), 0);
        if (layoutId != 0) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
            int layoutContainerId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 115), context.getPackageName());
            int layoutImageId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 195), context.getPackageName());
            containerLayout = layout.findViewById(layoutContainerId);
            image = layout.findViewById(layoutImageId);
            actionButton = layout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 13), context.getPackageName()));
            imageButton = layout.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 110), context.getPackageName()));
            closeButton = layout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 147), context.getPackageName()));
            // These ids are kept in fields as well as the views because the RelativeLayout BELOW
            // rules need the sibling's id rather than the view itself.
            secondaryLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 177), getContext().getPackageName());
            primaryLayoutId = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 124), getContext().getPackageName());
            secondaryLayout = layout.findViewById(secondaryLayoutId);
            primaryLayout = layout.findViewById(primaryLayoutId);
            // The stored mode decides which of the two sections is placed below the other
            if (layoutMode == 0) {
                // New params replace those from the XML, so any rules the inflated layout gave
                // this section are dropped; only full width, wrap height, BELOW and a 20dp top
                // margin remain.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, secondaryLayoutId);
                layoutParams.topMargin = DeviceInfo.dpToPx(context, 20F);
                primaryLayout.setLayoutParams(layoutParams);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, primaryLayoutId);
                layoutParams.topMargin = DeviceInfo.dpToPx(context, 20F);
                secondaryLayout.setLayoutParams(layoutParams);
            }
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fade-in runs on the clicked button, but dismiss follows at once. The
                    // close listener runs first, while the dialog is still showing.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
                    anim.setDuration(300);
                    anim.start();
                    if (ImageDialog.this.closeListener != null) {
                        ImageDialog.this.closeListener.onClick(view);
                    }
                    ImageDialog.this.dismiss();
                }
            });
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ImageDialog.this.actionListener != null) {
                        ImageDialog.this.actionListener.onClick(view);
                    }
                }
            });
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ImageDialog.this.imageListener != null) {
                        ImageDialog.this.imageListener.onClick(view);
                    }
                }
            });
            // Screen size in pixels decides orientation: only width greater than height counts as
            // landscape, so a square screen takes the portrait branch.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            int imageHeightMax = DeviceInfo.dpToPx(context, 60F);
            int containerHeightMax = DeviceInfo.dpToPx(context, 340F);
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 21) + containerHeightMax + StringDecoder2.decode(new byte[]{}, 165) + width + StringDecoder2.decode(new byte[]{}, 232) + height);
            // Landscape: size the container from the (capped) screen height
            if (width > height) {
                // containerWidth is the smaller of the screen height and the 340dp cap. For
                // example, with a cap of 680 px and a 600 px tall screen it is 600; with a 120 px
                // image strip the container becomes 480 px wide and 480 px less the 10dp value
                // tall.
                int containerWidth = (containerHeightMax > height) ? height : containerHeightMax;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(containerWidth - imageHeightMax, containerWidth - imageHeightMax - DeviceInfo.dpToPx(context, 10F));
                layoutParams.bottomMargin = imageHeightMax * -1;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                containerLayout.setLayoutParams(layoutParams);
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 175) + containerWidth);
                AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 136) + imageHeightMax);
                int imageRightMargin = DeviceInfo.dpToPx(context, 70F);
                // The image strip is containerWidth minus 70dp on each side and one strip high.
                // Together with ABOVE, its negative bottom margin makes it overlap the container's
                // top edge.
                layoutParams = new RelativeLayout.LayoutParams(containerWidth - (2 * imageRightMargin), imageHeightMax);
                layoutParams.bottomMargin = DeviceInfo.dpToPx(context, -34F);
                layoutParams.topMargin = DeviceInfo.dpToPx(context, 10F);
                layoutParams.addRule(RelativeLayout.ABOVE, layoutContainerId);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                image.setLayoutParams(layoutParams);
                int closeSize = DeviceInfo.dpToPx(context, 40F);
                int closeMargin = DeviceInfo.dpToPx(context, 10F);
                // Only the landscape branch re-positions the close button: a 40dp square placed
                // right of the image, 10dp to its side and 18dp from the top. In portrait it keeps
                // its position from the XML.
                layoutParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, layoutImageId);
                layoutParams.leftMargin = closeMargin;
                layoutParams.topMargin = DeviceInfo.dpToPx(context, 18F);
                closeButton.setLayoutParams(layoutParams);
            } else {
                int imageRightMargin = DeviceInfo.dpToPx(context, 30F);
                // In portrait the container spans the width less 30dp per side and always takes
                // the full 340dp height, with no cap from the screen height.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, containerHeightMax);
                layoutParams.rightMargin = imageRightMargin;
                layoutParams.leftMargin = imageRightMargin;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                containerLayout.setLayoutParams(layoutParams);
                // The variable is reused for the image strip's 70dp side inset. The -22dp bottom
                // margin makes the strip overlap the container top by less than the landscape
                // -34dp.
                imageRightMargin = DeviceInfo.dpToPx(context, 70F);
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeightMax);
                layoutParams.rightMargin = imageRightMargin;
                layoutParams.leftMargin = imageRightMargin;
                layoutParams.bottomMargin = DeviceInfo.dpToPx(context, -22F);
                layoutParams.addRule(RelativeLayout.ABOVE, layoutContainerId);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                image.setLayoutParams(layoutParams);
            }
            // Android requires window features to be requested before content is added, so this
            // call must stay ahead of setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                // Clearing the dim and decor padding, making the background transparent and
                // stretching the window to match its parent leaves only the inflated layout drawn
                // over whatever is behind the dialog.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0);
            }
        }
    }

    public void setImageListener(View.OnClickListener listener) {
        // Same visibility rule as setActionListener: null hides the image button with GONE, and a
        // non-null listener shows it.
        int visibility = View.GONE;
        if (listener != null) {
            visibility = View.VISIBLE;
        }
        imageButton.setVisibility(visibility);
        this.imageListener = listener;
    }
}
