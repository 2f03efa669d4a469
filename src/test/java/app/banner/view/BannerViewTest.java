/*
 * Exercises NativeBannerView inside a GameActivity, with the host callback built over a
 * FrameLayout added to the content view. The first test gives the holder a bitmap and registers a
 * listener in NativeAdManager under the request's numeric id. It then shows, clicks and releases
 * the view, checking placement, the controller's event list, the listener calls and cleanup. The
 * second test shows a view whose holder has neither image nor URL, and checks that the view stays
 * unattached and the controller records a failure.
 */
package app.banner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.banner.manager.GameActivity;
import ad.banner.manager.MediationHandlersTest;
import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.ads.manager.NativeAdInfo;
import app.ads.manager.NativeAdManager;
import app.core.ads.holder.AdHolder;
import overlay.banner.NativeBannerView;

/** A native banner view: shown with its image in the host's container, clicked, released. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerViewTest {
    private Activity activity;
    private FrameLayout container;
    private AdCallback host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The container is added under android.R.id.content, so the banner joins a parent that is
        // really in the activity's view tree.
        container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        // show reaches the container through this host, as the later getParent check confirms.
        host = ((GameActivity) activity).callbackInto(container, new ArrayList<String>());
    }

    @Test
    public void nativeBannerShowsItsImageAndIsReleasedOnClose() {
        // The id 31 passed to request is the same key the listener is registered under below,
        // which is how the show, click and close calls reach that listener.
        AdController controller = MediationHandlersTest.request(31);
        AdHolder holder = new AdHolder(activity.getApplication(), controller);
        // A small 64x32 bitmap is enough, because the test checks that the view keeps this exact
        // instance, not its pixels.
        Bitmap image = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        holder.setBitmap(image);
        final boolean[] closed = {false};
        NativeBannerView view = new NativeBannerView(activity, holder);
        view.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                closed[0] = true;
            }
        });
        final List<String> heard = new ArrayList<>();
        NativeAdManager.getShared().listenersByNumericId.put(31, new NativeAdManager.NativeAdListener() {
            @Override
            public void onDispatch(AdController adController, NativeAdInfo adInfo) {
            }

            @Override
            public void onShow(AdController adController) {
                heard.add("show");
            }

            @Override
            public void onClick(AdController adController) {
                heard.add("click");
            }

            @Override
            public void onEvent(AdController adController) {
            }

            @Override
            public void onClose(AdController adController) {
                heard.add("close");
            }
        });
        // Showing attaches the view to the host's container, keeps the holder's bitmap, adds an
        // ImageView as the first child, and makes the listener hear show.
        view.show(host);
        assertSame(container, view.getParent());
        assertSame(image, view.bitmap);
        assertTrue(view.getChildAt(0) instanceof ImageView);

        // The click adds EVENT_CLICKED to the controller and reaches the listener's onClick.
        view.performClick();
        assertTrue(controller.events.contains(AdController.EVENT_CLICKED));
        // release detaches the view, calls the close listener, clears the holder's ad, ends the
        // controller's events with EVENT_CLOSED, and drops the listener registered for id 31.
        view.release();
        assertNull(view.getParent());
        assertTrue(closed[0]);
        assertNull(holder.getAd());
        assertEquals(AdController.EVENT_CLOSED, controller.events.get(controller.events.size() - 1));
        assertEquals(Arrays.asList("show", "click", "close"), heard);
        assertFalse(NativeAdManager.getShared().listenersByNumericId.containsKey(31));
    }

    @Test
    public void nativeBannerWithoutImageOrUrlReportsAShowError() {
        // A separate id, 32, keeps this test apart from the listener registered under 31.
        AdController controller = MediationHandlersTest.request(32);
        NativeBannerView view = new NativeBannerView(activity, new AdHolder(activity.getApplication(), controller));
        // With no bitmap and no URL, show leaves the view unattached and marks the controller
        // failed, with a show-error event last.
        view.show(host);
        assertNull(view.getParent());
        assertEquals(AdController.STATUS_FAILED, controller.getStatus());
        assertEquals(AdController.EVENT_SHOW_ERROR, controller.events.get(controller.events.size() - 1));
    }
}
