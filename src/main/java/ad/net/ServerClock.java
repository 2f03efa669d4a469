/*
 * Helpers for ad views: a check of how much of a view is on screen, and shrinking a TextView's
 * text and width when the text does not fit. It also wraps findViewById and LayoutInflater so the
 * result can be marked with a ClickAreaType. tagView stores the mark as a String in the view's
 * keyed tags under an id from ResourceIds.getIdForTypeC. getClickAreaType turns such a String tag
 * back into a ClickAreaType.
 */
package ad.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import ad.reflect.DeviceInfo;
import ad.strings.StringDecoder;
import ad.strings.StringDecoder2;

public class ServerClock {
    // True when the view is shown and at least the given share of its height is on screen.
    public static boolean isVisibleRatio(View view, double ratio) {
        boolean visible = false;
        if (view == null) {
            return false;
        }
        // From API 19 attachment comes from isAttachedToWindow; older versions use isAttached,
        // which falls back to the window token.
        if (Build.VERSION.SDK_INT >= 19) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != View.VISIBLE || !isAttached(view)) {
            return visible;
        }
        Rect globalRect = new Rect();
        if (!view.getGlobalVisibleRect(globalRect)) {
            return false;
        }
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // Only the visible height is compared, and width just has to be positive. With a measured
        // height of 200 and ratio 0.5, at least 100 visible pixels are needed.
        if (height > 0 && width > 0 && globalRect.bottom - globalRect.top >= height * ratio) {
            visible = true;
        }
        return visible;
    }

    public static void adjustTextWidth(TextView textView) {
        shrinkTextToFit(textView);
    }

    public static void shrinkTextToFit(TextView textView) {
        CharSequence text = textView.getText();
        if (text == null) {
        } else {
            String content = text.toString();
            if (!TextUtils.isEmpty(content)) {
                TextPaint paint = textView.getPaint();
                if (paint == null) {
                } else {
                    int textWidth = (int) paint.measureText(content);
                    // Space is the view's width minus horizontal padding, and the text is left
                    // alone only when that space is strictly wider than the measured text. A view
                    // not yet laid out has width 0, so it always takes the shrink path.
                    if (textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight() > textWidth) {
                    } else {
                        // Text longer than 6 characters is cut to its first 6 plus a decoded
                        // suffix, so a 12-character label becomes 6 characters plus the suffix.
                        // Shorter text keeps its content, but the view is still resized to it.
                        if (content.length() > 6) {
                            content = content.substring(0, 6) + StringDecoder2.decode(new byte[]{}, 41);
                        }
                        textWidth = (int) paint.measureText(content);
                        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                        if (layoutParams != null) {
                            // The new width is the measured text plus both paddings plus 6dp of
                            // slack, converted to pixels for the device.
                            layoutParams.width = textWidth + textView.getPaddingLeft() + textView.getPaddingRight() + DeviceInfo.dpToPx(textView.getContext(), 6.0F);
                            textView.setLayoutParams(layoutParams);
                        }

                        textView.setText(content);
                    }
                }
            }
        }
    }

    public static <T extends View> T findActivityView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * The cast to T is unchecked, so a wrong type shows up as ClassCastException where the caller
     * assigns the result.
     */
    public static <T extends View> T findTaggedActivityView(Activity activity, int id, ClickAreaType type) {
        View view = findActivityView(activity, id);
        if (view != null && type != null) {
            tagView(view, type);
        }

        return (T) view;
    }

    public static <T extends View> T findTaggedView(View parent, int id, ClickAreaType type) {
        View view = findView(parent, id);
        if (view != null && type != null) {
            tagView(view, type);
        }

        return (T) view;
    }

    public static <T extends View> T findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static View inflateFromGroup(ViewGroup group, int layoutId) {
        return inflateTagged(group, layoutId, false, null);
    }

    public static View inflateFromGroupAttach(ViewGroup group, int layoutId, boolean attachToRoot) {
        return inflateTagged(group, layoutId, attachToRoot, null);
    }

    public static View inflateInGroup(Context context, int layoutId, ViewGroup group) {
        return inflateWithContext(context, layoutId, group, null);
    }

    public static View inflateTagged(ViewGroup group, int layoutId, boolean attachToRoot, ClickAreaType type) {
        // attachToRoot is explicit here, and group supplies both the inflater's context and the
        // layout params.
        View view = LayoutInflater.from(group.getContext()).inflate(layoutId, group, attachToRoot);
        if (view != null && type != null) {
            tagView(view, type);
        }

        return view;
    }

    public static View inflateTaggedInContext(Context context, int layoutId, ClickAreaType type) {
        return inflateWithContext(context, layoutId, null, type);
    }

    public static View inflateView(Context context, int layoutId) {
        return inflateWithContext(context, layoutId, null, null);
    }

    public static View inflateWithContext(Context context, int layoutId, ViewGroup group, ClickAreaType type) {
        // With a non-null group, this two-argument inflate attaches the layout and returns group
        // itself, so any tag lands on group. With a null group, the new root view is returned
        // unattached.
        View view = LayoutInflater.from(context).inflate(layoutId, group);
        if (view != null && type != null) {
            tagView(view, type);
        }

        return view;
    }

    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        ClickAreaType type;
        if (view == null) {
            type = null;
        } else {
            // Yields null for a null view, or when the tag is missing or not a String.
            Object tag = view.getTag(ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 103)));
            if (!(tag instanceof String)) {
                type = null;
            } else {
                type = ClickAreaType.typeOf((String) tag);
            }

        }
        return type;
    }

    // Adjusts right away if the view is already laid out, otherwise after its first layout pass.
    public static void adjustTextWidthOnLayout(TextView textView) {
        // A width above zero means layout has happened, so shrinking can measure against the real
        // space.
        if (textView.getWidth() > 0) {
            shrinkTextToFit(textView);
        } else {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Layouts that report width 0 are ignored, and the listener stays until a real
                    // width appears. It then removes itself before adjusting, so the layout change
                    // that adjusting causes does not run it again.
                    if (textView.getWidth() > 0) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        adjustTextWidth(textView);
                    }

                }
            });
        }

    }

    public static boolean isAttached(View view) {
        boolean attached;
        if (Build.VERSION.SDK_INT >= 19) {
            attached = view.isAttachedToWindow();
        } else {
            attached = view.getWindowToken() != null;
        }

        return attached;
    }

    public static <T extends View> void tagView(T view, ClickAreaType type) {
        // type.getTag() supplies the stored String, so type must be non-null; every caller in this
        // class checks that first.
        view.setTag(ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 123)), type.getTag());
    }
}
