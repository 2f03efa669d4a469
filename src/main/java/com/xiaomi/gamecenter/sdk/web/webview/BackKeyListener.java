/*
 * Handles back-key presses for an SdkWebView. On a key-down back press it either hands the press
 * to the page through dispatchEvent, or navigates back, first through the view's own history list
 * and then through the inner web view's history. It returns true when it consumed the press, which
 * stops the platform's default back handling, and false otherwise.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import obfuscation.runtime.strings.codec.impl.StringDecoder;

public class BackKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public BackKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // If the proxy reports this call as supported, its result is returned and none of the
        // logic below runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Only key-down events are handled, so the matching key-up falls through and returns
        // false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // When going back is not enabled, the press is consumed and forwarded as an event
            // instead of navigating.
            if (!SdkWebView.isGoBackEnabled(webView)) {
                Logger.e(StringDecoder.decode(new byte[]{}, 47));
                webView.dispatchEvent(StringDecoder.decode(new byte[]{}, 186));
                return true;
            } else {
                Logger.e(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 34));
                Logger.e(StringDecoder.decode(new byte[]{}, 165));
                // The view's own history is consulted first, so an entry there wins even when the
                // inner web view could also go back.
                String backUrl = webView.history.gobackHistory();
                Logger.e(StringDecoder.decode(new byte[]{}, 7) + backUrl);
                if (!TextUtils.isEmpty(backUrl)) {
                    webView.openUrl(backUrl);
                    return true;
                } else if (webView.getWebView().canGoBack()) {
                    webView.getWebView().goBack();
                    return true;
                }
            }
        }
        // Other keys, key-ups, and a back press with no history anywhere return false and leave
        // the press to the default handler.
        return false;
    }
}
