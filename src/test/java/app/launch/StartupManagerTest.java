/*
 * Checks that StartupManager marks ConfigStore as initialized both when the launch cannot reach a
 * server and when a response is applied directly, and that the applied text is also cached in
 * PrefsStore2.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.jalvovia.client.HttpResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.cache.util.PrefsStore2;
import app.frequency.ConfigStore;
import app.main.FreshPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StartupManagerTest {

    @Before
    public void setUp() {
        FreshPrefs.init(RuntimeEnvironment.getApplication());
        // Resetting the flag first makes the assertions below depend on this test's launch rather
        // than on an earlier one.
        ConfigStore.getInstance().setInitialized(false);
    }

    @Test
    public void launchWithoutServerStillMarksConfigReady() throws Exception {
        StartupManager.getInstance().launch();
        // launch completes off the test thread, so the flag is polled every 50 ms for up to 100
        // tries, which is about five seconds.
        for (int i = 0; i < 100 && !ConfigStore.getInstance().initialized; i++) {
            Thread.sleep(50);
        }
        assertTrue(ConfigStore.getInstance().initialized);
    }

    @Test
    public void responseTextIsAppliedAndCached() {
        HttpResponse response = new HttpResponse();
        response.setCode(200);
        // The body travels in the content-type field that applyResponseOf reads; its two-element
        // array becomes a config of length 2.
        response.setContentType("{\"\":[{\"slot\":1},{\"slot\":2}]}");
        StartupManager.applyResponseOf(StartupManager.getInstance(), response);

        assertEquals(2, ConfigStore.getInstance().config.length());
        assertTrue(ConfigStore.getInstance().initialized);
        // The raw response text is also stored in PrefsStore2 unchanged.
        assertEquals(response.getContentType(), PrefsStore2.getString("", ""));
    }
}
