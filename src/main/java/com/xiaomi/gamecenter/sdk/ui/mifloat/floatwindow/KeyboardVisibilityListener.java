/*
 * Relays keyboard show and hide events from the workaround helper to the keyboard listener held by
 * a MiFloatView. Each event is logged with its height and then forwarded unchanged. It is dropped
 * when the view has no keyboard listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

import secure.strings.runtime.decode.impl.StringDecoder;
import secure.strings.runtime.decode.impl.StringDecoder2;

public class KeyboardVisibilityListener implements AndroidBug54971Workaround.KeyboardListener {
    public final MiFloatView floatView;

    public KeyboardVisibilityListener(MiFloatView miFloatView) {
        this.floatView = miFloatView;
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        // The height is boxed into an Integer for the argument array, while Integer.TYPE describes
        // the primitive int parameter.
        if (PatchProxy.proxy(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 1303,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.logTag(), StringDecoder.decode(new byte[]{}, 179) + keyboardHeight);
        // The keyboard listener is read twice. The check guards only against it being null at the
        // moment of the call.
        if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            MiFloatView.getKeyboardListener(this.floatView).onKeyboardShow(keyboardHeight);
        }
    }

    @Override
    public void onKeyboardHide(int keyboardHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 1304,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.logTag(), StringDecoder2.decode(new byte[]{}, 238) + keyboardHeight);
        // Same null guard as in onKeyboardShow; the height reaches the listener unchanged.
        if (MiFloatView.getKeyboardListener(this.floatView) != null) {
            MiFloatView.getKeyboardListener(this.floatView).onKeyboardHide(keyboardHeight);
        }
    }

    /**
     * Hook passed to PatchProxy.proxy. A supported result makes either callback return before
     * logging or forwarding.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
