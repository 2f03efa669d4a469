/*
 * FrameLayout that wraps a WebView with JavaScript turned on and exposes a Bridge object to pages
 * under BRIDGE_NAME. Pages call the bridge to turn back navigation on or off and to push URLs onto
 * history, which other code reads through isGoBackEnabled and the public history field. Bridge
 * methods run on a thread other than the UI thread, so the flag is volatile and History is
 * synchronized.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayDeque;

public class SdkWebView extends FrameLayout {
    public static final String BRIDGE_NAME = "MiGameSDK";
    public final History history = new History();
    private final WebView webView;
    /**
     * Starts true, so back navigation is allowed until a page disables it.
     */
    private volatile boolean goBackEnabled = true;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        webView.setFocusableInTouchMode(true);
        webView.setOnKeyListener(new BackKeyListener(this));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static boolean isGoBackEnabled(SdkWebView view) {
        return view.goBackEnabled;
    }

    public WebView getWebView() {
        return webView;
    }

    public void openUrl(String url) {
        webView.loadUrl(url);
    }

    public void dispatchEvent(String event) {
        // Fires a plain DOM Event with the given name on the page's window. This must run on the
        // UI thread.
        webView.evaluateJavascript("javascript:window.dispatchEvent(new Event('" + event + "'))", null);
    }

    public class Bridge {
        @JavascriptInterface
        public void setGoBackEnabled(boolean enabled) {
            goBackEnabled = enabled;
        }

        @JavascriptInterface
        public void pushGoBackUrl(String url) {
            history.push(url);
        }
    }

    /**
     * LIFO stack of URLs: push adds to the front and gobackHistory removes from the front, so the
     * newest URL comes out first. It returns null when empty.
     */
    public static class History {
        private final ArrayDeque<String> urls = new ArrayDeque<>();

        public synchronized void push(String url) {
            urls.push(url);
        }

        public synchronized String gobackHistory() {
            return urls.poll();
        }
    }
}
