/*
 * Tests SdkWebView's back-key order: a URL the page pushed through its Bridge is loaded first,
 * then the WebView's history is used, and only with neither is the key left unhandled; a page that
 * blocks back gets the key as a JavaScript event.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackKeyListenerTest {
    /**
     * A fresh listener per press sends an ACTION_DOWN back key; the result says whether the key
     * was consumed.
     */
    private static boolean pressBack(SdkWebView view) {
        WebView web = view.getWebView();
        return new BackKeyListener(view).onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backGoesToThePageRecordedByThePageThenThroughWebHistory() {
        SdkWebView view = new SdkWebView(RuntimeEnvironment.getApplication());
        view.openUrl("file:///android_asset/a.html");
        view.new Bridge().pushGoBackUrl("file:///android_asset/home.html");

        // The pushed URL is used once, so the second press falls through to goBack and the third,
        // with no history, is not consumed.
        assertTrue(pressBack(view));
        assertEquals("file:///android_asset/home.html", shadowOf(view.getWebView()).getLastLoadedUrl());

        shadowOf(view.getWebView()).setCanGoBack(true);
        assertTrue(pressBack(view));
        assertEquals(1, shadowOf(view.getWebView()).getGoBackInvocations());

        shadowOf(view.getWebView()).setCanGoBack(false);
        assertFalse(pressBack(view));
    }

    @Test
    public void backWhenThePageBlocksItIsHandedToThePage() {
        SdkWebView view = new SdkWebView(RuntimeEnvironment.getApplication());
        // Both calls make a new Bridge, yet the second still sees the block, so the setting is
        // held by the view rather than the Bridge object.
        view.new Bridge().setGoBackEnabled(false);
        view.new Bridge().pushGoBackUrl("file:///android_asset/home.html");

        assertTrue(pressBack(view));
        assertTrue(shadowOf(view.getWebView()).getLastEvaluatedJavascript().contains("dispatchEvent"));
        assertEquals(null, shadowOf(view.getWebView()).getLastLoadedUrl());
    }
}
