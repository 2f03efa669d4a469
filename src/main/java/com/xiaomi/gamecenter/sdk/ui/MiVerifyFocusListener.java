/*
 * Focus-change listener bound to a MiVerifyActivity that writes an error-level log entry each time
 * a view gains focus; losing focus logs nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import protect.strings.strings.decode.decode.StringDecoder2;

public class MiVerifyFocusListener implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public MiVerifyFocusListener(MiVerifyActivity miVerifyActivity) {
        this.activity = miVerifyActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Skipped when a hot patch handles this method
        if (!PatchProxy.proxy(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported && hasFocus) {
            // The message is a decoded prefix with the view's toString appended, so the log shows
            // which view took focus.
            Logger.e(StringDecoder2.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 252) + view);
        }
    }
}
