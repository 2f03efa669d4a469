/*
 * Checks the feed ad loader under Robolectric: a load with no reachable server, ads received with
 * and without cacheable assets, the one-time show report of a rendered ad, and video muting that
 * follows visibility. Each test gets a fresh loader from setUp, after TestAds.init. Listener calls
 * go to a TestAds.Calls recorder, whose await returns a recorded call as its name followed by its
 * arguments.
 */
package ad.feed.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedAdLoaderTest {
    TestAds.Calls calls = new TestAds.Calls();
    FeedAdLoader loader;

    @Before
    public void setUp() {
        TestAds.init();
        loader = new FeedAdLoader();
        // The loader's own load listener is a recorder proxy, so onAdReceived, which later tests
        // call directly, has a listener to report success or failure to.
        loader.loadListener = calls.of(FeedAd.FeedLoadListener.class);
    }

    @Test
    public void loadWithoutServerFailsWithNoAd() {
        loader.loadAd("", calls.of(FeedAd.FeedLoadListener.class));
        assertEquals("onAdLoadFailed:2001,no ad returned", calls.await("onAdLoadFailed"));
        // Besides failing with 2001, the load must leave the recorder's offMain list empty.
        assertEquals("[]", calls.offMain.toString());
    }

    @Test
    public void adWithoutAssetsIsCachedAtOnce() {
        loader.onAdReceived(TestAds.ad("{}"));
        assertNotNull(calls.await("onAdRequestSuccess"));
        assertNotNull(calls.await("onAdResourceCached"));
    }

    @Test
    public void videoThatCannotBeCachedFails() {
        // A videoUrl with nothing behind it cannot be downloaded, so the received ad ends in a
        // load failure with code 3000 instead of a cached report.
        loader.onAdReceived(TestAds.ad("{\"videoUrl\":\"video.mp4\"}"));
        assertEquals("onAdLoadFailed:3000,resource download failed", calls.await("onAdLoadFailed"));
    }

    @Test
    public void renderedAdIsShownOnceHalfOnScreenForASecond() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout shown = new FrameLayout(activity);
        activity.setContentView(shown);
        // The window is marked visible so the container set as content can pass an on-screen
        // check, while the second loader's container is never attached and serves as the hidden
        // case.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        loader.adInfo = TestAds.ad("{}");
        loader.renderAd(activity, shown, calls.of(FeedAd.FeedInteractionListener.class));
        FeedAdLoader hidden = new FeedAdLoader();
        hidden.adInfo = TestAds.ad("{}");
        hidden.renderAd(activity, new FrameLayout(activity), calls.of(FeedAd.FeedInteractionListener.class));

        // After 500 ms no show is recorded; after a further 1000 ms, 1500 in all, exactly one
        // onAdShow is recorded, so the attached ad reports once and the detached one never does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(calls.find("onAdShow"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, calls.calls.stream().filter("onAdShow"::equals).count());
    }

    @Test
    public void shownAdPlaysSoundAndHiddenAdIsMuted() {
        // setAdVisible drives the renderer's videoMuted flag: true leaves the video with sound,
        // false mutes it.
        loader.setAdVisible(true);
        assertFalse(loader.adRenderer.videoMuted);
        loader.setAdVisible(false);
        assertTrue(loader.adRenderer.videoMuted);
    }
}
