/*
 * Covers two static entry points of AdController: the activity-name filter driven by the keywords
 * array, and initialize when it is given no configuration. tearDown clears keywords so later tests
 * see the filter with no keywords set.
 */
package app.ads.sdk.core.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.ads.sdk.runtime.SdkManager;
import app.main.FreshPrefs;
import app.main.RunningApp;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdControllerTest {

    @After
    public void tearDown() {
        AdController.keywords = null;
    }

    @Test
    public void keywordsKeepMatchingActivitiesOutOfTheSdk() {
        // With no keywords set, an ordinary activity name counts as tracked.
        assertTrue(AdController.isTrackedActivity("main.MainActivity"));

        // The empty entry does not exclude "main.MainActivity" below. Lower-case "webview" is
        // still excluded by "WebView", so the match ignores case.
        AdController.keywords = new JSONArray().put("").put("WebView");
        assertFalse(AdController.isTrackedActivity("com.lorsanex.WebViewActivity2"));
        assertFalse(AdController.isTrackedActivity("webview"));
        assertTrue(AdController.isTrackedActivity("main.MainActivity"));
    }

    @Test
    public void initializeWithoutAConfigurationStillInitializesTheSdk() {
        // RunningApp.reset and FreshPrefs.init give initialize fresh shared state to start from.
        RunningApp.reset();
        FreshPrefs.init(RuntimeEnvironment.getApplication());
        AdController.initialize(RuntimeEnvironment.getApplication(), null);
        assertTrue(SdkManager.getSharedInstance().isInitialized());
    }
}
