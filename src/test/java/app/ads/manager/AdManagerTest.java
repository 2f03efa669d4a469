/*
 * Drives AdManager through the calls the game makes, with MediationPlatform loaded as its ad
 * source. It covers lifecycle tracking, registering and loading requests, delayed loads, dismiss,
 * showing a loaded template, updates and queries, containers and banner visibility, click
 * counters, splash ads, and result callbacks between requests. setUp clears the singleton holder
 * and resets several static instances, then starts GameActivity as the current activity, so each
 * test starts from fresh managers. Much of the work is posted to the main looper, so tests call
 * idle() before checking results.
 */
package app.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.PlainAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import ad.banner.manager.GameActivity;
import ad.banner.manager.MediationHandlersTest;
import ad.banner.manager.MediationPlatform;
import ad.banner.manager.ReportCallback;
import ad.banner.manager.SplashAdHelper;
import ad.banner.manager.SplashAdManager;
import ad.banner.manager.SyncManager;
import app.ads.sdk.base.module.ModuleHolder;
import app.ads.sdk.base.module.ModuleSupport;
import app.ads.sdk.base.module.api.SdkModule;
import app.log.base.Singleton;
import app.promo.ui.PromoConfig;

/** AdManager as the game reaches it: platforms, requests, close and clear, containers, counters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdManagerTest {
    private Activity activity;
    private AdManager manager;

    @Before
    public void setUp() {
        // These instances are static, so without this reset one test's requests, containers and
        // counters would carry into the next.
        Singleton.InstanceHolder.instances.clear();
        SyncManager.instance = null;
        ReportCallback.instance = null;
        SplashAdManager.instance = null;
        NativeAdProxy.instance = null;
        PromoConfig.instance = null;
        activity = GameActivity.startAsCurrent();
        manager = AdManager.getInstance();
        // Registers the platform by class name; findAdSource later finds it by
        // MediationPlatform.NAME.
        manager.loadAdSourceClass(MediationPlatform.class.getName());
    }

    /**
     * Runs every task already due on the main looper, including tasks posted while running,
     * without advancing the clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the game names a request under the key AdManager reads, a hidden string (""): the request's other keys
    // are hidden too, so its number is also its source, type and ad id
    static String request(int id) {
        return "{\"" + AdController.KEY_REQUEST_ID + "\":\"" + id + "\"}";
    }

    @Test
    public void platformFollowsTheAppLifecycle() {
        assertTrue(manager.findAdSource(MediationPlatform.NAME) instanceof MediationPlatform);
        // Once ModuleSupport is initialised, the app state monitor from ModuleHolder gets create
        // and resume for the activity, after which AdManager2 must report it as the top activity.
        ModuleSupport.instance.init(RuntimeEnvironment.getApplication());
        SdkModule lifecycle = ModuleHolder.appStateMonitor;
        lifecycle.onApplicationCreate(RuntimeEnvironment.getApplication());
        lifecycle.onActivityCreated(activity);
        lifecycle.onActivityResumed(activity);
        assertSame(activity, AdManager2.getInstance().findTopActivity());

        FrameLayout container = manager.getAdContainer("");
        assertSame(activity, container.getContext());
        // The layout cache key is the activity's hash code as a string; pausing and destroying the
        // activity must remove that entry and leave no top activity.
        String key = "" + activity.hashCode();
        assertTrue(manager.layoutCache.containsKey(key));
        lifecycle.onActivityPaused(activity);
        lifecycle.onActivityDestroyed(activity);
        assertFalse(manager.layoutCache.containsKey(key));
        assertNull(AdManager2.getInstance().findTopActivity());
    }

    @Test
    public void preloadRegistersTheRequestWhoseSourceIsNoPlatform() {
        manager.preloadAd(request(21));
        idle();
        // Request 21 is registered but ends STATUS_FAILED, since its source, the number itself,
        // names no platform, and the platform's init agent stays disabled.
        assertEquals(AdController.STATUS_FAILED, manager.findAdRequest(21).getStatus());
        MediationPlatform platform = (MediationPlatform) manager.findAdSource(MediationPlatform.NAME);
        assertFalse(platform.baseInitAgent.enabled);

        // A parsed result whose source key names the platform makes dispatchLoad return true,
        // enable the init agent and initialise ReportCallback.
        ParsedResult init = new ParsedResult();
        init.values = new HashMap<>();
        init.values.put(AdController.KEY_SOURCE, MediationPlatform.NAME);
        assertTrue(manager.dispatchLoad(init));
        idle();
        assertTrue(platform.baseInitAgent.enabled);
        assertTrue(ReportCallback.getInstance().isInitialized());
        // the source and the app id stand under the same hidden key
        assertEquals(MediationPlatform.NAME, ReportCallback.getInstance().appId);

        // An empty JSON object carries no request id, so preloadAd registers nothing and the count
        // stays at one.
        manager.preloadAd("{}");
        assertEquals(1, manager.adRequests.size());
    }

    @Test
    public void loadHeldBackBySetDelayGoesOnWhenTheDelayIsOver() {
        MediationPlatform platform = (MediationPlatform) manager.findAdSource(MediationPlatform.NAME);
        platform.baseInitAgent.enabled = true;
        // With a load delay of 1, loadAD produces no event at once; only after the looper idles
        // one second does the load go on and report EVENT_ERROR.
        platform.setDelayLoadAdTime(1);
        AdController controller = new AdController();
        controller.init(request(29));
        platform.loadAD(controller);
        assertTrue(controller.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the request's type is its number, which no agent takes: dispatch reports it
        assertEquals(Collections.singletonList(AdController.EVENT_ERROR), controller.events);
    }

    @Test
    public void dismissMarksTheRequestDoneAndStopsAtItsSource() {
        manager.preloadAd(request(23));
        idle();
        AdController controller = manager.findAdRequest(23);
        // The count of closed events is taken first so the test checks for exactly one more after
        // dismissing; the request also stays registered under 23.
        int closed = Collections.frequency(controller.events, AdController.EVENT_CLOSED);
        manager.dismissAd(request(23));
        idle();
        assertEquals(AdController.STATUS_DONE, controller.getStatus());
        assertEquals(closed + 1, Collections.frequency(controller.events, AdController.EVENT_CLOSED));
        assertSame(controller, manager.findAdRequest(23));
    }

    @Test
    public void loadedTemplateIsNoNativeTypeAndItsShowStopsAtTheSource() {
        manager.preloadAd(request(26));
        idle();
        AdController controller = manager.findAdRequest(26);
        // The request is posted straight to the template manager; afterwards it has a holder, yet
        // getAdInfo finds no native info for it.
        SyncManager.getInstance().templateManager.postRequest(controller);
        idle();
        assertNotNull(controller.holder);
        assertNull(manager.getAdInfo(controller));

        // Showing it through handleAdMessage must end with EVENT_SHOW_ERROR and place no ad in the
        // container.
        manager.handleAdMessage(request(26));
        idle();
        assertEquals(AdController.EVENT_SHOW_ERROR, controller.events.get(controller.events.size() - 1));
        assertNull(MediationHandlersTest.adIn(manager.getAdContainer("")));
    }

    @Test
    public void updateAndQueryAnswerForRegisteredRequestsOnly() {
        manager.preloadAd(request(24));
        idle();
        AdController controller = manager.findAdRequest(24);
        // updateRequest with false sets the gravity to 130; with true it marks the request
        // cancelled.
        manager.updateRequest(request(24), false, 130);
        assertEquals(130, controller.getGravity());
        manager.updateRequest(request(24), true, 0);
        assertTrue(controller.cancelled);
        controller.setParam(AdController.KEY_VALUE, "5");
        // getAdValue parses the KEY_VALUE param, 5 for id 24 and 0 for the unregistered id 99;
        // lookup by an empty string finds nothing.
        assertEquals(5, manager.getAdValue(24));
        assertEquals(0, manager.getAdValue(99));
        assertSame(controller, manager.findAdRequestById(request(24)));
        assertNull(manager.findAdRequestById(""));
    }

    @Test
    public void containersSitOnTheHostActivityAndBannersHideAndShow() {
        // layoutMode 0 is set before the first container is made; the view's container must then
        // be the app's ad container and a child of the activity's content view.
        PromoConfig.getInstance().layoutMode = 0;
        View added = new View(activity);
        manager.addViewToContainer(added, "");
        FrameLayout container = (FrameLayout) added.getParent();
        assertSame(manager.getAdContainer(""), container);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, container.getParent());
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The default banner width is three fifths of the longer screen side, for example 1920 by
        // 1080 gives 1920 * 3 / 5 = 1152.
        assertEquals(Math.max(metrics.widthPixels, metrics.heightPixels) * 3 / 5, manager.defaultBannerWidth);
        assertEquals(5, content.getChildCount());

        // hideBanners makes the container invisible. checkBackgroundReturn alone leaves it hidden,
        // even once the view is removed. Only after activityOnPause for the activity does
        // checkBackgroundReturn make it visible again.
        manager.hideBanners();
        idle();
        assertEquals(View.INVISIBLE, container.getVisibility());
        container.removeView(added);
        AdManager2.getInstance().checkBackgroundReturn();
        idle();
        assertEquals(View.INVISIBLE, container.getVisibility());
        AdManager2.getInstance().activityOnPause(activity);
        AdManager2.getInstance().checkBackgroundReturn();
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void clicksOfTheRequestsAreCountedAndABurstIsReported() {
        EventReporter counters = EventReporter.getInstance();
        counters.eventCount = 0;
        counters.timestamps.clear();
        AdController controller = new AdController();
        controller.init(request(27));
        // Ten rapid clicks add no timestamps; ten more spaced 200 ms apart add nine, and
        // eventCount counts all 20 clicks.
        for (int i = 0; i < 10; i++) {
            controller.onClicked();
        }
        assertEquals(0, counters.timestamps.size());
        for (int i = 0; i < 10; i++) {
            // Under Robolectric, SystemClock.sleep advances the fake clock by 200 ms rather than
            // blocking the thread.
            SystemClock.sleep(200);
            controller.onClicked();
        }
        assertEquals(9, counters.timestamps.size());
        assertEquals(20, counters.eventCount);
    }

    @Test
    public void splashOpenedWithoutHostOrByThePlatformShowsInTheAppsAdContainer() {
        AdController controller = new AdController();
        controller.init(request(28));
        // With no host activity given, SplashAdHelper.load shows the splash in the app's ad
        // container; closing it removes the ad and leaves EVENT_CLOSED as the request's last
        // event.
        new SplashAdHelper().load(controller);
        idle();
        FrameLayout container = manager.getAdContainer("");
        PlainAdView ad = MediationHandlersTest.adIn(container);
        MediationHandlersTest.close(ad);
        assertNull(MediationHandlersTest.adIn(container));
        assertEquals(AdController.EVENT_CLOSED, controller.events.get(controller.events.size() - 1));

        // ReportCallback is initialised with app id app-9, and openSplash for that id must also
        // show a splash in the same container, which closing then empties.
        ReportCallback.getInstance().init("app-9", null);
        ((MediationPlatform) manager.findAdSource(MediationPlatform.NAME)).openSplash("", "app-9", "", "");
        idle();
        ad = MediationHandlersTest.adIn(container);
        MediationHandlersTest.close(ad);
        assertNull(MediationHandlersTest.adIn(container));
    }

    @Test
    public void requestResultsReachTheRequestsThatAskedOnce() {
        AdController loaded = new AdController();
        // init returns true for the request JSON and false for an object holding only a type key
        // and for text that is not JSON.
        assertTrue(loaded.init(request(25)));
        AdController asking = new AdController();
        assertFalse(asking.init("{\"type\":\"\"}"));
        assertFalse(asking.init("not json"));
        // Adding the same callback twice still brings one event to the asking request when the
        // loaded one is shown, and moves it to STATUS_SHOWN.
        loaded.addResultCallback(asking);
        loaded.addResultCallback(asking);
        loaded.onShown();
        assertEquals(1, asking.events.size());
        assertEquals(AdController.STATUS_SHOWN, asking.getStatus());

        final int[] destroyed = {0};
        loaded.setDestroyCallback(new AdController.DestroyCallback() {
            @Override
            public void onDestroy() {
                destroyed[0]++;
            }
        });
        // Calling destroy twice runs the destroy callback once and leaves EVENT_CLOSED as the
        // asking request's last event.
        loaded.destroy();
        loaded.destroy();
        assertEquals(1, destroyed[0]);
        assertEquals(AdController.EVENT_CLOSED, asking.events.get(asking.events.size() - 1));
    }
}
