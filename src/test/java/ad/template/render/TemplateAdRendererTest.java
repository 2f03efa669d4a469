/*
 * Checks the template renderer's three outcomes. An ad with an h5Template is shown in a WebAdView
 * added to the container, and that view is removed again when its script interface calls
 * onDismiss. An ad with no template, or a null ad, gets onAdRenderFailed with code 3008.
 */
package ad.template.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ad.TestAds;
import app.ad.web.WebAdView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TemplateAdRendererTest {
    TestAds.Calls calls = new TestAds.Calls();
    FrameLayout container;
    TemplateAdRenderer renderer;

    @Before
    public void setUp() {
        TestAds.init();
        container = new FrameLayout(RuntimeEnvironment.getApplication());
        renderer = new TemplateAdRenderer();
    }

    @Test
    public void h5TemplateIsShownAndClosedFromItsScript() {
        renderer.render(TestAds.ad("{\"h5Template\":\"<html><body>ad</body></html>\"}"), container,
                calls.of(TemplateAd.TemplateAdInteractionListener.class));
        // The WebAdView must be the container's first child before onAdShow is awaited.
        assertTrue(container.getChildAt(0) instanceof WebAdView);
        assertNotNull(calls.await("onAdShow"));

        WebView webView = ((WebAdView) container.getChildAt(0)).webView;
        // The bridge is read from the WebView's shadow under the name the renderer registered, and
        // onDismiss is called on it directly, as page script would call it.
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("");
        bridge.onDismiss();
        assertNotNull(calls.await("onAdDismissed"));
        // Dismissal must report onAdDismissed and remove the WebAdView, leaving the container
        // empty.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void adWithoutTemplateFailsToRender() {
        renderer.render(TestAds.ad("{}"), container, calls.of(TemplateAd.TemplateAdInteractionListener.class));
        assertEquals("onAdRenderFailed:3008,template missing", calls.await("onAdRenderFailed"));
    }

    @Test
    public void missingAdFailsToRender() {
        // A null ad takes the same failure path and message as an ad without a template.
        renderer.render(null, container, calls.of(TemplateAd.TemplateAdInteractionListener.class));
        assertEquals("onAdRenderFailed:3008,template missing", calls.await("onAdRenderFailed"));
    }
}
