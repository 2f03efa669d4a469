/*
 * Checks that EventDispatcher, a Handler on the main looper, passes each message to its listeners
 * newest first. It also checks that three small helpers pass values through: ListenerHub to its
 * listener, BlockingServiceConnection from onServiceConnected to awaitBinder, and Prefs from
 * saveId to loadId.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import ad.net.AppGlobals;
import app.bind.BlockingServiceConnection;
import app.bind.Prefs;
import app.bridge.ListenerHub;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventDispatcherTest {

    @Test
    public void handsMessagesToListenersLastFirst() {
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        // A fresh Vector replaces the shared instance's listeners, and a message is then sent and
        // handled while the list is still empty.
        dispatcher.listeners = new Vector<>();
        dispatcher.sendEmptyMessage(1);
        // Robolectric runs the posted handling only when the main looper is idled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        List<String> seen = new ArrayList<>();
        dispatcher.listeners.add(msg -> seen.add("first" + msg.what));
        dispatcher.listeners.add(msg -> seen.add("second" + msg.what));
        dispatcher.sendMessage(Message.obtain(dispatcher, 7));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("second7", "first7"), seen);
        // The dispatcher is a shared instance, so its listeners are cleared for later tests.
        dispatcher.listeners.clear();
    }

    @Test
    public void bindHelpersHandOnTheirValues() throws Exception {
        ListenerHub hub = new ListenerHub();
        boolean[] got = {false};
        hub.setListener(force -> got[0] = force);
        hub.notifyChanged(true);
        assertEquals(true, got[0]);

        BlockingServiceConnection conn = new BlockingServiceConnection();
        android.os.Binder binder = new android.os.Binder();
        conn.onServiceConnected(null, binder);
        // The first awaitBinder returns the binder given to onServiceConnected.
        assertEquals(binder, conn.awaitBinder());
        // A second awaitBinder on the same connection throws IllegalStateException, so a
        // connection hands out its binder once.
        try {
            conn.awaitBinder();
            throw new AssertionError("second wait must fail");
        } catch (IllegalStateException expected) {
        }

        // The application context is set in AppGlobals before Prefs is used.
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
        Prefs.saveId("id-9");
        assertEquals("id-9", Prefs.loadId());
    }
}
