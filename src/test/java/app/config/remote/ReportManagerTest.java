/*
 * Checks ReportManager's init chain and two of its behaviours. setUp resets prefs, initializes
 * device info, drops the EventReporter instance and calls init on the shared manager. One test
 * checks that init stored the context, filled the device preferences and opened the event
 * database, and that reportEvent leaves the caller's map empty. The other starts the game activity
 * and checks that foreground time started. It then shows that pausing the activity leaves that
 * time unchanged.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.device.info.DeviceUtils;

import app.ads.sdk.core.runtime.AdController;
import app.cache.util.ProcessUtils;
import app.db.EventReporter;
import app.device2.DeviceInfo;
import app.main.FreshPrefs;
import app.main.RunningApp;
import app.main.MainActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportManagerTest {

    private Application app;
    private ReportManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FreshPrefs.init(app);
        DeviceUtils.init(app);
        // With the EventReporter instance dropped, the dbHelper checked later belongs to one built
        // during this setUp.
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

        // params stays empty, so nothing was added to the map the event was reported with.
        assertTrue(params.isEmpty());
    }

    // The plugin service hears the pause only through the activity callbacks that AdController.onApplicationCreate
    // registers after ProcessUtils.isMainProcess, whose service name is hidden, so the foreground time keeps running.
    @Test
    public void pausingTheGameActivityStopsBeforeThePluginService() {
        MainActivity activity = RunningApp.start();
        long started = manager.foregroundStartTime;
        // RunningApp.start brings up the activity, which starts the foreground clock.
        assertTrue(started > 0);

        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> AdController.onApplicationCreate(activity.getApplication()));
        // Checking the top frame pins the stop inside ProcessUtils rather than elsewhere in
        // onApplicationCreate.
        assertEquals(ProcessUtils.class.getName(), stop.getStackTrace()[0].getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        assertEquals(started, manager.foregroundStartTime);
    }
}
