/*
 * Checks three small helpers. A stored debug flag answers later reads. Template keys outside the
 * known list are flagged as new. The external directory falls inside the app's files dir when
 * shared storage's state is unknown.
 */
package ad.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import ad.TestAds;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EngineHelpersTest {
    Application app;

    @Before
    public void setUp() {
        app = TestAds.init();
    }

    @Test
    public void storedDebugSwitchAnswersLaterReads() {
        FeatureFlags.saveFlag(true);
        // After saveFlag(true), isFlagOrStored returns true even though it is passed false, so the
        // stored value counts alongside the argument.
        assertTrue(FeatureFlags.isFlagOrStored(false));
    }

    @Test
    public void templatesOutsideTheKnownListAreNew() {
        // An empty key and a null type are not unknown, while an unlisted template name is
        // unknown, unsupported, rejected by TemplateChecker and mapped to resource id 0.
        assertFalse(MediaSizeUtils.isUnknownKey(""));
        assertTrue(MediaSizeUtils.isUnknownKey("template_new"));
        assertFalse(MediaSizeUtils.isUnknownType(null));
        assertTrue(MediaSizeUtils.isUnsupportedFormat("template_new"));
        assertFalse(TemplateChecker.isKnownTemplate(TestAds.ad("{\"templateType\":\"template_new\"}")));
        assertEquals(0, MediaSizeUtils.getResourceIdForKey("template_new"));
    }

    @Test
    public void externalDirWithoutSharedStorageIsInTheAppsFiles() {
        // With storage state MEDIA_UNKNOWN, getExternalDir must return a path under getFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        assertTrue(DirUtils.getExternalDir(app).startsWith(app.getFilesDir().getAbsolutePath()));
    }
}
