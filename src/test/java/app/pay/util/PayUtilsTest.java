/*
 * Checks two helpers against a configured Robolectric device. PayUtils.readPrefXml reads one
 * element's text from VigamePrefs.xml in the files dir of the application held by SdkManager.
 * ScreenUtil reports the size of the qualifiers' 320x480 dp mdpi screen, where one dp is one
 * pixel.
 */
package app.pay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.sdk.runtime.SdkManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w320dp-h480dp-mdpi")
public class PayUtilsTest {

    @Test
    public void readsFlagsFromThePrefsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // readPrefXml finds the files dir through this field, so it is set before the first read.
        SdkManager.getSharedInstance().application = app;
        File prefs = new File(app.getFilesDir(), "VigamePrefs.xml");
        try (FileOutputStream out = new FileOutputStream(prefs)) {
            out.write("<prefs><auth>1</auth><clogin>0</clogin></prefs>".getBytes());
        }
        assertEquals("1", PayUtils.readPrefXml("auth"));
        assertNull(PayUtils.readPrefXml("none"));
        prefs.delete();
        // After the file is deleted, a key that was present also reads null, so a missing file
        // gives null rather than an error.
        assertNull(PayUtils.readPrefXml("auth"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(320, ScreenUtil.getScreenWidth(activity));
        assertEquals(480, ScreenUtil.getScreenHeight(activity));
        // A null activity gives a width of 0.
        assertEquals(0, ScreenUtil.getScreenWidth(null));
    }
}
