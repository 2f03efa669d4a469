/*
 * Tests the popup activation path on a runtime started by TestAds.init: whether the package
 * install receiver gets the system's install broadcast, and whether an activation banner popup
 * shows over the current activity and is dismissed when the app goes to the background. setUp
 * nulls the static stores and clears the PopupActivator singleton's running flag and maps, so that
 * each test starts from an empty state.
 */
package ad.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;
import ad.loader.ActivityHolder;
import ad.loader.LauncherRegistry;
import ad.net.FeatureFlags;
import app.popup.ActivateBannerPopup;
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
        // The stores are nulled before TestAds.init runs, so a store left by an earlier test is
        // not reused.
        AdInfoCache.store = null;
        FeatureFlags.store = null;
        app = TestAds.init();
        activator = PopupActivator.getInstance();
        activator.running = false;
        activator.tasksById.clear();
        activator.adInfosByPackage.clear();
    }

    // PackageModule (a module that is not async, so it runs on the pool) registers the install receiver for hidden
    // action names, so the system's install broadcast misses it.
    @Test
    public void installBroadcastDoesNotReachTheStartedAppsReceiver() {
        // Waits for the receiver to be registered first, because registration happens off the test
        // thread and a check made earlier would pass without proving anything.
        TestAds.await(() -> shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof PackageInstallReceiver));
        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(installed)) {
            assertFalse(receiver instanceof PackageInstallReceiver);
        }
    }

    @Test
    public void bannerPopupShowsOverTheCurrentActivityAndGoesWithTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHolder.getInstance().setActivity(activity);
        ActivateBannerPopup popup = new ActivateBannerPopup();
        // The popup adds exactly one child to the activity's content view and reports onShow to
        // the callback.
        popup.show(CachedAdInfo.fromBaseAdInfo(TestAds.ad(AD), 0), calls.of(PopupController.Callback.class));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertNotNull(calls.await("onShow"));

        // A background change with true removes the popup from the content view and reports
        // onDismiss.
        LauncherRegistry.getInstance().dispatchBackgroundChange(true);
        assertEquals(0, content.getChildCount());
        assertNotNull(calls.await("onDismiss"));
    }
}
