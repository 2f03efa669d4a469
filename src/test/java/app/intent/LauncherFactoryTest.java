/*
 * Checks the launcher built by LauncherFactory: a web address opens as a browsable intent in a new
 * task, while an empty address with a package that is not installed starts nothing.
 */
package app.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LauncherFactoryTest {

    @Test
    public void deepLinkOpensAsBrowsableNewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // With a null package, the launch goes by the URL alone and reports true once an activity
        // has been started.
        assertTrue(LauncherFactory.create().launch(app, "https://example.invalid/item?id=3", null));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.invalid/item?id=3", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void nothingToOpenReturnsFalse() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty URL leaves only the package, and a package that cannot be launched here gives
        // false.
        assertFalse(LauncherFactory.create().launch(app, "", "com.absent.game"));
        // A null context is refused with false instead of throwing.
        assertFalse(new DefaultLauncher().launchIntent(null, new Intent()));
    }
}
