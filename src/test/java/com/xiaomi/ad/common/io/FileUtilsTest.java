/*
 * Writes "on" to a file in a temp directory and reads it back, then checks that writeBytes aimed
 * at the directory itself returns false and leaves the directory in place.
 */
package com.xiaomi.ad.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest {

    @Test
    public void writesAndReadsBack() throws Exception {
        File dir = Files.createTempDirectory("fu").toFile();
        File f = new File(dir, "state");
        assertTrue(FileUtils.writeString("on", f));
        assertEquals("on", FileUtils.readFile(f));
        assertFalse(FileUtils.writeBytes(new byte[]{1}, dir));
        assertTrue(dir.exists());
    }
}
