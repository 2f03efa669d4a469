package app.stats.report;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.manager.AdController;
import app.analytics3.EventTracker;
import app.analytics3.PluginManager;
import app.cache.util.PrefsStore2;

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
        PrefsStore2.prefs = null;
        PrefsStore2.init(RuntimeEnvironment.getApplication());
        EventTracker.instance = null;
    }

    // The ad info's keys and the event's name are hidden strings (""): the info shares one slot.
    @Test
    public void adInfoIsAddedToTheSharedMapAndSentAsAnEvent() {
        BaseAdInfo.adInfoMap = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        params.put(AdController.KEY_APP_NAME, "Puzzle Land");
        List<HashMap<String, String>> sent = new ArrayList<>();
        PluginManager.getInstance().registerMonitorEvent(new ArrayList<>(Arrays.asList("")));
        PluginManager.getInstance().setAppointEventListener((event, info) -> sent.add(info));

        DailyReporter.reportAdInfo(new AdController(params));

        assertEquals("Puzzle Land", BaseAdInfo.adInfoMap.get(""));
        assertEquals(1, sent.size());
        assertEquals("Puzzle Land", sent.get(0).get(""));
    }

    // The day's format is hidden too, so "today" reads "": a stored other day resets once, then stays.
    @Test
    public void newDayResetsTheCountersOnce() {
        PrefsStore2.putString("", "2026-12-17");

        DailyReporter.reportDaily();
        assertEquals("", PrefsStore2.getString("", "unset"));

        PrefsStore2.putInt("counter", 5);
        DailyReporter.reportDaily();
        assertEquals(5, PrefsStore2.getInt("counter", 0));
    }
}
