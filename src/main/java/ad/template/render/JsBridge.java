/*
 * Each method is exposed to the page script through @JavascriptInterface and forwards to the
 * renderer's ActionListener. Nothing happens when no listener was given.
 */
package ad.template.render;

import android.webkit.JavascriptInterface;

// The object the H5 template calls from its script.
public class JsBridge {
    public final TemplateAdRenderer.ActionListener listener;

    public JsBridge(TemplateAdRenderer.ActionListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onClick(String type) {
        if (listener != null) {
            listener.onClick(type);
        }
    }

    @JavascriptInterface
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @JavascriptInterface
    public void onPrivacy() {
        if (listener != null) {
            listener.onPrivacy();
        }
    }

    @JavascriptInterface
    public void onPermission() {
        if (listener != null) {
            listener.onPermission();
        }
    }
}
