/*
 * Checks that DownloadTask copies values out of a plugin, and that map keys it does not recognise
 * are kept as extras that come back out through toMap.
 */
package app.config.xml;

import static org.junit.Assert.assertEquals;

import com.eq.x.AbstractSdkPlugin;

import java.util.HashMap;

import org.junit.Test;

public class DownloadTaskTest {

    @Test
    public void loadsTypeAndPlatformFromPlugin() {
        DownloadTask task = new DownloadTask();
        task.loadFrom(new AbstractSdkPlugin() {
            @Override
            public int getAdType() {
                return 3;
            }

            @Override
            public int getPlatformCode() {
                return 7;
            }
        });
        // The plugin's ad type comes back from getProgress and its platform code from getEndIndex,
        // so 3 and 7 must appear there.
        assertEquals(3, task.getProgress());
        assertEquals(7, task.getEndIndex());
    }

    @Test
    public void unknownKeysTravelAsExtras() {
        HashMap<String, String> in = new HashMap<>();
        in.put("vendor", "x");
        DownloadTask task = new DownloadTask(in);
        assertEquals("x", task.getExtras().get("vendor"));
        assertEquals("x", DownloadTask.toMap(task).get("vendor"));
    }
}
