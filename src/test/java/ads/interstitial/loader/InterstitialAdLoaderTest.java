/*
 * Checks the interstitial loader. A load with no server fails with code 2001, and a video that
 * fails to cache fails with 3000. handleLoadedAds answers both an empty list and a one-ad list,
 * and in each case the recorder's offMain list stays empty.
 */
package ads.interstitial.loader;

import static org.junit.Assert.assertEquals;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;

import java.util.Collections;


@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterstitialAdLoaderTest {
    TestAds.Calls calls = new TestAds.Calls();
    InterstitialAdLoader loader;

    @Before
    public void setUp() {
        TestAds.init();
        loader = new InterstitialAdLoader();
    }

    @Test
    public void loadWithoutServerFailsWithNoAd() {
        loader.load("", calls.of(InterstitialAd.InterstitialAdLoadListener.class));
        assertEquals("onAdLoadFailed:2001,no ad returned", calls.await("onAdLoadFailed"));
        assertEquals("[]", calls.offMain.toString());
    }

    @Test
    public void videoThatCannotBeCachedFails() {
        loader.mListener = calls.of(InterstitialAd.InterstitialAdLoadListener.class);
        // The asset callback is built for one ad and told its video failed, with no download ever
        // started.
        loader.new AssetLoadCallback(TestAds.ad("{\"videoUrl\":\"video.mp4\"}")).onFailed("video.mp4");
        assertEquals("onAdLoadFailed:3000,resource download failed", calls.await("onAdLoadFailed"));
    }

    @Test
    public void loadAnswersReachTheListenerOnTheMainThread() {
        loader.mListener = calls.of(InterstitialAd.InterstitialAdLoadListener.class);
        // An empty list counts as no ad returned; a one-ad list then brings onAdRequestSuccess to
        // the same listener.
        loader.handleLoadedAds(Collections.emptyList());
        assertEquals("onAdLoadFailed:2001,no ad returned", calls.await("onAdLoadFailed"));
        loader.handleLoadedAds(Collections.singletonList(TestAds.ad("{}")));
        calls.await("onAdRequestSuccess");
        assertEquals("[]", calls.offMain.toString());
    }
}
