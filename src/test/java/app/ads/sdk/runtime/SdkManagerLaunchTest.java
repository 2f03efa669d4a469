/*
 * Checks that SdkManager.recordLaunch both stores the launch value in PrefsStore2 and hands it to
 * callbacks registered with addResultCallback. The manager is a shared instance, so the callback
 * list may already hold entries from earlier tests, and the check reads only the last result.
 */
package app.ads.sdk.runtime;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.cache.util.PrefsStore2;
import app.main.FreshPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkManagerLaunchTest {

    // The launch values' keys are hidden strings (""), so both stored values share one slot: the last one stays.
    @Test
    public void recordedLaunchIsStoredAndHandedToTheResultCallbacks() {
        FreshPrefs.init(RuntimeEnvironment.getApplication());
        List<String> results = new ArrayList<>();
        SdkManager manager = SdkManager.getSharedInstance();
        // Each result is joined as url|js, so both parts can be checked in one string.
        manager.addResultCallback((url, js) -> results.add(url + "|" + js));

        manager.recordLaunch("https://launch", "info", 0);

        // Both halves read "info" rather than the launch URL passed as the first argument.
        assertEquals("info|info", results.get(results.size() - 1));
        assertEquals("info", PrefsStore2.getString("", ""));
    }
}
