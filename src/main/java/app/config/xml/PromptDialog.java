/*
 * Builds a custom Dialog whose content comes from layout and view resources found at runtime by
 * name through Resources.getIdentifier, with every name supplied by the two string decoders. The
 * constructor calls init, which takes one of two paths. If the first layout resolves, init wires
 * up its views, arranges them by a mode read from PrefsStore and by screen orientation, and makes
 * the window full-screen and transparent. Otherwise it inflates a second layout into a centred
 * wrap-content window. Both paths format an amount in hundredths and show the text in a marquee
 * message view; button clicks forward to listener fields filled in later, and setPercent reveals a
 * progress readout.
 */
package app.config.xml;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.jzyfk.mi.R;

import app.cache.util.AppLog;
import app.cache.util.PrefsStore;
import ad.reflect.DeviceInfo;
import app.lib.core.text.codec.StringDecoder;
import app.lib.core.text.codec.SecondaryStringDecoder;

import java.text.DecimalFormat;

public class PromptDialog extends Dialog {

    /**
     * Listener that the left button's own handler forwards to at click time; while null, clicks do
     * nothing. setLeftClickListener fills it and also shows or hides the button.
     */
    public android.view.View.OnClickListener leftClickListener = null;
    public android.view.View.OnClickListener rightClickListener = null;
    public TextView messageView;
    public View leftButton;
    public View rightButton;
    public TextView titleView;
    public LinearLayout buttonLayout;
    public LinearLayout containerLayout;
    public LinearLayout bottomLayout;
    public ImageView imageIcon;
    public ImageView closeButton;
    public TextView percentView;
    public ImageView progressImage;
    public TextView amountView;
    /**
     * Read from PrefsStore in init with a default of 0. A value of 0 or 1 chooses which of the two
     * linear layouts is placed below the other; any other value leaves both as the XML placed
     * them.
     */
    public int layoutMode;
    /**
     * Resolved by name in the first path only; bottomLayout is looked up with topViewId and
     * buttonLayout with this id, and the layout rules below depend on that pairing.
     */
    public int bottomLayoutId;
    public int topViewId;

    /**
     * The anonymous handlers in init call these static accessors, so they read the field at click
     * time rather than at construction; a listener set after the dialog is built is still used.
     */
    public static TextView getMessageView(PromptDialog dialog) {
        return dialog.messageView;
    }

    public static View.OnClickListener getRightClickListener(PromptDialog dialog) {
        return dialog.rightClickListener;
    }

    public static View.OnClickListener getLeftClickListener(PromptDialog dialog) {
        return dialog.leftClickListener;
    }

    /**
     * i is an amount in hundredths, shown only when positive; s is the message text and must be
     * non-null, because init calls length() on it.
     */
    public PromptDialog(Context context, int i, String s) {
        super(context);
        init(context, i, s);
    }

