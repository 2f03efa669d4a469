/*
 * Starts a download through DownloadCallee for an ad that names a package, and checks the copy of
 * that ad the popup activator keeps for that package.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;
import ad.cache.PopupActivator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadCalleeTest {

    @Test
    public void startedDownloadKeepsAStampedCopyOfItsAdForTheOpenPopup() {
        Application app = TestAds.init();
        BaseAdInfo ad = TestAds.ad("{\"id\":31,\"packageName\":\"com.example.download\"}");
        // The address is a loopback port; the assertions look only at what downloadStart records.
        new DownloadCallee(app, new WebView(app), ad).downloadStart("http://127.0.0.1:1/game.apk");

        BaseAdInfo stored = PopupActivator.getInstance().adInfosByPackage.get("com.example.download");
        // The stored ad is a separate object with the same id and a start time set, while the
        // caller's ad keeps a start time of 0, so only the copy gets the timestamp.
        assertNotSame(ad, stored);
        assertEquals(31, stored.getId());
        assertTrue(stored.getDownloadStartTime() > 0);
        assertEquals(0, ad.getDownloadStartTime());
    }
}
