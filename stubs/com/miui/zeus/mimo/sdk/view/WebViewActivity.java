// Stand-in for the ad SDK's landing-page screen: a plain activity with a web view that loads the intent's data address, if any.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getDataString();
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }
}
