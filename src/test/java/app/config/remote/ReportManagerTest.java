package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.device.info.DeviceUtils;
import com.qq.e.base.IBase;

import app.cache.util.PrefsStore2;
import app.db.EventReporter;
import app.device2.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportManagerTest {

    public static class GameActivity extends Activity implements IBase {
    }

    private Application app;
    private ReportManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefsStore2.prefs = null;
        PrefsStore2.init(app);
        DeviceUtils.init(app);
        ReportManager.instance = null;
        EventReporter.instance = null;
        manager = ReportManager.getInstance();
        manager.init(app);
    }

    // init writes the switch under a hidden key (""), which is the key the switch is read from, so it reads "off"
    @Test
    public void initStartsTheChainAndTheSwitchItResetsDropsEvents() {
        assertSame(app, manager.context);
        assertFalse(DeviceInfo.getInstance().getPreference().isEmpty());
        assertNotNull(EventReporter.getInstance().dbHelper);

        HashMap<String, Object> params = new HashMap<>();
        manager.reportEvent("level_start", params);

        assertTrue(params.isEmpty());
    }

    @Test
    public void foregroundTimeRunsOnlyForTheGameActivity() {
        Activity other = Robolectric.buildActivity(Activity.class).get();
        Activity game = Robolectric.buildActivity(GameActivity.class).get();

        manager.onActivityResume(other);
        assertEquals(0, manager.foregroundStartTime);

        manager.onActivityResume(game);
        long started = manager.foregroundStartTime;
        assertTrue(started > 0);
        manager.onActivityResume(game);
        assertEquals(started, manager.foregroundStartTime);

        manager.onActivityPause(game);
        assertEquals(0, manager.foregroundStartTime);
    }
}
