/*
 * Follows a game event from AnalyticsManager.event to RemoteConfig's report rules. It also checks
 * how the module slots filled by ModuleSupport pass the app's start and activity callbacks to the
 * analytics service and ReportScheduler. Rules come from a JSON string stored in PrefsStore2 under
 * RemoteConfig.KEY_CONFIG and loaded by rules(). setUp resets prefs, device info, the RemoteConfig
 * singleton and the cached PluginManager, so each test starts without earlier rules or listeners.
 */
package com.evlato.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.device.info.DeviceUtils;

import sdk.adapter.AnalyticsServiceImpl;

import app.ads.sdk.base.module.ModuleHolder;
import app.ads.sdk.base.module.ModuleSupport;
import app.ads.sdk.base.module.ServiceApiModule;
import app.ads.sdk.runtime.StatsReporter;
import app.analytics3.PluginManager;
import app.cache.util.PrefsStore2;
import app.main.FreshPrefs;
import app.log.base.Singleton;
import app.config.remote.ReportScheduler;
import app.config.remote.RemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FreshPrefs.init(app);
        DeviceUtils.init(app);
        RemoteConfig.instance = null;
        Singleton.InstanceHolder.instances.remove(PluginManager.class);
    }

    private static void rules(String json) {
        PrefsStore2.putString(RemoteConfig.KEY_CONFIG, json);
        // loadConfig reads the string back from prefs, so the put comes first.
        RemoteConfig.getInstance().loadConfig();
    }

    // The game's event goes through the plug-in manager and the stats manager to the report manager's rules.
    @Test
    public void gameEventReachesTheReportRulesWhichHoldItBack() {
        // level_up is listed as a priority event with level 2, so it is held in heldEvents under
        // key 2.
        rules("{\"priority\":[\"level_up\"],\"levels\":{\"level_up\":2}}");
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");

        AnalyticsManager.getInstance().event(app, "level_up", params);

        List<Map<String, Object>> held = RemoteConfig.getInstance().heldEvents.get(2);
        assertEquals(1, held.size());
        // The param given as the string "3" is held as the integer 3.
        assertEquals(3, held.get(0).get("level"));
    }

    // The blocked advertising id is a hidden string (""), as is the stored one: only listed events pass.
    @Test
    public void eventOutsideThePriorityListIsDroppedForTheBlockedId() {
        rules("{\"levels\":{\"level_up\":2}}");

        AnalyticsManager.getInstance().event(app, "level_up", new HashMap<String, String>());

        // Without a priority entry, nothing is held at level 2.
        assertNull(RemoteConfig.getInstance().heldEvents.get(2));
    }

    // The service registry names the analytics service; the module slots hand it and the plug-in manager the app's start.
    @Test
    public void registeredAnalyticsServicesFollowTheAppsStartAndActivity() {
        ModuleSupport.instance.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // lastLevel is set to -1 so that the 2 read after onStart can only come from this test's
        // start.
        StatsReporter.lastLevel = -1;
        try {
            assertTrue(((ServiceApiModule) ModuleHolder.eventModule).service instanceof AnalyticsServiceImpl);
            ModuleHolder.sessionModule.onStart(app);
            ModuleHolder.eventModule.onStart(app);
            assertEquals(2, StatsReporter.lastLevel);

            ModuleHolder.sessionModule.onActivityResumed(activity);
            assertNotNull(ReportScheduler.getInstance().future);
            ModuleHolder.sessionModule.onActivityCreated(activity);
            // Resuming schedules a report in future, and a later create clears it again.
            assertNull(ReportScheduler.getInstance().future);
        } finally {
            // The module slots are static, so emptying them here along with stopping the scheduler
            // keeps them from reaching later tests.
            ReportScheduler.getInstance().stop();
            ModuleHolder.eventModule = null;
            ModuleHolder.sessionModule = null;
        }
    }
}
