/*
 * Drives each mediation handler (banner, template, splash, reward video, full-screen interstitial
 * and feed) and the SyncManager that dispatches among them, on a GameActivity that setUp registers
 * as the SDK's current activity. Each test builds an AdController with request, runs the handler's
 * load step and idles the main looper so posted work completes. It then finds the rendered ad by
 * walking the view tree with adIn, and clicks or closes it. Assertions read the controller's
 * recorded events and status, and the handlers' containers and ads maps, keyed by request id.
 */
package ad.banner.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.PlainAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.ads.manager.AdManager;
import app.core.ads.holder.AdViewWrapper;

/** Each mediation handler through the mediation stand-in: loaded, shown in its container, clicked, closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediationHandlersTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Runs before each test, so every test gets a fresh activity registered as current, and
        // handlers that look up the current activity see this one.
        activity = GameActivity.startAsCurrent();
    }

    // the request's keys are hidden strings (""): its number is also its type and ad id
    public static AdController request(int id) {
        AdController controller = new AdController();
        // Builds a one-entry JSON object with the id as a string value; for example, id 3 gives
        // {"<KEY_REQUEST_ID>":"3"}.
        controller.init("{\"" + AdController.KEY_REQUEST_ID + "\":\"" + id + "\"}");
        return controller;
    }

    public static void idle() {
        // Runs only tasks already due; delayed tasks stay queued, which is why the interstitial
        // test advances the clock with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static PlainAdView adIn(View root) {
        // Depth-first in child order, the root itself included; it returns the first PlainAdView
        // found, or null when there is none.
        if (root instanceof PlainAdView) {
            return (PlainAdView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                PlainAdView found = adIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void close(PlainAdView ad) {
        // The ad must contain a view tagged TAG_CLOSE, because findViewWithTag returns null
        // otherwise; idling afterwards runs close work posted to the main thread.
        ad.findViewWithTag(PlainAdView.TAG_CLOSE).performClick();
        idle();
    }

    AdCallback host(List<String> keys) {
        // Shows go into the activity's content view, and each container key passed to onViewEvent
        // is appended to keys, so a test can count the shows.
        return ((GameActivity) activity).callbackInto((ViewGroup) activity.findViewById(android.R.id.content), keys);
    }

    // the banner type is a hidden name that the loaded banner's type is compared with by reference: it stops there
    @Test
    public void loadedBannerStopsAtTheTypeCheckAndClosesOnceWithItsContainer() {
        AdController controller = request(3);
        BannerAdManager banners = new BannerAdManager();
        banners.init();
        banners.loadAd(controller, AdManager.getInstance().createCallback(controller));
        idle();

        // The container is kept under the request id 3 and stays attached to the ad container, yet
        // holds no ad view.
        FrameLayout container = banners.containers.get(3);
        assertSame(AdManager.getInstance().getAdContainer(""), container.getParent());
        assertNull(adIn(container));
        assertEquals(Arrays.asList(AdController.EVENT_LOADED, AdController.EVENT_ERROR), controller.events);

        // cacheAd is called twice on purpose: the container is detached, and the exact list shows
        // EVENT_CLOSED was added only once.
        banners.cacheAd(controller);
        banners.cacheAd(controller);
        assertNull(container.getParent());
        assertEquals(Arrays.asList(AdController.EVENT_LOADED, AdController.EVENT_ERROR, AdController.EVENT_CLOSED),
                controller.events);
    }

    @Test
    public void bannerWithoutActivityReportsTheError() {
        AdController controller = request(6);
        BannerAdManager banners = new BannerAdManager();
        banners.init();
        // The host gives no activity, so the load fails and no container is stored under id 6.
        banners.loadAd(controller, new AdCallback() {
            @Override
            public Activity getActivity() {
                return null;
            }

            @Override
            public void onViewEvent(View view, String containerKey) {
            }
        });
        idle();
        assertEquals(AdController.STATUS_FAILED, controller.getStatus());
        assertNull(banners.containers.get(6));
    }

    @Test
    public void templateShowsWhenItsHolderIsBound() {
        AdController controller = request(7);
        TemplateAdManager templates = new TemplateAdManager();
        // postRequest and an idle are enough to leave a holder on the controller and the status at
        // STATUS_READY.
        templates.postRequest(controller);
        idle();
        assertNotNull(controller.holder);
        assertEquals(AdController.STATUS_READY, controller.getStatus());

        final FrameLayout host = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(host);
        // The holder is bound with both calls, and the wrapper returns the same host frame, before
        // the ad is looked for inside host.
        controller.holder.addToHost(host, new ArrayList<View>(), null);
        controller.holder.placeInHost(new AdViewWrapper() {
            @Override
            public View getView() {
                return host;
            }
        }, new ArrayList<View>(), null);
        PlainAdView ad = adIn(host);
        assertNotNull(ad);
        ad.performClick();
        close(ad);
        assertTrue(controller.events.contains(AdController.EVENT_CLICKED));
        assertEquals(AdController.EVENT_CLOSED, controller.events.get(controller.events.size() - 1));
        // Clicking and then closing leaves EVENT_CLOSED as the last event, recorded exactly once.
        assertEquals(1, Collections.frequency(controller.events, AdController.EVENT_CLOSED));

        // removeAd detaches the host frame from the content view.
        templates.removeAd(controller);
        assertNull(host.getParent());
    }

    @Test
    public void splashShowsInTheHostContainerAndFinishes() {
        AdController controller = request(8);
        List<String> keys = new ArrayList<>();
        // The splash container comes from the SplashAdManager singleton, and exactly one container
        // key reaches the host.
        new SplashAdHelper().loadWithHost(controller, host(keys));
        idle();
        FrameLayout container = SplashAdManager.getInstance().container;
        assertEquals(1, keys.size());
        PlainAdView ad = adIn(container);
        ad.performClick();
        close(ad);
        // The exact list also shows that no load event is recorded for the splash ad.
        assertEquals(Arrays.asList(AdController.EVENT_SHOWN, AdController.EVENT_CLICKED, AdController.EVENT_CLOSED),
                controller.events);
        assertNull(container.getParent());
    }

    @Test
    public void rewardVideoRewardsOnlyAWatchedVideo() {
        AdController controller = request(9);
        RewardVideoManager rewards = new RewardVideoManager();
        rewards.loadAd(controller);
        idle();
        assertTrue(controller.events.contains(AdController.EVENT_READY));
        rewards.showAd(controller, host(new ArrayList<String>()));
        // The reward ad is searched for from the decor view, not from a container.
        PlainAdView ad = adIn(activity.getWindow().getDecorView());
        ad.performClick();
        close(ad);
        assertTrue(controller.events.containsAll(Arrays.asList(AdController.EVENT_SHOWN, AdController.EVENT_CLICKED,
                AdController.EVENT_REWARDED)));
        assertEquals(AdController.EVENT_CLOSED, controller.events.get(controller.events.size() - 1));

        AdController skipped = request(10);
        rewards.loadAd(skipped);
        idle();
        rewards.showAd(skipped, host(new ArrayList<String>()));
        // The assertions follow the skip click with no idle, so no reward, an error and a final
        // close are expected to be recorded during the click itself.
        adIn(activity.getWindow().getDecorView()).findViewWithTag(PlainAdView.TAG_SKIP).performClick();
        assertFalse(skipped.events.contains(AdController.EVENT_REWARDED));
        assertTrue(skipped.events.contains(AdController.EVENT_ERROR));
        assertEquals(AdController.EVENT_CLOSED, skipped.events.get(skipped.events.size() - 1));

        // Request 15 was never loaded, so showing it ends in STATUS_FAILED.
        AdController notLoaded = request(15);
        rewards.showAd(notLoaded, host(new ArrayList<String>()));
        assertEquals(AdController.STATUS_FAILED, notLoaded.getStatus());
    }

    @Test
    public void fullScreenInterstitialShowsAfterItsDelayAndCloses() {
        AdController controller = request(11);
        FullScreenInterstitialAdapter interstitials = new FullScreenInterstitialAdapter();
        interstitials.loadAd(controller);
        idle();
        assertNotNull(interstitials.ads.get(11));
        interstitials.showAd(controller, host(new ArrayList<String>()));
        idle();
        // Right after showAd and an idle nothing is shown yet; advancing the main looper clock by
        // 500 ms runs the delayed show.
        assertNull(adIn(activity.getWindow().getDecorView()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PlainAdView ad = adIn(activity.getWindow().getDecorView());
        assertNotNull(ad);
        ad.performClick();
        close(ad);
        assertEquals(Arrays.asList(AdController.EVENT_LOADED, AdController.EVENT_READY, AdController.EVENT_SHOWN,
                AdController.EVENT_CLICKED, AdController.EVENT_CLOSED), controller.events);
        // Closing removes the interstitial's entry for id 11.
        assertNull(interstitials.ads.get(11));
    }

    @Test
    public void feedShowsInTheHostContainerAndCloses() {
        AdController controller = request(12);
        FeedAdManager feeds = new FeedAdManager();
        // The ad size is set up before the load is dispatched.
        feeds.initAdSize();
        feeds.dispatchAdLoad(controller);
        idle();
        FrameLayout container = feeds.containers.get(12);
        List<String> keys = new ArrayList<>();
        // onAdReady hands the container to the host, so exactly one key arrives.
        feeds.onAdReady(controller, host(keys));
        assertEquals(1, keys.size());
        PlainAdView ad = adIn(container);
        ad.performClick();
        close(ad);
        assertEquals(Arrays.asList(AdController.EVENT_LOADED, AdController.EVENT_SHOWN, AdController.EVENT_CLICKED,
                AdController.EVENT_CLOSED), controller.events);
        assertNull(container.getParent());

        // A new controller with the same id 12, never loaded and shown after the first closed,
        // ends in STATUS_FAILED.
        AdController again = request(12);
        feeds.onAdReady(again, host(keys));
        assertEquals(AdController.STATUS_FAILED, again.getStatus());
    }

    @Test
    public void clearingATimedOutItemDropsEveryHandlersCopy() {
        AdController controller = request(13);
        SyncManager sync = new SyncManager();
        // The same controller is loaded through both the banner and the feed handler of one
        // SyncManager, so clearAd has to drop the banner container, detaching it, as well as the
        // feed's ad and container entries.
        sync.bannerManager.loadAd(controller, host(new ArrayList<String>()));
        sync.feedManager.dispatchAdLoad(controller);
        idle();
        FrameLayout banner = sync.bannerManager.containers.get(13);
        sync.clearAd(controller);
        assertNull(banner.getParent());
        assertNull(sync.bannerManager.containers.get(13));
        assertNull(sync.feedManager.ads.get(13));
        assertNull(sync.feedManager.containers.get(13));
    }

    @Test
    public void itemsSentBeforeTheSdkIsReadyAreReplayedOnceItIs() {
        // Clears the ReportCallback singleton, so the test starts with an SDK that has not been
        // initialised by an earlier test.
        ReportCallback.instance = null;
        SyncManager sync = new SyncManager();
        AdController controller = request(14);
        sync.loadAd(controller);
        // A load made before the SDK is ready is queued as one pending item instead of being run.
        assertEquals(1, sync.pendingItems.size());
        assertFalse(ReportCallback.getInstance().isInitialized());

        // After connecting and idling, the SDK is initialised with the given app id and the queue
        // has been drained.
        assertTrue(sync.connectWithArgs("app-1"));
        idle();
        assertTrue(ReportCallback.getInstance().isInitialized());
        assertEquals("app-1", ReportCallback.getInstance().appId);
        assertEquals(0, sync.pendingItems.size());
    }

    @Test
    public void anEventReportedBeforeTheSdkIsReadyIsRoutedOnceItIs() {
        ReportCallback.instance = null;
        final List<AdController> routed = new ArrayList<>();
        SyncManager sync = new SyncManager();
        // postRequest is replaced with a recorder, so the routing of the reported event is seen
        // without a real template load.
        sync.templateManager = new TemplateAdManager() {
            @Override
            public void postRequest(AdController wrapper) {
                routed.add(wrapper);
            }
        };
        // The event is reported before the SDK is initialised; after an idle the SDK is
        // initialised and exactly one controller reached the template manager.
        sync.reportEvent("show", "app-1", "15", "shown");
        idle();
        assertTrue(ReportCallback.getInstance().isInitialized());
        assertEquals(1, routed.size());
    }
}
