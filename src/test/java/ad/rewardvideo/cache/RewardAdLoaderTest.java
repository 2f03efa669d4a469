/*
 * Checks the reward video loader: a load with no server, a loaded ad handed to the reward screen,
 * a video that fails to cache, and screenshot bookkeeping when some downloads fail. It also checks
 * that the download callback is released once loading ends and that the frame cache trims old
 * bitmaps. Several tests set the loader's ready flags and screenshot maps directly and then call
 * CacheCallback methods, so the outcome depends on that planted state rather than on real
 * downloads.
 */
package ad.rewardvideo.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;
import ad.loader.AdCache;

import java.lang.ref.WeakReference;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RewardAdLoaderTest {
    TestAds.Calls calls = new TestAds.Calls();
    RewardAdLoader loader;

    @Before
    public void setUp() {
        TestAds.init();
        loader = new RewardAdLoader();
    }

    @Test
    public void loadWithoutServerFailsWithNoAd() {
        loader.load("", calls.of(RewardVideoAd.RewardVideoLoadListener.class));
        assertEquals("onAdLoadFailed:2001,no ad returned", calls.await("onAdLoadFailed"));
        assertEquals("[]", calls.offMain.toString());
    }

    @Test
    public void loadedAdIsShownInTheRewardScreen() {
        loader.loadListener = calls.of(RewardVideoAd.RewardVideoLoadListener.class);
        BaseAdInfo ad = TestAds.ad("{\"id\":7}");
        // handleAdList takes the one-ad list directly, skipping the network request, and must
        // report onAdLoadSuccess with nothing recorded in offMain.
        loader.handleAdList(Collections.singletonList(ad));
        assertNotNull(calls.await("onAdLoadSuccess"));
        assertEquals("[]", calls.offMain.toString());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAd.RewardVideoInteractionListener listener = calls.of(RewardVideoAd.RewardVideoInteractionListener.class);
        // show must start RewardVideoAdActivity and store the ad and listener under the ad's id 7,
        // which AdCache and RewardAdCache then return by identity.
        loader.show(activity, listener);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        assertSame(ad, AdCache.get(7));
        assertSame(listener, RewardAdCache.getInstance().getListener(7));
    }

    @Test
    public void videoThatCannotBeCachedFails() {
        loader.loadListener = calls.of(RewardVideoAd.RewardVideoLoadListener.class);
        loader.handleAdList(Collections.singletonList(TestAds.ad("{\"videoUrl\":\"video.mp4\"}")));
        assertEquals("onAdLoadFailed:3000,resource download failed", calls.await("onAdLoadFailed"));
    }

    @Test
    public void failedLastScreenshotStillLoadsWithTheCachedOne() {
        loader.loadListener = calls.of(RewardVideoAd.RewardVideoLoadListener.class);
        loader.adInfo = TestAds.ad("{\"id\":8}");
        // Asset, video and icon are all marked ready, so only the screenshot maps decide the
        // outcome.
        loader.assetReady = loader.videoReady = loader.iconReady = true;
        // a.png is done and loaded and b.png is neither; failing b.png completes the set with one
        // screenshot cached, and the loader must still report success.
        loader.screenshotDone.put("a.png", true);
        loader.screenshotLoaded.put("a.png", true);
        loader.screenshotDone.put("b.png", false);
        loader.screenshotLoaded.put("b.png", false);
        loader.new CacheCallback().onFailed("b.png");
        assertNotNull(calls.await("onAdLoadSuccess"));
    }

    @Test
    public void failedScreenshotWhileAnotherDownloadsStillLoads() {
        loader.loadListener = calls.of(RewardVideoAd.RewardVideoLoadListener.class);
        loader.adInfo = TestAds.ad("{\"id\":9}");
        loader.assetReady = loader.videoReady = loader.iconReady = true;
        // Both screenshots start pending; a.png fails while b.png is still downloading, then b.png
        // caches, and the early failure must not end the load, so no onAdLoadFailed is recorded.
        loader.screenshotDone.put("a.png", false);
        loader.screenshotLoaded.put("a.png", false);
        loader.screenshotDone.put("b.png", false);
        loader.screenshotLoaded.put("b.png", false);
        RewardAdLoader.CacheCallback callback = loader.new CacheCallback();
        callback.onFailed("a.png");
        callback.onCached("b.png");
        assertNotNull(calls.await("onAdLoadSuccess"));
        assertNull(calls.find("onAdLoadFailed"));
    }

    @Test
    public void loadedAdLetsGoOfItsDownloadCallback() {
        loader.loadListener = calls.of(RewardVideoAd.RewardVideoLoadListener.class);
        loader.adInfo = TestAds.ad("{\"id\":10}");
        // preloadUrl with an empty url gives the loader its cacheCallback, which the test keeps so
        // it can check the callback is dropped later.
        loader.preloadUrl("", false);
        RewardAdLoader.CacheCallback callback = loader.cacheCallback;
        loader.assetReady = loader.videoReady = loader.iconReady = loader.screenshotsReady = true;
        callback.onCached("a.png");
        assertNotNull(calls.await("onAdLoadSuccess"));
        // Once success is reported, the cache manager's callbacks must no longer include this
        // callback.
        assertFalse(loader.cacheManager.callbacks.contains(callback));
    }

    @Test
    public void trimmedFramesAreLetGo() {
        RewardAdCache cache = new RewardAdCache();
        // Entry 0 gets a 1x1 bitmap, then ids 1 to 19 are added, 20 entries in all; entry 0 must
        // be trimmed so getBitmap(0) returns null.
        cache.putBitmap(0, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        WeakReference<RewardAdCache.CacheEntry> first = new WeakReference<>(cache.entries.get(0));
        for (long id = 1; id < 20; id++) {
            cache.putBitmap(id, null);
        }
        assertNull(cache.getBitmap(0));
        // The trimmed entry is watched through a WeakReference, and System.gc is requested up to
        // 20 times; the test passes only if nothing still holds the entry.
        for (int i = 0; i < 20 && first.get() != null; i++) {
            System.gc();
        }
        assertNull(first.get());
    }
}
