/*
 * Checks that ActivityLauncher starts SettingsActivity from the application context. Starting from
 * a context that is not an activity needs the new-task flag, which is why the test looks for it.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.v.config.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityLauncherTest {

    @Test
    public void opensSettingsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityLauncher.launchActivity(app);

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Building the started activity from that intent checks that the settings screen can set
        // itself up from it without throwing.
        Robolectric.buildActivity(SettingsActivity.class, started).setup();
    }
}
