/*
 * Checks the splash loader and controller. A show with no server fails with code 2001. An image
 * that can't be cached is reported exactly once. The controller fails an ad that has no image.
 * destroy cancels the countdown timer.
 */
package ad.splash.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.TestAds;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SplashAdLoaderTest {
    TestAds.Calls calls = new TestAds.Calls();
    SplashAdLoader loader;

    @Before
    public void setUp() {
        TestAds.init();
        loader = new SplashAdLoader();
    }

    @Test
    public void showWithoutServerFailsWithNoAd() {
        loader.show(new FrameLayout(RuntimeEnvironment.getApplication()), "", calls.of(SplashAd.SplashAdListener.class));
        assertEquals("onAdLoadFailed:2001,no ad returned", calls.await("onAdLoadFailed"));
    }

    @Test
    public void imageThatCannotBeCachedFailsOnceAndDropsItsCallback() {
        loader.listener = calls.of(SplashAd.SplashAdListener.class);
        // The ad built from UNREACHABLE_IMAGE has an image whose download fails, so handleAds ends
        // in code 3000.
        loader.handleAds(Collections.singletonList(TestAds.ad(TestAds.UNREACHABLE_IMAGE)));
        assertEquals("onAdLoadFailed:3000,resource download failed", calls.await("onAdLoadFailed"));
        assertNull(calls.find("onAdLoaded"));
        // Exactly one listener call is recorded, the failure, with no onAdLoaded and no repeat
        // from a callback left registered.
        assertEquals(1, calls.calls.size());
    }

    @Test
    public void controllerReportsAnAdWithoutImage() {
        SplashAdController controller = new SplashAdController();
        controller.show(TestAds.ad("{}"), new FrameLayout(RuntimeEnvironment.getApplication()), calls.of(SplashAd.SplashAdListener.class));
        assertEquals("onAdLoadFailed:3000,resource download failed", calls.await("onAdLoadFailed"));
    }

    @Test
    public void destroyStopsTheCountdown() {
        // A repeating task that lowers countDown each second after a one-second delay is scheduled
        // first, so destroy has a live timer to clear to null.
        loader.views.timer.schedule(1000, 1000, () -> loader.views.countDown--);
        loader.destroy();
        assertNull(loader.views.timer.timer);
    }
}