    /**
     * Resource lookups inside this method rely on getIdentifier returning 0 when no resource with
     * that name and type exists in the app's package.
     */
    public void init(Context context, int i, String text) {
        Resources res = getContext().getResources();
        String pkg = getContext().getPackageName();
        // A result of 0 here sends control to the fallback branch, which inflates a different
        // layout.
        int layout_resource = res.getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 94), SecondaryStringDecoder.decode(new byte[]{}, 227), pkg);
        // Kept in a field so the branch below can read it; the debug log that follows records this
        // mode together with the amount.
        layoutMode = PrefsStore.getInt(SecondaryStringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 203), 0);
        String msg = StringDecoder.decode(new byte[]{}, 161) + layoutMode + StringDecoder.decode(new byte[]{}, 248) + i;
        AppLog.logDebug(SecondaryStringDecoder.decode(new byte[]{}, 101), msg);
        if (layout_resource > 0) {
            RelativeLayout v = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layout_resource, null);
            Resources resources_cont = getContext().getResources();
            String pkg_cont = getContext().getPackageName();
            int cont_id = resources_cont.getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 126), pkg_cont);
            Resources resources_icon = getContext().getResources();
            String pkg_icon = getContext().getPackageName();
            int icon_id = resources_icon.getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 172), pkg_icon);

            containerLayout = (LinearLayout) v.findViewById(cont_id);
            imageIcon = (ImageView) v.findViewById(icon_id);

            Resources resources_msg = getContext().getResources();
            String pkg_msg = getContext().getPackageName();
            messageView = ((TextView) v.findViewById(resources_msg.getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 24), pkg_msg)));
            Resources resources_amt = getContext().getResources();
            String pkg_amt = getContext().getPackageName();
            amountView = ((TextView) v.findViewById(resources_amt.getIdentifier(StringDecoder.decode(new byte[]{}, 216), SecondaryStringDecoder.decode(new byte[]{}, 95), pkg_amt)));
            Resources resources_left_btn = getContext().getResources();
            String pkg_left_btn = getContext().getPackageName();
            leftButton = v.findViewById(resources_left_btn.getIdentifier(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 162), pkg_left_btn));
            Resources resources_right_btn = getContext().getResources();
            String pkg_right_btn = getContext().getPackageName();
            rightButton = v.findViewById(resources_right_btn.getIdentifier(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 3), pkg_right_btn));

            Resources resources_close_btn = getContext().getResources();
            String pkg_close_btn = getContext().getPackageName();
            closeButton = (ImageView) v.findViewById(resources_close_btn.getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 183), SecondaryStringDecoder.decode(new byte[]{}, 143), pkg_close_btn));

            Resources resources_top_view = getContext().getResources();
            String pkg_top_view = getContext().getPackageName();
            topViewId = resources_top_view.getIdentifier(StringDecoder.decode(new byte[]{}, 75), SecondaryStringDecoder.decode(new byte[]{}, 134), pkg_top_view);
            Resources resources_bottom_layout = getContext().getResources();
            String pkg_bottom_layout = getContext().getPackageName();
            bottomLayoutId = resources_bottom_layout.getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 66), SecondaryStringDecoder.decode(new byte[]{}, 140), pkg_bottom_layout);

            // Any of these findViewById calls returns null if its id is absent from the inflated
            // layout; later steps such as the listener wiring and the size rules dereference most
            // of these fields without checking.
            bottomLayout = (LinearLayout) v.findViewById(topViewId);
            buttonLayout = (LinearLayout) v.findViewById(bottomLayoutId);

            // The new LayoutParams replace whatever the XML set, so only the BELOW rule and the
            // 10dp top margin remain on the moved layout.
            if (layoutMode == 0) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.BELOW, topViewId);
                rlp.topMargin = DeviceInfo.dpToPx(context, 10.0f);
                buttonLayout.setLayoutParams(rlp);
            } else if (layoutMode == 1) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.BELOW, bottomLayoutId);
                rlp.topMargin = DeviceInfo.dpToPx(context, 10.0f);
                bottomLayout.setLayoutParams(rlp);
            }

            // The amount is divided by 100.0 before formatting, so i = 1250 reaches DecimalFormat
            // as 12.5; the pattern and the suffix both come from the decoder.
            if (i > 0) {
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 88));
                if (amountView != null) {
                    ((TextView) amountView).setText(df.format(i / 100.0) + StringDecoder.decode(new byte[]{}, 34));
                }
            }

            //显示消息
            if (text.length() > 0)
                if (messageView != null) {
                    messageView.setText(text);

                    // Endless horizontal scrolling (repeat limit -1) plus focus lets a long
                    // single-line message scroll as a marquee, since a TextView marquee only runs
                    // while the view is focused or selected.
                    messageView.setHorizontallyScrolling(true);
                    messageView.setMarqueeRepeatLimit(-1);
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                    messageView.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A click requests focus again so the marquee resumes if focus has
                            // moved elsewhere in the dialog.
                            PromptDialog.getMessageView(PromptDialog.this).setClickable(true);
                            PromptDialog.getMessageView(PromptDialog.this).setFocusableInTouchMode(true);
                            PromptDialog.getMessageView(PromptDialog.this).requestFocus();
                        }
                    });
                }

            // The close control only dismisses the dialog; it does not call either button
            // listener.
            closeButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PromptDialog.this.dismiss();
                }
            });

            // The button keeps one fixed handler, and the field it reads can be swapped or cleared
            // at any time through setLeftClickListener.
            leftButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PromptDialog.getLeftClickListener(PromptDialog.this) != null)
                        PromptDialog.getLeftClickListener(PromptDialog.this).onClick(view);
                }
            });

            rightButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PromptDialog.getRightClickListener(PromptDialog.this) != null)
                        PromptDialog.getRightClickListener(PromptDialog.this).onClick(view);
                }
            });

            // Uses the window's default display, so the metrics are the full screen in its current
            // orientation; width greater than height below selects the landscape layout.
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int dm_width = dm.widthPixels;
            int dm_height = dm.heightPixels;

            // Fixed pixel sizes from dp: the icon strip is 60dp high and the dialog at most 350dp
            // high. At density 3 these are 180px and 1050px.
            int button_layout_height = DeviceInfo.dpToPx(getContext(), 60.0f);
            int dialog_height = DeviceInfo.dpToPx(getContext(), 350.0f);

            String msg1 = SecondaryStringDecoder.decode(new byte[]{}, 7) + dialog_height + SecondaryStringDecoder.decode(new byte[]{}, 204) + dm_width + StringDecoder.decode(new byte[]{}, 152) + dm_height;
            AppLog.logDebug(SecondaryStringDecoder.decode(new byte[]{}, 92), msg1);

            RelativeLayout.LayoutParams rlp;
            RelativeLayout.LayoutParams contLp;

            if (dm_width > dm_height) {
                //limit the dialog height to the screen height
                if (dialog_height <= dm_height) {
                    dm_height = dialog_height;
                }
                int new_container_height = dm_height - button_layout_height;

                // The container is almost square: 870px wide and 870 - 30 = 840px high in the
                // example. The negative bottom margin of one strip height shifts it against the
                // centring to leave room for the icon above.
                RelativeLayout.LayoutParams rlpC = new RelativeLayout.LayoutParams(new_container_height, new_container_height - DeviceInfo.dpToPx(getContext(), 10.0f));
                rlpC.bottomMargin = -1 * button_layout_height;

                rlpC.addRule(RelativeLayout.CENTER_IN_PARENT);
                containerLayout.setLayoutParams(rlpC);

                String msgs1 = StringDecoder.decode(new byte[]{}, 17) + dm_height;
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 52), msgs1);
                String msgs2 = StringDecoder.decode(new byte[]{}, 191) + button_layout_height;
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, 76), msgs2);

                //resize icon
                int iconSideMargin = DeviceInfo.dpToPx(getContext(), 70.0f);
                // Icon width is the capped height minus 70dp on each side, 1050 - 420 = 630px at
                // density 3. The -34dp bottom margin makes it overlap the top edge of the
                // container it sits above.
                rlp = new RelativeLayout.LayoutParams(dm_height - 2 * iconSideMargin, button_layout_height);
                rlp.bottomMargin = DeviceInfo.dpToPx(getContext(), -34.0f);
                rlp.topMargin = DeviceInfo.dpToPx(getContext(), 10.0f);

                rlp.addRule(RelativeLayout.ABOVE, cont_id);

                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageIcon.setLayoutParams(rlp);

                //resize close button
                int button_size = DeviceInfo.dpToPx(getContext(), 40.0f);
                // The 40dp square close button sits just right of the icon, pushed 18dp down to
                // line up with it.
                contLp = new RelativeLayout.LayoutParams(button_size, button_size);
                contLp.addRule(RelativeLayout.RIGHT_OF, icon_id);
                contLp.leftMargin = DeviceInfo.dpToPx(getContext(), 10.0f);
                contLp.topMargin = DeviceInfo.dpToPx(getContext(), 18.0f);

                closeButton.setLayoutParams(contLp);

            } else {
                //portrait mode
                //resize container
                int containerSideMargin = DeviceInfo.dpToPx(getContext(), 30.0f);
                // In portrait the container spans the width minus 30dp on each side and always has
                // the full 350dp height, with no check against the screen height.
                contLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialog_height);
                contLp.rightMargin = containerSideMargin;
                contLp.leftMargin = containerSideMargin;

                contLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                containerLayout.setLayoutParams(contLp);

                //resize icon
                int iconTopMargin = DeviceInfo.dpToPx(getContext(), 70.0f);
                // The icon spans the width minus 70dp on each side and overlaps the container by
                // 22dp.
                rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, button_layout_height);
                rlp.rightMargin = iconTopMargin;
                rlp.leftMargin = iconTopMargin;
                rlp.bottomMargin = DeviceInfo.dpToPx(getContext(), -22.0f);
                rlp.addRule(RelativeLayout.ABOVE, cont_id);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageIcon.setLayoutParams(rlp);


            }

            // Android only accepts this call before content is added, so it must stay ahead of
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));// 设置布局

            //进一步来消除边框:
            Window dialogWindow = getWindow();
            // Clearing the dim flag, the decor padding and the background while matching the
            // parent makes the window an invisible full-screen host; the inflated layout alone
            // draws the visible dialog.
            if (dialogWindow != null) {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);   //去黑边
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0); //消除边框
                dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); //透明背景
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //指定宽高
                dialogWindow.setDimAmount(0.0f);
            }

            // Leaves init here so the fallback setup below never runs after the first layout has
            // been installed.
            return;
        } else {
            // Fallback path: the window is centred and wraps its content instead of filling the
            // screen.
            String pkgName = context.getPackageName();
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(layoutParams);

            Resources resources_vl = context.getResources();
            String pkg_vl = context.getPackageName();
            int vl = resources_vl.getIdentifier(StringDecoder.decode(new byte[]{}, 213), SecondaryStringDecoder.decode(new byte[]{}, 151), pkg_vl);
            ViewGroup viewGrp = (ViewGroup) LayoutInflater.from(context).inflate(vl, null);
            ((TextView) viewGrp.findViewById(R.id.ymi)).setText(SecondaryStringDecoder.decode(new byte[]{}, 22));
            setContentView(viewGrp);
            int bg_id = context.getResources().getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 223), SecondaryStringDecoder.decode(new byte[]{}, 152), pkgName);
            // The window background is a drawable resource found by name, unlike the transparent
            // colour used in the first path.
            getWindow().setBackgroundDrawableResource(bg_id);

            if (i > 0) {
                DecimalFormat df = new DecimalFormat(SecondaryStringDecoder.decode(new byte[]{}, 65));
                Resources resources_amt = context.getResources();
                String pkg_amt = context.getPackageName();
                // findViewById on the dialog searches the content set above, so these lookups only
                // work after setContentView.
                final TextView amt = (TextView) findViewById(resources_amt.getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 193), pkg_amt));
                if (amt != null)
                    amt.setText(df.format(i / 100.0) + SecondaryStringDecoder.decode(new byte[]{}, 95));

            }

            //显示消息
            if (text.length() > 0) {

                Resources resources_msg = context.getResources();
                String pkg_msg = context.getPackageName();
                // Same marquee setup as the first path, but no click handler re-requests focus
                // here.
                final TextView msgView = (TextView) findViewById(resources_msg.getIdentifier(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 90), pkg_msg));
                if (msgView != null) {
                    msgView.setHorizontallyScrolling(true);
                    msgView.setMarqueeRepeatLimit(-1);
                    msgView.setClickable(true);
                    msgView.setFocusableInTouchMode(true);
                    msgView.requestFocus();
                    msgView.setText(text);
                }
            }

            Resources resources_percent = context.getResources();
            String pkg_percent = context.getPackageName();
            // These two fields are filled only in this path; in the first path they stay null and
            // setPercent then does nothing.
            percentView = (TextView) findViewById(resources_percent.getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 181), pkg_percent));
            Resources resources_progress = context.getResources();
            String pkg_progress = context.getPackageName();
            progressImage = (ImageView) findViewById(resources_progress.getIdentifier(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 203), pkg_progress));

            Resources resources_close = context.getResources();
            String pkg_close = context.getPackageName();
            final ImageButton cb = (ImageButton) findViewById(resources_close.getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 250), SecondaryStringDecoder.decode(new byte[]{}, 110), pkg_close));
            if (cb != null) {
                cb.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
            }

            Resources resources_left = context.getResources();
            String pkg_left = context.getPackageName();
            leftButton = findViewById(resources_left.getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 27), pkg_left));
            if (leftButton != null) {
                leftButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PromptDialog.getLeftClickListener(PromptDialog.this) != null)
                            PromptDialog.getLeftClickListener(PromptDialog.this).onClick(view);
                    }
                });
            }
            // Both buttons start hidden; a later call to setLeftClickListener or
            // setRightClickListener with a non-null listener shows them.
            leftButton.setVisibility(View.GONE);

            Resources resources_right = context.getResources();
            String pkg_right = context.getPackageName();
            rightButton = findViewById(resources_right.getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 14), pkg_right));
            if (rightButton != null) {
                rightButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PromptDialog.getRightClickListener(PromptDialog.this) != null)
                            PromptDialog.getRightClickListener(PromptDialog.this).onClick(view);
                    }
                });
            }
            rightButton.setVisibility(View.GONE);

            Resources resources_title = context.getResources();
            String pkg_title = context.getPackageName();
            // titleView is set only in this path, so in the first path setTitle has no effect.
            titleView = (TextView) findViewById(resources_title.getIdentifier(SecondaryStringDecoder.decode(new byte[]{}, 68), SecondaryStringDecoder.decode(new byte[]{}, 186), pkg_title));

        }
    }

    /**
     * Writes the title into the layout's own view rather than the window title, which this class
     * removes in the first path; an empty title leaves the current text unchanged.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0)
            if (titleView != null)
                titleView.setText(title);
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE: a null listener hides the button, any other listener
     * shows it. rightButton must have been found in init.
     */
    public void setRightClickListener(android.view.View.OnClickListener onclicklistener) {
        int i = onclicklistener != null ? 0 : 8;
        rightButton.setVisibility(i);
        rightClickListener = onclicklistener;
    }

    public void setLeftClickListener(android.view.View.OnClickListener onclicklistener) {
        int i = onclicklistener != null ? 0 : 8;
        leftButton.setVisibility(i);
        leftClickListener = onclicklistener;
    }

    /**
     * percent is a fraction: 0.456 becomes 45 by truncation and is shown between a decoded prefix
     * and suffix. Values of zero or below are ignored, and nothing here hides the views again once
     * shown.
     */
    public void setPercent(float percent) {
        int pt;
        if (percent > 0f && percentView != null && progressImage != null) {
            pt = (int) (percent * 100f);
            percentView.setText(StringDecoder.decode(new byte[]{}, 205) + pt + StringDecoder.decode(new byte[]{}, 32));
            percentView.setVisibility(View.VISIBLE);
            progressImage.setVisibility(View.VISIBLE);
        }
    }
}
