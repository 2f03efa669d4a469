/*
 * Checks the start-up chain at two depths. Calling ReportClient.attachBaseContext on its own binds
 * PrefsStore2 and installs the lifecycle module, then fails with an exception thrown inside
 * ProcessUtils. Launching MainActivity through RunningApp runs the whole chain: the ad controller
 * is enabled, the SDK manager is initialized, both preference stores are bound and the startup
 * tasks are marked done.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.net.AppGlobals;
import app.ads.sdk.base.module.LifecycleModule;
import app.ads.sdk.base.module.ModuleHolder;
import app.ads.sdk.core.runtime.AdController;
import app.ads.sdk.runtime.ReportClient;
import app.ads.sdk.runtime.SdkManager;
import app.cache.util.ProcessUtils;
import app.cache.util.PrefsStore;
import app.cache.util.PrefsStore2;
import app.lifecycle.impl.AppLifecycleImpl;
import app.startup.StartupTasks;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStartTest {

    @Test
    public void reportClientReachesTheModulesAndStopsAtTheHiddenProcessServiceName() {
        RunningApp.reset();
        Application app = RuntimeEnvironment.getApplication();
        try {
            new ReportClient().attachBaseContext(app);
            fail("the process check's service name is hidden, so the lookup has no service");
        } catch (NullPointerException e) {
            // Checking the top stack frame pins where the exception is thrown, so a
            // NullPointerException from anywhere else during start-up would fail the test.
            assertEquals(ProcessUtils.class.getName(), e.getStackTrace()[0].getClassName());
        }
        // Work done before the failing step remains in place: PrefsStore2 is bound and the
        // lifecycle module already wraps AppLifecycleImpl.
        assertNotNull(PrefsStore2.prefs);
        assertTrue(((LifecycleModule) ModuleHolder.appStateMonitor).service instanceof AppLifecycleImpl);
    }

    @Test
    public void launchingMainActivityRunsTheStartChain() {
        MainActivity activity = RunningApp.start();

        assertTrue(AdController.enabled);
        assertTrue(SdkManager.getSharedInstance().isInitialized());
        // The launched activity is recorded as the SDK's top activity.
        assertSame(activity, SdkManager.getSharedInstance().getTopActivity());
        assertNotNull(PrefsStore.prefs);
        assertNotNull(PrefsStore2.prefs);
        // AppGlobals holds the application object itself, not the activity.
        assertSame(activity.getApplication(), AppGlobals.appContext);
        assertTrue(StartupTasks.done);
        assertTrue(((LifecycleModule) ModuleHolder.appStateMonitor).service instanceof AppLifecycleImpl);
    }
}
