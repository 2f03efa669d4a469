package ad.feed.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.miui.zeus.mimo.sdk.FeedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedAdLoaderTest {
    TestAds.Calls calls = new TestAds.Calls();
    FeedAdLoader loader;

    @Before
    public void setUp() {
        TestAds.init();
        loader = new FeedAdLoader();
        loader.loadListener = calls.of(FeedAd.FeedLoadListener.class);
    }

    @Test
    public void loadWithoutServerFailsWithNoAd() {
        loader.loadAd("", calls.of(FeedAd.FeedLoadListener.class));
        assertEquals("onAdLoadFailed:2001,no ad returned", calls.await("onAdLoadFailed"));
    }

    @Test
    public void adWithoutAssetsIsCachedAtOnce() {
        loader.onAdReceived(TestAds.ad("{}"));
        assertNotNull(calls.await("onAdRequestSuccess"));
        assertNotNull(calls.await("onAdResourceCached"));
    }

    @Test
    public void videoThatCannotBeCachedFails() {
        loader.onAdReceived(TestAds.ad("{\"videoUrl\":\"video.mp4\"}"));
        assertEquals("onAdLoadFailed:3000,resource download failed", calls.await("onAdLoadFailed"));
    }
}
