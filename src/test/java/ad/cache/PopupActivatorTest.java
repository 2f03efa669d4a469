package ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;
import ad.loader.ActivityHolder;
import ad.loader.LauncherRegistry;
import app.download.DownloadCallee;
import app.popup.ActivateBannerPopup;
import app.popup.ActivateDialogPopup;
import app.popup.PopupController;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupActivatorTest {
    static final String AD = "{\"id\":21,\"packageName\":\"com.example.game\",\"popupActivate\":true,"
            + "\"parameters\":{\"popStyle\":\"\",\"popExposedTime\":\"5000\"}}";
    Application app;
    PopupActivator activator;
    TestAds.Calls calls = new TestAds.Calls();

    @Before
    public void setUp() {
        app = TestAds.init();
        activator = PopupActivator.getInstance();
        activator.tasksById.clear();
        activator.adInfosByPackage.clear();
    }

    @Test
    public void installAfterALandingPageDownloadQueuesTheOpenPopup() {
        new DownloadCallee(app, new WebView(app), TestAds.ad(AD)).downloadStart("https://landing.page/app.apk");
        BaseAdInfo recorded = activator.adInfosByPackage.get("com.example.game");
        assertTrue(System.currentTimeMillis() - recorded.getDownloadStartTime() < 10000);

        new PackageInstallReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        assertEquals(21L, (long) activator.tasksById.get(21L).getId());
        assertFalse(activator.adInfosByPackage.containsKey("com.example.game"));
    }

    @Test
    public void bannerPopupShowsOverTheCurrentActivityAndGoesWithTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHolder.getInstance().setActivity(activity);
        ActivateBannerPopup popup = new ActivateBannerPopup();
        popup.show(CachedAdInfo.fromBaseAdInfo(TestAds.ad(AD), 0), calls.of(PopupController.Callback.class));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertNotNull(calls.await("onShow"));

        LauncherRegistry.getInstance().dispatchBackgroundChange(true);
        assertEquals(0, content.getChildCount());
        assertNotNull(calls.await("onDismiss"));
    }

    @Test
    public void popupWithoutActivityEndsAtOnce() {
        ActivityHolder.getInstance().setActivity(null);
        new ActivateDialogPopup().show(CachedAdInfo.fromBaseAdInfo(TestAds.ad(AD), 0), calls.of(PopupController.Callback.class));
        new ActivateBannerPopup().show(CachedAdInfo.fromBaseAdInfo(TestAds.ad(AD), 0), calls.of(PopupController.Callback.class));
        assertEquals(2, calls.calls.stream().filter("onDismiss"::equals).count());
    }
}
