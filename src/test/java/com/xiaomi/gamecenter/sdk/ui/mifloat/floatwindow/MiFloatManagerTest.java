/*
 * Robolectric tests of the MiFloatManager singleton: attaching it and reporting login puts the
 * float icon into the content frame, clicks open and close the menu with its mask, an idle timer
 * tucks the icon to an edge, and message marquees are timed. Posted and delayed main-looper work
 * runs only when a test idles or advances that looper.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiFloatMessageListener;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MiFloatManagerTest {
    /**
     * One getInstance object serves every test and mFloatView is static, so state outlives a
     * single test.
     */
    private final MiFloatManager manager = MiFloatManager.getInstance();

    @After
    public void tearDown() {
        // Called after each test because the shared instance and static float would otherwise
        // carry into the next test.
        manager.onAppExit();
    }

    private static void idle() {
        // Runs only what is already due on the main looper; delayed tasks need idleFor, which
        // moves the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginShowsFloatAndClickTogglesMenuWithItsMask() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        manager.attach(activity);
        manager.onLoginSuccess();
        idle();
        assertSame(content, MiFloatManager.mFloatView.getParent());
        assertTrue(MiFloatManager.isFloatViewShowing(manager));
        assertNotNull(MiFloatView.getIconView(MiFloatManager.mFloatView).getDrawable());

        // The first click adds the menu and its mask to the content frame; the same click again
        // removes both.
        MiFloatManager.mFloatView.performClick();
        idle();
        View menu = MiFloatManager.getMenuView(manager);
        assertSame(content, menu.getParent());
        assertSame(content, MiFloatManager.getMenuMaskView(manager).getParent());
        assertTrue(MiFloatManager.isMenuVisible(manager));

        MiFloatManager.mFloatView.performClick();
        idle();
        assertNull(menu.getParent());
        assertNull(MiFloatManager.getMenuMaskView(manager).getParent());
        assertFalse(MiFloatManager.isMenuVisible(manager));
    }

    @Test
    public void idleFloatHidesToTheNearerEdgeAndClickBringsItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.attach(activity);
        manager.onLoginSuccess();
        idle();
        // Moving the clock 3.1 s lets the hide timer fire; a float in its starting place is
        // expected to tuck to the left edge.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, MiFloatManager.mFloatView.status);

        // A click on a hidden float only brings it back to NORMAL and opens no menu.
        MiFloatManager.mFloatView.performClick();
        idle();
        assertEquals(MiFloatView.STATUS.NORMAL, MiFloatManager.mFloatView.status);
        assertFalse(MiFloatManager.isMenuVisible(manager));
    }

    @Test
    public void sizeMeasuredBeforeTheFloatIsAttachedTakesTheScreenWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiFloatManager unattached = new MiFloatManager();
        // With no attached float, the measured 470 is not taken; floatBounds.width must equal the
        // screen width.
        new FloatLayoutHandler(unattached, activity).onWindowSizeMeasured(470);
        assertEquals(ScreenUtils.getScreenWidth(activity), unattached.floatBounds.width);
    }

    @Test
    public void pushedMarqueeStaysItsFullTimeWhenItReplacesAnEarlierOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The message manager needs a resumed activity to add the marquee to.
        MiMsgManager.getInstance().onActivityResumed(activity);
        MiFloatMessageListener listener = new MiFloatMessageListener(null, activity);
        listener.onMessage(new MiMsgEntity("first", null, false));
        idle();
        // Timeline: first message at 0 s, second at 6 s; at 12 s the second is still the top child
        // and by 17 s it is gone, so it keeps its own full time from when it arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        listener.onMessage(new MiMsgEntity("second", null, false));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        View marquee = content.getChildAt(content.getChildCount() - 1);
        assertEquals("second", ((TextView) marquee).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(marquee.getParent());
    }
}
