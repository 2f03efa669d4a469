/*
 * Logs how the fallback notice request started by FaultNoticeTask ends. A failure logs a fixed
 * prefix followed by the error text, and a finish logs a fixed message.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.RequestListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import stringguard.core.runtime.decoder.impl.StringDecoder;
import stringguard.core.runtime.decoder.impl.StringDecoder2;

public class FaultNoticeRequestListener extends RequestListener {
    // Hot-patch hook checked through PatchProxy at the start of each method.
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FaultNoticeTask task;

    public FaultNoticeRequestListener(final FaultNoticeTask task) {
        this.task = task;
    }

    @Override
    public void onRequestFailed(final String error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 213, new Class[]{String.class}, Void.TYPE).handled) {
            return;
        }
        // The error is joined by string concatenation, so a null error is logged as the text
        // "null" rather than throwing.
        Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[0], 175) + error);
    }

    @Override
    public void onRequestFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Void.TYPE).handled) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[0], 15));
    }
}
