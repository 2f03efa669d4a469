/*
 * Posted to MiCommplatform.MainHandler by MiFloatMessageListener.onToastRequested. It looks up a
 * string resource by name in the listener's context and shows it through UiUtils. Any exception,
 * such as a failed lookup, is logged rather than propagated.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import encoded.strings.runtime.text.decoder.StringDecoder;

public class ShowFloatToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatMessageListener owner;

    public ShowFloatToastTask(MiFloatMessageListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Skip when a hotfix patch has replaced this method.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The same listener context serves both the resource lookup and the toast itself.
            UiUtils.showToast(this.owner.context, ResourceUtils.getString(this.owner.context, StringDecoder.decode(new byte[]{}, 180)), 1);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
