/*
 * Writes an XML file into the app's private files directory and checks what XmlConfigParser reads
 * back from it, then checks the empty state it is left in when the file does not exist.
 */
package app.config.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlConfigParserTest {

    @Test
    public void parsesFileFromFilesDir() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The padding around 42 checks that tag text is trimmed, so " 42 " must come back as "42".
        String xml = "<config><appid> 42 </appid><channel>mi</channel></config>";
        try (FileOutputStream out = ctx.openFileOutput("cfg.xml", Context.MODE_PRIVATE)) {
            out.write(xml.getBytes());
        }
        XmlConfigParser parser = new XmlConfigParser();
        parser.parse(ctx, "cfg.xml");

        assertEquals(xml, parser.getContent());
        assertEquals("42", parser.values.get("appid"));
        assertEquals("mi", parser.values.get("channel"));
        // Neither the appid tag nor the channel tag counts as an entry, so the entry count stays
        // at zero.
        assertEquals(0, parser.getEntryCount());
    }

    @Test
    public void missingFileLeavesNothing() {
        XmlConfigParser parser = new XmlConfigParser();
        parser.parse(RuntimeEnvironment.getApplication(), "absent.xml");

        // When the file is missing, the content stays null and the value map stays empty, and a
        // lookup of entry 1 answers null instead of throwing.
        assertNull(parser.getContent());
        assertTrue(parser.values.isEmpty());
        assertNull(parser.findEntry(1));
    }
}
