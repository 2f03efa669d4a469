/*
 * Floating button built in code: a 48 dp icon with a 10 dp dot in its top end corner, placed by
 * the top and left margins of its FrameLayout params. onTouchEvent turns a drag past the touch
 * slop into moves. On release it snaps the view to the nearer side edge and reports the position
 * to the FloatActionListener, while a short tap takes the normal click path. status records
 * whether the view is usable, disabled or slid half off an edge, and each 300 ms animation ends in
 * a listener class such as LeftHideAnimationListener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import ad.reflect.DeviceInfo;

public class MiFloatView extends FrameLayout {
    private static final String TAG = "MiFloatView";
    static final String ICON_DRAWABLE = "mifloat_icon";
    static final String RED_POINT_DRAWABLE = "mifloat_red_point";

    public enum STATUS {
        NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO
    }

    /**
     * NOTHING_CAN_DO and DISABLE skip the drag handling; in LEFT_HIDE and RIGHT_HIDE a touch-down
     * first asks the listener to expand the float.
     */
    public STATUS status = STATUS.NORMAL;
    private final FloatActionListener floatListener;
    private final AndroidBug54971Workaround.KeyboardListener keyboardListener;
    private final ImageView iconView;
    private final View redPoint;
    private final int size;
    /**
     * Platform distance in pixels a touch must pass before it counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private boolean animating;
    /**
     * Set once a drag passes the slop and kept until the next ACTION_DOWN; while set, the release
     * is handled as a drag end.
     */
    private boolean clickBlocked;
    /**
     * Raw screen coordinates of the touch-down, so the drag delta does not shift as the view
     * itself moves.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Margins at touch-down; a drag sets the view to these plus the raw delta.
     */
    private int downX;
    private int downY;

    public MiFloatView(Context context, FloatActionListener floatListener,
                       AndroidBug54971Workaround.KeyboardListener keyboardListener) {
        super(context);
        this.floatListener = floatListener;
        this.keyboardListener = keyboardListener;
        this.size = DeviceInfo.dpToPx(context, 48);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        iconView = new ImageView(context);
        iconView.setImageResource(ResourceUtils.getDrawableId(context, ICON_DRAWABLE));
        addView(iconView, new LayoutParams(size, size));
        redPoint = new View(context);
        redPoint.setBackgroundResource(ResourceUtils.getDrawableId(context, RED_POINT_DRAWABLE));
        int dot = DeviceInfo.dpToPx(context, 10);
        addView(redPoint, new LayoutParams(dot, dot, Gravity.TOP | Gravity.END));
        redPoint.setVisibility(GONE);
        setLayoutParams(new LayoutParams(size, size));
        // Clicks go to FloatViewClickListener. After a drag, ACTION_UP returns before
        // super.onTouchEvent, so no click is produced.
        setOnClickListener(new FloatViewClickListener(this));
    }

    public static String logTag() {
        return TAG;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public static FloatActionListener getFloatListener(MiFloatView view) {
        return view.floatListener;
    }

    public static AndroidBug54971Workaround.KeyboardListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    /**
     * True while a drag is active or an animation is running.
     */
    public static boolean isClickBlocked(MiFloatView view) {
        return view.clickBlocked || view.animating;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled states go straight to the default View handling, so the view is neither dragged
        // nor expanded.
        if (status == STATUS.NOTHING_CAN_DO || status == STATUS.DISABLE) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clickBlocked = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getViewX();
                downY = getViewY();
                if (status == STATUS.LEFT_HIDE || status == STATUS.RIGHT_HIDE) {
                    floatListener.expandFromEdge();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downRawX);
                int dy = (int) (event.getRawY() - downRawY);
                // Once clickBlocked is set, every later move follows the finger, even back inside
                // the slop. With a slop of 16, a move of (10, 20) passes on y and moves the view
                // from (0, 300) to (10, 320) before clamping.
                if (clickBlocked || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    clickBlocked = true;
                    moveTo(downX + dx, downY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (clickBlocked) {
                    // Snaps horizontally to the side that holds the centre and keeps the height,
                    // then saves the position and schedules auto-hide. setPressed(false) clears
                    // the pressed state set since ACTION_DOWN.
                    int parentWidth = parentWidth();
                    moveTo(isOnRightSide() ? parentWidth - size : 0, getViewY());
                    floatListener.updatePosition(getViewX(), getViewY());
                    floatListener.scheduleAutoHide();
                    setPressed(false);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * clearAnimation also drops a fillAfter transform; clearing the flag ends the block on clicks.
     */
    public void stopAnimation() {
        clearAnimation();
        animating = false;
    }

    /**
     * Full reset for showing: the status becomes NORMAL whatever it was before, and input and
     * opacity are restored.
     */
    public void prepareShow() {
        status = STATUS.NORMAL;
        setEnabled(true);
        setClickable(true);
        setAlpha(1f);
        refreshState();
    }

    /**
     * Unlike prepareShow, a restore keeps NOTHING_CAN_DO; any other status, including DISABLE or a
     * hidden side, becomes NORMAL.
     */
    public void restore() {
        stopAnimation();
        if (status != STATUS.NOTHING_CAN_DO) {
            status = STATUS.NORMAL;
        }
        refreshState();
    }

    /**
     * The icon is set again only in NORMAL or DISABLE, and both use the same drawable.
     */
    public void refreshState() {
        if (status == STATUS.NORMAL || status == STATUS.DISABLE) {
            iconView.setImageResource(ResourceUtils.getDrawableId(getContext(), ICON_DRAWABLE));
        }
    }

    public void refreshLayout() {
        requestLayout();
    }

    public void showRedPoint(boolean show) {
        redPoint.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Clamps x to 0..parentWidth - size and y to 0..parentHeight - size. In a 1080 by 1920 parent
     * with size 144, moveTo(1000, -50) gives margins of 936 and 0. Gravity is forced to top-start
     * so the margins count from the top-left corner, and params of another type are replaced by
     * fresh size-by-size ones.
     */
    public void moveTo(int x, int y) {
        LayoutParams lp = getLayoutParams() instanceof LayoutParams
                ? (LayoutParams) getLayoutParams() : new LayoutParams(size, size);
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.leftMargin = Math.max(0, Math.min(x, parentWidth() - size));
        lp.topMargin = Math.max(0, Math.min(y, parentHeight() - size));
        setLayoutParams(lp);
    }

    public void showFromLeft() {
        // Slides in from half a width past the edge; the left and right versions end in different
        // listener classes.
        animate(new TranslateAnimation(-size / 2f, 0, 0, 0), new ResetAnimationListener(this));
    }

    public void showFromRight() {
        animate(new TranslateAnimation(size / 2f, 0, 0, 0), new NormalAnimationListener(this));
    }

    /**
     * Draws the view half past the left edge. fillAfter keeps that offset after the animation
     * ends, while the margins themselves stay the same.
     */
    public void hideToLeft() {
        Animation animation = new TranslateAnimation(0, -size / 2f, 0, 0);
        animation.setFillAfter(true);
        animate(animation, new LeftHideAnimationListener(this));
    }

    public void hideToRight() {
        Animation animation = new TranslateAnimation(0, size / 2f, 0, 0);
        animation.setFillAfter(true);
        animate(animation, new RightHideAnimationListener(this));
    }

    public void playEnableAnimation() {
        animate(new AlphaAnimation(0.3f, 1f), new DisableAnimationListener(this));
    }

    /**
     * Every animation lasts 300 ms and reports to its listener; startAnimation replaces any
     * animation already running.
     */
    private void animate(Animation animation, Animation.AnimationListener listener) {
        animation.setDuration(300);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    public boolean isAtLeft() {
        return getViewX() <= 0;
    }

    public boolean isAtRight() {
        return getViewX() + size >= parentWidth();
    }

    /**
     * Centre test. With size 144 in a 1080 parent, x = 470 gives 542 > 540, so the float is on the
     * right side.
     */
    public boolean isOnRightSide() {
        return getViewX() + size / 2 > parentWidth() / 2;
    }

    /**
     * Position comes from the margins; until FrameLayout params are set, both coordinates read as
     * 0.
     */
    public int getViewX() {
        return getLayoutParams() instanceof LayoutParams ? ((LayoutParams) getLayoutParams()).leftMargin : 0;
    }

    public int getViewY() {
        return getLayoutParams() instanceof LayoutParams ? ((LayoutParams) getLayoutParams()).topMargin : 0;
    }

    public int getViewWidth() {
        return size;
    }

    public int getViewHeight() {
        return size;
    }

    /**
     * Falls back to the screen width when there is no parent or it is not measured yet, so moves
     * before layout still clamp to a real size.
     */
    private int parentWidth() {
        ViewGroup parent = (ViewGroup) getParent();
        int width = parent != null ? parent.getWidth() : 0;
        return width > 0 ? width : ScreenUtils.getScreenWidth(getContext());
    }

    private int parentHeight() {
        ViewGroup parent = (ViewGroup) getParent();
        int height = parent != null ? parent.getHeight() : 0;
        return height > 0 ? height : ScreenUtils.getScreenHeight(getContext());
    }
}
