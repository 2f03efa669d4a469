package ad.interstitial.overlay;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterstitialVideoOverlayTest {
    Application app;
    TestAds.Calls calls = new TestAds.Calls();
    InterstitialVideoView video;

    @Before
    public void setUp() {
        app = TestAds.init();
        video = new InterstitialVideoView(app);
    }

    InterstitialVideoOverlay overlay(String json) {
        InterstitialVideoOverlay overlay = new InterstitialVideoOverlay(app, video, TestAds.ad(json));
        overlay.setVideoListener(calls.of(InterstitialVideoView.OnAdListener.class));
        overlay.countdownView = new TextView(app);
        return overlay;
    }

    @Test
    public void countdownShowsTheRemainingSecondsAndSkipModeZeroClosesAtTheEnd() {
        InterstitialVideoOverlay overlay = overlay("{\"skipMode\":0}");
        overlay.onVideoStart();
        overlay.onVideoProgress(2400, 10000);
        assertEquals("8", overlay.countdownView.getText().toString());
        overlay.onVideoEnd();
        assertEquals(View.GONE, video.getVisibility());
        assertEquals("[onVideoStart, onAdClosed]", calls.calls.toString());
    }

    @Test
    public void otherSkipModesCompleteTheVideo() {
        overlay("{}").onVideoEnd();
        assertEquals("[onVideoEnd]", calls.calls.toString());
    }
}
