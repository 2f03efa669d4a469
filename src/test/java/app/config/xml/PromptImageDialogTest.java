package app.config.xml;

import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.res.Resources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cache.util.PrefsStore;

/** Both dialogs find their layouts and views by names that are hidden (they come out empty). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PromptImageDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsStore.init(activity);
    }

    // getIdentifier answers 0 for a name it cannot find, so the dialog is built without its layout.
    @Test
    public void theImageDialogIsBuiltWithoutItsUnnamedLayout() {
        new ImageDialog(activity);
    }

    @Test
    public void thePromptDialogFallsBackAndStopsAtItsUnnamedFallbackLayout() {
        assertThrows(Resources.NotFoundException.class, () -> new PromptDialog(activity, 1250, "pay"));
    }
}
