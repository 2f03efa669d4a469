/*
 * Checks that CacheCleaner.clearAll deletes files under the cache and files directories, and also
 * each extra path given, nested content included. It also checks that clearPath accepts a path
 * that does not exist.
 */
package app.cache.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheCleanerTest {

    @Test
    public void wipesCacheFilesAndExtraPaths() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        File cached = new File(ctx.getCacheDir(), "a/b.tmp");
        // mkdirs builds the parent directory, so the file sits one level deep and clearAll must
        // reach into it.
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        File kept = new File(ctx.getFilesDir(), "save.dat");
        assertTrue(kept.createNewFile());
        // The extra path sits beside the files directory, outside both standard directories, so
        // only the extra-path argument can reach it.
        File extra = new File(ctx.getFilesDir().getParentFile(), "extra");
        new File(extra, "x").mkdirs();

        CacheCleaner.clearAll(ctx, extra.getPath());

        assertFalse(cached.exists());
        assertFalse(kept.exists());
        assertFalse(extra.exists());
        // No assertion follows: the call passes as long as clearing a missing path does not throw.
        CacheCleaner.clearPath(new File(extra, "gone").getPath());
    }
}
