package app.launch3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlLauncherTest {

    @After
    public void clear() {
        AppContextHolder.appContext = null;
    }

    @Test
    public void opensPageInWebView() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.appContext = app;

        assertTrue(UrlLauncher.openUrl("https://example.invalid/page", true, 2));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void refusesWithoutContextOrUrl() {
        assertFalse(UrlLauncher.openUrl("https://example.invalid/page", false, 0));
        AppContextHolder.appContext = RuntimeEnvironment.getApplication();
        assertFalse(UrlLauncher.openUrl("", false, 0));
        assertFalse(UrlLauncher.startIntent(null));
    }
}
