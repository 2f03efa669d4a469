/*
 * Covers two reports. In one, a shown splash ad sends its ad info to the EventTracker's
 * appointed-event listener. In the other, DailyReporter.reportDaily resets stored values once per
 * day. setUp gives each test fresh prefs and drops the EventTracker singleton so that no listener
 * or state from an earlier test carries over.
 */
package app.stats.report;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import ad.banner.manager.GameActivity;
import ad.banner.manager.MediationHandlersTest;
import ad.banner.manager.SplashAdHelper;
import app.ads.manager.AdController;
import app.ads.manager.AdManager;
import app.analytics3.EventTracker;
import app.analytics3.PluginManager;
import app.cache.util.PrefsStore2;
import app.main.FreshPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyReporterTest {

    @Before
    public void setUp() {
        FreshPrefs.init(RuntimeEnvironment.getApplication());
        EventTracker.instance = null;
    }

    // The ad info's keys, the request's keys and the event's name are hidden strings (""): the info shares one
    // slot, which holds the request's number.
    @Test
    public void shownSplashSendsItsAdInfoToTheEventTracker() {
        GameActivity.startAsCurrent();
        List<HashMap<String, String>> sent = new ArrayList<>();
        // Registering "" as the monitored event name is what lets this listener receive the
        // splash's event.
        PluginManager.getInstance().registerMonitorEvent(new ArrayList<>(Arrays.asList("")));
        PluginManager.getInstance().setAppointEventListener((event, info) -> sent.add(info));
        // 41 becomes the request's number, which comes back as the text "41" in the sent info.
        AdController request = MediationHandlersTest.request(41);

        new SplashAdHelper().loadWithHost(request, AdManager.getInstance().createCallback(request));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        assertEquals("41", sent.get(0).get(""));
    }

    // The day's format is hidden too, so "today" reads "": a stored other day resets once, then stays.
    @Test
    public void newDayResetsTheCountersOnce() {
        PrefsStore2.putString("", "2026-12-17");

        DailyReporter.reportDaily();
        assertEquals("", PrefsStore2.getString("", "unset"));

        // The counter written after the reset is still 5 after a second call, which shows the
        // stored day now matches and nothing is cleared again.
        PrefsStore2.putInt("counter", 5);
        DailyReporter.reportDaily();
        assertEquals(5, PrefsStore2.getInt("counter", 0));
    }
}
