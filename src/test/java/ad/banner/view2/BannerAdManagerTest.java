/*
 * Tests the banner manager's load, resource caching, render, refresh and slide-out paths on a
 * runtime started by TestAds.init before each test. Listener calls are captured through a
 * TestAds.Calls proxy and compared as recorded strings, so each assertion checks the error code
 * and message together.
 */
package ad.banner.view2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;
import ad.banner.view.BannerAdView;
import ad.reflect.DeviceInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerAdManagerTest {
    TestAds.Calls calls = new TestAds.Calls();
    BannerAdManager manager;

    @Before
    public void setUp() {
        TestAds.init();
        manager = new BannerAdManager();
    }

    @Test
    public void loadWithoutServerFailsWithNoAd() {
        manager.loadAd("", calls.of(BannerAd.BannerLoadListener.class));
        // No ad server answers, so the load fails with code 2001; the empty offMain shows that the
        // listener was called on the main thread.
        assertEquals("onAdLoadFailed:2001,no ad returned", calls.await("onAdLoadFailed"));
        assertEquals("[]", calls.offMain.toString());
    }

    @Test
    public void adWhoseImageCannotBeCachedFails() {
        manager.loadListener = calls.of(BannerAd.BannerLoadListener.class);
        // Feeds the loaded list in directly, skipping the request; the unreachable asset turns
        // into a 3000 failure, and no success is reported.
        manager.onAdsLoaded(Collections.singletonList(TestAds.ad(TestAds.UNREACHABLE_IMAGE)));
        assertEquals("onAdLoadFailed:3000,resource download failed", calls.await("onAdLoadFailed"));
        assertNull(calls.find("onBannerAdLoadSuccess"));
    }

    @Test
    public void bannerWhoseImageIsMissingFailsToRender() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // An ad with id 3 and no asset URLs: showing it yields exactly one listener call, a render
        // failure with code 3000.
        manager.adInfo = TestAds.ad("{\"id\":3}");
        manager.showBanner(activity, container, 1f, calls.of(BannerAd.BannerInteractionListener.class));
        TestAds.await(() -> !calls.calls.isEmpty());
        assertEquals("[onRenderFail:3000,resource download failed]", calls.calls.toString());
    }

    @Test
    public void refreshedBannerLetsGoOfItsImageCallback() {
        // Snapshot of the registered image callbacks; the wait passes once every remaining
        // callback was already there before, that is, once the fetch's own callback has been
        // removed after its failed download.
        Set<Object> before = new HashSet<>(manager.proxyCacheManager.callbacks);
        manager.fetchImageForAd(TestAds.ad(TestAds.UNREACHABLE_IMAGE));
        TestAds.await(() -> before.containsAll(manager.proxyCacheManager.callbacks));
    }

    @Test
    public void refreshTickWhileBannerIsHiddenComesAgain() {
        manager.adInfo = TestAds.ad("{}");
        // The ad info is set but no banner is shown; one run of the task with two refreshes left
        // reposts it on the work handler, and the repost is removed so that it does not stay
        // queued after the test.
        manager.remainingRefreshes = 2;
        manager.refreshDelay = 60000;
        manager.refreshTask.run();
        assertTrue(manager.workHandler.hasCallbacks(manager.refreshTask));
        manager.workHandler.removeCallbacks(manager.refreshTask);
    }

    @Test
    public void oldBannerStaysUntilItHasSlidOut() {
        DeviceInfo.minScreenSide = 320;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        BannerAdController controller = manager.bannerController;
        controller.container = container;
        BannerAdView old = new BannerAdView(activity);
        container.addView(old);
        controller.adView = old;
        // With slideIn set, adding a new view leaves the old one attached at first; one second of
        // main looper time lets the slide finish and the old view is removed.
        controller.slideIn = true;
        controller.addAdView(new BannerAdView(activity));
        assertSame(container, old.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(old.getParent());
    }
}
