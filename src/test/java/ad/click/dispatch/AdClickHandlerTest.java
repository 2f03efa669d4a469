/*
 * Tests the ad click handler on ads built from JSON. A web ad opens the landing page activity and
 * is cached by its id, a second click within a second is rejected, and an app ad that is not
 * installed starts a download that fails for lack of a URL. A validated launch passes its token to
 * the resolved app. setUp makes a fresh handler with a MonitorReporter after TestAds.init, so
 * click timing and the download helper start empty in each test.
 */
package ad.click.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;
import ad.loader.AdCache;
import app.analytics.MonitorReporter;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdClickHandlerTest {
    Application app;
    AdClickHandler<BaseAdInfo> handler;

    @Before
    public void setUp() {
        app = TestAds.init();
        handler = new AdClickHandler<>(app, new MonitorReporter<BaseAdInfo>(app, ""));
    }

    @Test
    public void clickOnAWebAdOpensItsLandingPage() {
        BaseAdInfo ad = TestAds.ad("{\"id\":11,\"landingPageUrl\":\"https://landing.page/ad\"}");
        handler.onClick(ad, ClickAreaType.TYPE_BUTTON);
        // The activity is started off the test thread, so the test waits for it; the started
        // intent must target WebViewActivity, and AdCache must hold the same ad object under id
        // 11.
        TestAds.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertSame(ad, AdCache.get(11));
    }

    @Test
    public void secondClickWithinASecondIsIgnored() {
        assertTrue(handler.isClickAllowed());
        assertFalse(handler.isClickAllowed());
        // Moving the last click time back by 1001 ms puts it just over a second in the past, so
        // the next click is allowed; the second check returning false shows that an allowed click
        // records its time.
        handler.lastClickTime -= 1001;
        assertTrue(handler.isClickAllowed());
    }

    @Test
    public void appAdNotInstalledStartsItsDownloadWhichFailsWithoutUrl() {
        BaseAdInfo ad = TestAds.ad("{\"id\":12,\"appDownloadAd\":true,\"packageName\":\"com.example.game\"}");
        handler.onClick(ad, ClickAreaType.TYPE_BUTTON);
        // The download helper is created asynchronously; with no download URL it ends inactive,
        // with STATUS_FAILED, and no activity is started.
        TestAds.await(() -> handler.downloadHelper != null);
        assertFalse(handler.downloadHelper.active);
        assertEquals(DownloadManager.STATUS_FAILED, handler.downloadHelper.status);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void validatedLaunchCarriesTheValidationToTheResolvedApp() throws Exception {
        ByteStringDecoder launcher = new ByteStringDecoder(app);
        // Validation fails for the first token, and also for a real token while no app resolves
        // the link.
        assertFalse(launcher.checkValidation("", "com.example.game", "game://open"));
        assertFalse(launcher.checkValidation("token", "com.example.game", "game://open"));

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.game";
        info.activityInfo.name = "com.example.game.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                Intent.parseUri("game://open", 0).setPackage("com.example.game"), info);
        assertTrue(launcher.checkValidation("token", "com.example.game", "game://open"));
        assertEquals("token", shadowOf(app).getNextStartedActivity().getStringExtra(ByteStringDecoder.EXTRA_VALIDATION));
    }
}
