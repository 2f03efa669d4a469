package ad.interstitial.overlay;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.res.Resources;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InterstitialVideoOverlayTest {

    // the overlay's layout is named by a hidden string (""), so its inflate finds no layout: the countdown and the
    // video's events are never bound
    @Test
    public void inflateStopsAtTheHiddenLayoutName() {
        Application app = TestAds.init();
        InterstitialVideoView video = new InterstitialVideoView(app);
        InterstitialVideoOverlay overlay = new InterstitialVideoOverlay(app, video, TestAds.ad("{}"));
        try {
            overlay.inflate(new FrameLayout(app));
            fail();
        } catch (Resources.NotFoundException expected) {
        }
        assertNull(overlay.countdownView);
    }
}
