/*
 * Tests UrlLauncher.openUrl, which needs the application context held in AppContextHolder in order
 * to start WebViewActivity as a new task. One case follows the started intent into the page to see
 * what it loads. The other checks that a missing context, an empty URL or a null intent is refused
 * with false.
 */
package app.launch3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlLauncherTest {

    @After
    public void clear() {
        // The context is held in a static field, so clearing it after each test stops one test's
        // context from reaching the next.
        AppContextHolder.appContext = null;
    }

    // The extras' keys are hidden strings (""): the URL, the auto-download flag and the market id all go under
    // one key, so the page gets the market id alone and loads no address.
    @Test
    public void opensThePageInANewTaskWhichGetsNoUrl() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.appContext = app;

        // true means the page activity was started; what that page then loads is checked below.
        assertTrue(UrlLauncher.openUrl("https://example.invalid/page", true, 2));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, started.getExtras().size());
        assertEquals(2, started.getExtras().get(""));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // The page's WebView is the first child of the content frame.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertNull(Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void refusesWithoutContextOrUrl() {
        // Without a context nothing is started, even for a valid URL.
        AppContextHolder.appContext = null;
        assertFalse(UrlLauncher.openUrl("https://example.invalid/page", false, 0));
        AppContextHolder.appContext = RuntimeEnvironment.getApplication();
        // A context alone is not enough: an empty URL is refused as well.
        assertFalse(UrlLauncher.openUrl("", false, 0));
        assertFalse(UrlLauncher.startIntent(null));
    }
}
