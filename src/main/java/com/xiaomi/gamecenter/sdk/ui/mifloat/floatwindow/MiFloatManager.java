/*
 * Singleton controller for a draggable floating button placed inside the current Activity's
 * content view. attach builds the MiFloatView and a full-size FloatLayout for each new activity.
 * Show, hide, menu, shake and red point calls post Runnables or numbered messages to one
 * main-looper Handler, so view changes run on the UI thread in posting order. The float view sits
 * in a static field that helper classes reach through the static accessors, along with the showing
 * and menuShowing flags and floatBounds. onAppExit clears this state, so attach must run again
 * before anything can be shown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPreferences;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewHelper;

public class MiFloatManager {
    private static final String TAG = "MiFloatManager";
    /**
     * Counted in m/s² above gravity. For example, readings (0, 9.8, 24) give a magnitude of about
     * 25.9, which is 16.1 above 9.81, so they count as a shake.
     */
    private static final float SHAKE_THRESHOLD = 15f;
    private static MiFloatManager instance;

    /**
     * Static, so there is one float view per process. attach replaces it when the activity
     * changes, and helpers such as isFloatViewAdded read it without using their manager argument.
     */
    public static MiFloatView mFloatView;
    /**
     * Size of the area the float moves in, refreshed by updateScreenInfo; onMessage uses its width
     * to pin the float to the right edge.
     */
    public final FloatBounds floatBounds = new FloatBounds();

    private Context context;
    private FrameLayout rootLayout;
    private FloatLayout floatLayout;
    /**
     * Full-size params used when FloatLayout is inserted at index 0 of the content view, so it
     * sits below the activity's own children.
     */
    private final FrameLayout.LayoutParams floatParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private View dialogView;
    private View menuView;
    private View menuMaskView;
    private FrameLayout.LayoutParams menuLayoutParams;
    private SensorManager sensorManager;
    private boolean showing;
    private boolean menuShowing;
    /**
     * Created once with the manager, so the same handler serves the float views of every attached
     * activity.
     */
    private final FloatEventHandler eventHandler = new FloatEventHandler(this);
    /**
     * Main-looper handler: both posted Runnables and the codes handled in onMessage run on the UI
     * thread whatever thread posted them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg.what);
        }
    };
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // A device at rest reads close to GRAVITY_EARTH, so the difference is near 0 and no
            // shake fires.
            if (Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH > SHAKE_THRESHOLD) {
                onShake();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * ConfirmClickListener passes one of these to its dialog buttons, and it posts a ToastTask.
     */
    public interface FloatCallback {
        void onDialogClosed();
    }

    /**
     * Lazily creates the single instance; synchronized so that two concurrent first calls cannot
     * build two managers.
     */
    public static synchronized MiFloatManager getInstance() {
        if (instance == null) {
            instance = new MiFloatManager();
        }
        return instance;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static accessors like this one expose private state to the runnables and listeners in this
     * package, which receive the manager as an argument.
     */
    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    public static Context getContext(MiFloatManager m) {
        return m.context;
    }

    public static FrameLayout getRootLayout(MiFloatManager m) {
        return m.rootLayout;
    }

    public static View getDialogView(MiFloatManager m) {
        return m.dialogView;
    }

    public static void setDialogView(MiFloatManager m, View view) {
        m.dialogView = view;
    }

    public static View getMenuView(MiFloatManager m) {
        return m.menuView;
    }

    /**
     * Returns the same mask view as getMenuMaskView.
     */
    public static View getMenuContainer(MiFloatManager m) {
        return m.menuMaskView;
    }

    public static View getMenuMaskView(MiFloatManager m) {
        return m.menuMaskView;
    }

    public static FloatLayout getFloatLayout(MiFloatManager m) {
        return m.floatLayout;
    }

    public static FrameLayout.LayoutParams getFloatParams(MiFloatManager m) {
        return m.floatParams;
    }

    public static View getFloatContainer(MiFloatManager m) {
        return m.floatLayout;
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    public static void setSensorManager(MiFloatManager m, SensorManager sensorManager) {
        m.sensorManager = sensorManager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }

    public static void setShowing(MiFloatManager m, boolean showing) {
        m.showing = showing;
    }

    public static void setMenuShowing(MiFloatManager m, boolean showing) {
        m.menuShowing = showing;
    }

    /**
     * Writes the same menuShowing flag as setMenuShowing, so both affect isMenuVisible and
     * closeMenu.
     */
    public static void setMenuAdded(MiFloatManager m, boolean added) {
        m.menuShowing = added;
    }

    public static void setMenuLayoutParams(MiFloatManager m, FrameLayout.LayoutParams params) {
        m.menuLayoutParams = params;
    }

    public static boolean isMenuVisible(MiFloatManager m) {
        return m.menuShowing;
    }

    public static boolean isFloatViewShowing(MiFloatManager m) {
        return m.showing;
    }

    /**
     * Added means the static float view exists and has a parent; the manager argument is not read.
     */
    public static boolean isFloatViewAdded(MiFloatManager m) {
        return mFloatView != null && mFloatView.getParent() != null;
    }

    public static boolean hasFloatView(MiFloatManager m) {
        return mFloatView != null;
    }

    /**
     * Re-applies the current margins through moveTo so they are clamped again to the parent's
     * current size, for example after the keyboard hides.
     */
    public static void updateFloatViewLayout(MiFloatManager m) {
        if (isFloatViewAdded(m)) {
            mFloatView.moveTo(mFloatView.getViewX(), mFloatView.getViewY());
        }
    }

    /**
     * Prefers the measured root size. Before the root is laid out its width is 0, so the screen
     * size from ScreenUtils is used instead.
     */
    public static void updateScreenInfo(MiFloatManager m, Context context) {
        ScreenUtils.updateScreenSize(context);
        if (m.rootLayout != null && m.rootLayout.getWidth() > 0) {
            m.floatBounds.width = m.rootLayout.getWidth();
            m.floatBounds.height = m.rootLayout.getHeight();
        } else {
            m.floatBounds.width = ScreenUtils.getScreenWidth(context);
            m.floatBounds.height = ScreenUtils.getScreenHeight(context);
        }
    }

    /**
     * Repositions the menu by posting a fresh ShowMenuRunnable; does nothing until both the menu
     * view and the float exist.
     */
    public static void updateMenuLayout(MiFloatManager m) {
        if (m.menuView != null && mFloatView != null) {
            m.handler.post(new ShowMenuRunnable(m, mFloatView, m.menuView));
        }
    }

    /**
     * Builds the menu view and a full-screen mask on first use and keeps them for later calls;
     * tapping the mask hides the menu. The mask is detached from any old parent and the bounds are
     * refreshed before ShowMenuRunnable is posted, so the runnable sees the current size.
     */
    public static void showMenu(MiFloatManager m) {
        if (m.rootLayout == null || mFloatView == null) {
            return;
        }
        if (m.menuView == null) {
            m.menuView = FloatMenuManager.getInstance().createMenuView(m.context, m);
        }
        if (m.menuMaskView == null) {
            m.menuMaskView = new View(m.context);
            m.menuMaskView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            m.menuMaskView.setOnClickListener(v -> m.hideMenu());
        }
        ViewHelper.removeFromParent(m.menuMaskView);
        updateScreenInfo(m, m.context);
        m.handler.post(new ShowMenuRunnable(m, mFloatView, m.menuView));
    }

    /**
     * Adds the float only when it has no parent, so repeated calls do not add it twice. It then
     * places the float at the position stored in FloatPreferences, and moveTo clamps a position
     * that no longer fits.
     */
    public static void attachFloatView(MiFloatManager m) {
        if (mFloatView != null && m.rootLayout != null && mFloatView.getParent() == null) {
            m.rootLayout.addView(mFloatView);
            MiFloatPosition position = FloatPreferences.getPosition(m.context);
            mFloatView.moveTo(position.getX(), position.getY());
        }
    }

    /**
     * Restores full opacity and input. The enable animation plays only in the NOTHING_CAN_DO
     * state, and the status itself is not changed here.
     */
    public static void enableFloatView(MiFloatManager m) {
        mFloatView.setEnabled(true);
        mFloatView.setClickable(true);
        mFloatView.setAlpha(1f);
        if (mFloatView.status == MiFloatView.STATUS.NOTHING_CAN_DO) {
            mFloatView.playEnableAnimation();
        }
    }

    /**
     * Removes pending codes 1001 and 1003, the two that onMessage handles by sliding the float to
     * an edge.
     */
    public static void cancelPendingHide(MiFloatManager m) {
        m.handler.removeMessages(1001);
        m.handler.removeMessages(1003);
    }

    public static void onFloatShown(MiFloatManager m) {
        m.eventHandler.scheduleAutoHide();
    }

    /**
     * Half opacity marks the float as disabled; its status and click handling are left unchanged.
     */
    public static void onFloatDisabled(MiFloatManager m) {
        mFloatView.setAlpha(0.5f);
    }

    /**
     * Needs an Activity to find the content FrameLayout through android.R.id.content. On a new
     * activity or a first call, it detaches every old view, builds a fresh float, layout and
     * sensor manager, and clears the menu, the dialog and both flags; the same activity keeps
     * them. In both cases the root is updated and FloatLayout is added again if it has no parent.
     */
    public void attach(Context context) {
        if (!(context instanceof Activity)) {
            Logger.e(TAG, "float needs an activity: " + context);
            return;
        }
        FrameLayout root = ((Activity) context).findViewById(android.R.id.content);
        // Reference comparison: the same Activity instance after a resume keeps its existing views
        // and state.
        if (this.context != context || mFloatView == null) {
            ViewHelper.removeFromParent(mFloatView);
            ViewHelper.removeFromParent(floatLayout);
            ViewHelper.removeFromParent(menuView);
            ViewHelper.removeFromParent(menuMaskView);
            ViewHelper.removeFromParent(dialogView);
            this.context = context;
            mFloatView = new MiFloatView(context, eventHandler, new KeyboardRelayout(this));
            floatLayout = new FloatLayout(context, new FloatLayoutHandler(this, context));
            menuView = null;
            menuMaskView = null;
            dialogView = null;
            menuShowing = false;
            showing = false;
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        this.rootLayout = root;
        if (floatLayout.getParent() == null && root != null) {
            root.addView(floatLayout, 0, floatParams);
            // assist runs only when FloatLayout is newly added to a root, once per attachment of
            // the layout.
            AndroidBug54971Workaround.assist(root, new KeyboardVisibilityListener(mFloatView));
        }
        // Runs on every attach so that floatBounds match the new root, or the screen before
        // layout.
        updateScreenInfo(this, context);
    }

    /**
     * Needs attach first. The position is read from FloatPreferences now and handed to
     * FloatShowRunnable, which runs later on the handler.
     */
    public void showFloat() {
        if (rootLayout == null || mFloatView == null) {
            return;
        }
        handler.post(new FloatShowRunnable(this, FloatPreferences.getPosition(context)));
    }

    public void hideFloat() {
        if (mFloatView == null) {
            return;
        }
        handler.post(new FloatHideRunnable(this));
    }

    public void hideMenu() {
        handler.removeMessages(1000);
        // Menu teardown runs through the handler, after any work already queued there.
        handler.post(new FloatCleanupTask(this, true));
    }

    /**
     * Guarded by menuShowing, so closing with no menu shown posts nothing.
     */
    public void closeMenu() {
        if (menuShowing) {
            hideMenu();
        }
    }

    /**
     * Runs InflateMenuRunnable synchronously on the calling thread and logs any RuntimeException
     * instead of letting it reach the menu button's click.
     */
    public void hideFloatWithDialog() {
        try {
            new InflateMenuRunnable(this).run();
        } catch (RuntimeException e) {
            Logger.e(TAG, "hide dialog: " + Logger.getStackTraceString(e));
        }
    }

    public void showRedPoint() {
        if (mFloatView != null) {
            handler.post(() -> mFloatView.showRedPoint(true));
        }
    }

    public void hideRedPoint() {
        if (mFloatView != null) {
            handler.post(() -> mFloatView.showRedPoint(false));
        }
    }

    /**
     * Clears all queued runnables and messages first so that none run against detached views. It
     * then unregisters the shake listener, detaches every view, and drops the root, the context
     * and the static float. After this, show calls return early until attach runs again.
     */
    public void onAppExit() {
        handler.removeCallbacksAndMessages(null);
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        ViewHelper.removeFromParent(menuMaskView);
        ViewHelper.removeFromParent(menuView);
        ViewHelper.removeFromParent(dialogView);
        ViewHelper.removeFromParent(mFloatView);
        ViewHelper.removeFromParent(floatLayout);
        menuShowing = false;
        showing = false;
        rootLayout = null;
        context = null;
        mFloatView = null;
    }

    public void onActivityResumed(Activity activity) {
        // Read before attach, because attach resets showing to false for a new activity; the
        // earlier value decides whether FloatShowIfConnectedRunnable is posted.
        boolean wasShowing = showing;
        if (context != activity) {
            attach(activity);
            if (wasShowing) {
                handler.post(new FloatShowIfConnectedRunnable(this));
            }
        }
        if (mFloatView != null) {
            eventHandler.onResume();
        }
    }

    /**
     * Cancels pending edge-hide messages and closes an open menu when the activity pauses.
     */
    public void onActivityPaused() {
        cancelPendingHide(this);
        closeMenu();
    }

    /**
     * Posts ShowFloatTask to the main handler, so a login can be reported from any thread.
     */
    public void onLoggedIn() {
        handler.post(new ShowFloatTask(this));
    }

    public void onLoginSuccess() {
        onLoggedIn();
    }

    public void onLoginFailed() {
        Logger.d(TAG, "login failed, float stays hidden");
    }

    /**
     * Unregisters the shake listener before anything else, so later readings do not repeat the
     * enable; then stores the enabled flag and posts the show.
     */
    private void onShake() {
        if (context == null) {
            return;
        }
        sensorManager.unregisterListener(sensorListener);
        FloatPreferences.setFloatEnabled(context, true);
        showFloat();
    }

    /**
     * Handles codes sent to the handler, and ignores all of them once onAppExit has cleared the
     * float. 1001 and 1003 slide the float to an edge only while the menu is closed and the status
     * is NORMAL. 1002 posts a reattach only while FloatLayout has a parent. 1008 re-clamps the
     * position, 1009 and 1010 pin the float to the left or right edge at the same height, and 1011
     * expands it and schedules auto-hide again.
     */
    private void onMessage(int what) {
        if (mFloatView == null) {
            return;
        }
        switch (what) {
            case 1001:
            case 1003:
                if (!menuShowing && mFloatView.status == MiFloatView.STATUS.NORMAL) {
                    // The side is chosen by the float's centre. For example, a centre at 700 in a
                    // 1080-wide parent is past 540, so the float hides to the right.
                    if (mFloatView.isOnRightSide()) {
                        mFloatView.hideToRight();
                    } else {
                        mFloatView.hideToLeft();
                    }
                }
                break;
            case 1002:
                if (floatLayout != null && floatLayout.getParent() != null) {
                    handler.post(new ReattachFloatRunnable(this));
                }
                break;
            case 1008:
                updateFloatViewLayout(this);
                break;
            case 1009:
                mFloatView.moveTo(0, mFloatView.getViewY());
                break;
            case 1010:
                // floatBounds.width minus the view size is the largest left margin. For example,
                // 1080 - 144 = 936 puts the float's right edge on the bounds' right edge.
                mFloatView.moveTo(floatBounds.width - mFloatView.getViewWidth(), mFloatView.getViewY());
                break;
            case 1011:
                eventHandler.expandFromEdge();
                eventHandler.scheduleAutoHide();
                break;
            default:
                break;
        }
    }

    /**
     * Full-size container that is neither clickable nor focusable. It reports its height on each
     * size change, and the orientation and then the full configuration on each configuration
     * change.
     */
    public static class FloatLayout extends FrameLayout {
        private final FloatLayoutListener listener;

        public FloatLayout(Context context, FloatLayoutListener listener) {
            super(context);
            this.listener = listener;
            setClickable(false);
            setFocusable(false);
        }

        public void applyParams(FrameLayout.LayoutParams params) {
            setLayoutParams(params);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Only the new height is passed on; the width is not forwarded.
            listener.onWindowSizeMeasured(h);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            listener.onOrientationChanged(newConfig.orientation);
            listener.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Keyboard callbacks given to MiFloatView: a shown keyboard closes the menu and a hidden one
     * re-clamps the float to the parent's size. The height arguments are not used.
     */
    static class KeyboardRelayout implements AndroidBug54971Workaround.KeyboardListener {
        private final MiFloatManager manager;

        KeyboardRelayout(MiFloatManager manager) {
            this.manager = manager;
        }

        @Override
        public void onKeyboardShow(int keyboardHeight) {
            manager.closeMenu();
        }

        @Override
        public void onKeyboardHide(int keyboardHeight) {
            updateFloatViewLayout(manager);
        }
    }
}
