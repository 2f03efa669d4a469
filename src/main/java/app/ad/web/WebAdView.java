/*
 * Hosts an HTML ad in a transparent WebView that fills this frame layout. The constructor builds
 * the client and the WebView; loadHtml then installs a JsBridge carrying the current action
 * listener and loads the markup. The listener must be set through
 * setTemplateUIControllerAdListener before loadHtml, because the bridge captures it at that
 * moment. Detaching from the window tears the WebView down and clears the field.
 */
package app.ad.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ad.template.render.JsBridge;
import ad.template.render.TemplateAdRenderer;
import strings.StringDecoder;
import strings.StringDecoder2;

/**
 * web广告视图
 */

public class WebAdView extends EventRecordFrameLayout {
    public TemplateAdRenderer.ActionListener uiControllerListener;
    public WebView webView;
    public WebViewClient webViewClient;

    public WebAdView(Context context) {
        super(context);

        // The client must exist before setupWebView installs it; a plain WebViewClient keeps link
        // navigation inside this WebView.
        this.webViewClient = new WebViewClient() {
        };
        setupWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView(Context context) {
        // The application context keeps the WebView from holding a reference to the hosting
        // activity.
        this.webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);
        // Scripts are enabled because the bridge added in loadHtml is called from JavaScript,
        // while saved passwords and file access stay off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);

        // Transparent, so whatever lies behind this layout shows through the ad's empty areas.
        webView.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);
    }

    public void loadHtml(String html) {
        // Null or empty markup is ignored, leaving any earlier content in place.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // Interfaces under these three names are removed before the new bridge is added.
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 79));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 155));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 225));

        // A new bridge is built on each load with whatever listener is set now; later listener
        // changes do not reach it.
        JsBridge jsBridge = new JsBridge(uiControllerListener);
        webView.addJavascriptInterface(jsBridge, StringDecoder2.decode(new byte[]{}, 68));

        // A null base URL is passed, and the MIME type and encoding come from the two looked-up
        // strings.
        webView.loadDataWithBaseURL(null, html, StringDecoder2.decode(new byte[]{}, 164),
                StringDecoder.decode(new byte[]{}, 114), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are removed first, then the WebView is stopped, paused, cleared and destroyed;
        // the null check makes a second detach do nothing.
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();

            webView.destroy();
            webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(final TemplateAdRenderer.ActionListener uiControllerListener) {
        // Takes effect only on the next loadHtml call.
        this.uiControllerListener = uiControllerListener;
    }
}
