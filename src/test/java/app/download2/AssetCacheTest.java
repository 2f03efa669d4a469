/*
 * Covers the asset side of downloading. DownloadManager2's preload reports a failure for an asset
 * it cannot store. DiskLruCache hands out committed entries. ImageLoader fails for an empty
 * address and for a cached path whose file is gone. TestAds.Calls records the callbacks, so each
 * test can wait for a named one.
 */
package app.download2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.TestAds;
import app.image.cache.ImageLoader;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssetCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Records each call made through the proxies that of creates; await returns the recorded text
     * of the named call, such as "onFailed:asset.png".
     */
    TestAds.Calls calls = new TestAds.Calls();

    @Before
    public void setUp() {
        TestAds.init();
    }

    @Test
    public void assetThatCannotBeStoredIsReportedFailed() {
        DownloadManager2 manager = DownloadManager2.getInstance();
        manager.addCallback(calls.of(ProxyCacheManager.StateListener.class));
        manager.preload("asset.png", false);
        assertEquals("onFailed:asset.png", calls.await("onFailed"));
        // After the failure, nothing is left pending for the asset and no proxy URL is handed out
        // for it.
        assertTrue(manager.pendingUrls.isEmpty());
        assertNull(manager.getProxyUrl("asset.png", false));

        // A failed asset can be asked for again
        calls.calls.clear();
        manager.preload("asset.png", false);
        assertEquals("onFailed:asset.png", calls.await("onFailed"));
    }

    @Test
    public void diskCacheHandsOutCommittedFiles() throws Exception {
        // Opens a cache in the temporary folder with one value per entry and a size limit of 1024
        // * 1024 bytes.
        DiskLruCache cache = DiskLruCache.open(folder.getRoot(), 1, 1, 1024 * 1024);
        DiskLruCache.Editor editor = cache.edit("ad_image");
        Files.write(new File(editor.getPath(0)).toPath(), "png".getBytes());
        // Committing publishes the file written at the editor's path under its key, so the
        // snapshot's path then reads back "png".
        editor.commit();
        cache.flush();
        DiskLruCache.Snapshot snapshot = cache.get("ad_image");
        assertEquals("png", new String(Files.readAllBytes(new File(snapshot.getPath(0)).toPath())));
        // A key that was never written gives null instead of throwing.
        assertNull(cache.get("other"));
    }

    @Test
    public void imageWithoutAddressFails() {
        ImageLoader.sharedInstance().loadBitmap(RuntimeEnvironment.getApplication(), "",
                calls.of(ImageLoader.LoadCallback.class));
        assertTrue(calls.await("onFailure").startsWith("onFailure:"));
    }

    @Test
    public void cachedImageWhoseFileIsGoneFailsOnTheMainThread() {
        ImageLoader loader = ImageLoader.sharedInstance();
        // Seeds the memory cache with a path to a file that was never created, so the load finds a
        // cache hit but no file behind it.
        loader.memoryCache.put("gone.png", new File(folder.getRoot(), "gone.png").getPath());
        loader.loadFromMemory("gone.png", calls.of(ImageLoader.LoadCallback.class));
        calls.await("onFailure");
        // offMain collects the calls made off the main thread; the empty list shows the failure
        // was delivered on the main thread.
        assertEquals("[]", calls.offMain.toString());
    }
}
