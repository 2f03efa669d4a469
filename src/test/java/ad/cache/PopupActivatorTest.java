package ad.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;
import ad.net.AppGlobals;
import ad.net.FeatureFlags;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupActivatorTest {
    Application app;
    PopupActivator activator;

    @Before
    public void setUp() {
        AdInfoCache.store = null;
        FeatureFlags.store = null;
        app = TestAds.init();
        activator = PopupActivator.getInstance();
        activator.running = false;
        activator.tasksById.clear();
        activator.adInfosByPackage.clear();
    }

    // PackageModule registers the install receiver for hidden action names, so the system's install broadcast misses it.
    @Test
    public void installBroadcastDoesNotReachTheStartedAppsReceiver() {
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof PackageInstallReceiver));
        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(installed)) {
            assertFalse(receiver instanceof PackageInstallReceiver);
        }
    }

    // At the start DebugModeModule stores the debug switch (FeatureFlags) as a string under the hidden key "", the key the
    // popup queue counts its ads under, so the popup worker of the next start stops at getInt("") and stays marked running.
    @Test
    public void popupWorkerOfTheNextStartStopsAtTheStoredDebugSwitch() throws Exception {
        CompletableFuture<Throwable> stop = new CompletableFuture<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> stop.complete(e));
        try {
            TestAds.await(() -> !activator.running || stop.isDone());
            AppGlobals.init(app);
            Throwable e = stop.get(10, TimeUnit.SECONDS);
            assertTrue(e instanceof ClassCastException);
            assertTrue(Arrays.stream(e.getStackTrace()).anyMatch(f -> f.getMethodName().equals("getStoredCount")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(activator.running);
    }
}
