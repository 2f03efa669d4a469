/*
 * Checks EventTracker2's monitored-event path. Only events registered with registerMonitorEvents
 * are recorded and passed to the listener, and their trigger state can be queried afterwards.
 * setUp resets prefs and clears the EventTracker instance. A third test checks that destroying the
 * game activity through PluginManager leaves ReportManager's foreground start time at zero.
 */
package app.analytics3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.config.remote.ReportManager;
import app.main.FreshPrefs;
import app.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventTrackerTest {

    @Before
    public void setUp() {
        FreshPrefs.init(RuntimeEnvironment.getApplication());
        // Clears EventTracker's shared instance so the test does not start from one left by an
        // earlier test.
        EventTracker.instance = null;
    }

    @Test
    public void monitoredEventIsRecordedAndHandedToTheListener() {
        EventTracker2 tracker = EventTracker2.getInstance();
        ArrayList<String> seen = new ArrayList<>();
        // Arrays.asList is fixed-size, so it is wrapped in an ArrayList before being handed over.
        tracker.registerMonitorEvents(new ArrayList<>(Arrays.asList("level_up")));
        // The listener records event=level, so the assertion checks both the name and the info map
        // passed through.
        tracker.setEventListener((event, info) -> seen.add(event + "=" + info.get("level")));
        HashMap<String, String> info = new HashMap<>();
        info.put("level", "3");

        tracker.recordEvent("level_up", info);

        // the time and flag keys share one hidden prefix (""), so the flag written last is what stays
        assertEquals(Arrays.asList("level_up=3"), seen);
        assertTrue(tracker.isEventTriggered("level_up"));
    }

    @Test
    public void unmonitoredEventLeavesNoTrace() {
        EventTracker2 tracker = EventTracker2.getInstance();
        ArrayList<String> seen = new ArrayList<>();
        tracker.registerMonitorEvents(new ArrayList<>(Arrays.asList("level_up")));
        tracker.setEventListener((event, info) -> seen.add(event));

        tracker.recordEvent("shop_open", new HashMap<>());

        assertTrue(seen.isEmpty());
        assertFalse(tracker.isEventTriggered("shop_open"));
        // -1 is what queryEventTriggerTime returns for an event that was never recorded.
        assertEquals(-1L, tracker.queryEventTriggerTime("shop_open"));
    }

    @Test
    public void destroyingTheGameActivityStartsNoForegroundTime() {
        // A fresh ReportManager holding only a context starts with foregroundStartTime at zero, so
        // any start would show.
        ReportManager.instance = null;
        ReportManager.getInstance().context = RuntimeEnvironment.getApplication();

        // The activity is built but not taken through its lifecycle; only the plugin's destroy
        // hook runs.
        PluginManager.getInstance().activityOnDestroy(Robolectric.buildActivity(MainActivity.class).get());

        assertEquals(0, ReportManager.getInstance().foregroundStartTime);
    }
}
