/*
 * Drives SdkManager's page-opening and pass-through methods against a Robolectric activity. It
 * checks their visible effects: started view intents, alert dialogs, a queued download task, and
 * values reaching the analytics and config helpers. setUp gives the shared manager the application
 * and registers the activity through activityOnCreate. The intent checks read starts from that
 * activity's shadow, so they depend on this registration. Each intent check takes the next started
 * activity, so the calls must stay in this order.
 */
package app.ads.sdk.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.app.analytics.AnalyticsBridge;
import com.sdk.config.ConfigHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.log.model.DownloadTaskFactory;
import app.main.FreshPrefs;
import app.main.SyncWork;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkManagerPagesTest {

    private SdkManager sdk;
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FreshPrefs.init(app);
        sdk = SdkManager.getSharedInstance();
        sdk.application = app;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers this activity as the one whose shadow records the intents the manager starts
        // below.
        sdk.activityOnCreate(activity);
    }

    @Test
    public void opensLinksDialogsAndDownloads() {
        sdk.openUrl("https://example.invalid/news");
        Intent view = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.invalid/news", view.getDataString());

        // The second argument is a small JSON object, and the outcome is still a view intent for
        // the first argument, the fallback URL.
        sdk.handleConfigJson("https://example.invalid/fallback", "{\"a\":\"b\"}");
        assertEquals("https://example.invalid/fallback",
                Shadows.shadowOf(activity).getNextStartedActivity().getDataString());

        // showMessage and showAdWithTag also end in a view intent for their own URL.
        sdk.showMessage("https://example.invalid/msg", "popup");
        assertEquals("https://example.invalid/msg", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        sdk.showAdWithTag("https://example.invalid/tag");
        assertEquals("https://example.invalid/tag", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        sdk.openRewardCenter();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        sdk.showDialog("text", "cb");
        // The main looper is idled first, so posted work runs before the latest dialog is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        SyncWork.init(RuntimeEnvironment.getApplication());
        // Clearing the factory singleton makes getInstance build a fresh one, so tasks holds only
        // what requestAd queued.
        DownloadTaskFactory.instance = null;
        sdk.requestAd("https://dl.invalid/pack.apk");
        DownloadTaskFactory.DownloadTask task = DownloadTaskFactory.getInstance(activity).tasks.get("https://dl.invalid/pack.apk");
        // requestAd for an apk URL queues a task keyed by that URL, with the wifi-only and retry
        // flags both set.
        assertTrue(task.wifiOnly && task.retryOnFail);
    }

    @Test
    public void passThroughsReachTheBridge() {
        sdk.setAppId("app-1");
        sdk.setChannel("mi");
        sdk.setLayoutMode(2);
        // lookupValue and resolveKey read back what the setters stored under "appId" and
        // "channel".
        assertEquals("app-1", sdk.lookupValue("appId"));
        assertEquals("mi", sdk.resolveKey("channel"));
        assertEquals(2, AnalyticsBridge.layoutMode);
        // Both config lookups return an empty string rather than null.
        assertEquals("", ConfigHelper.requestConfig("x"));
        assertEquals("", ConfigHelper.getConfigValue("k"));
        boolean[] told = {false};
        ConfigHelper.setListener(() -> told[0] = true);
        ConfigHelper.notifyListener();
        assertTrue(told[0]);
    }
}
