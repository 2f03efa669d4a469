/*
 * Runs on demand to tear down the shared SDK service connection. It does this while holding the
 * platform-wide service lock, and it writes an error-level log line before and after the
 * disconnect so both ends show up in the log.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import encoded.strings.runtime.text.decoder.StringDecoder;
import encoded.strings.runtime.text.decoder.StringDecoder2;

public class DisconnectServiceTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;

    public DisconnectServiceTask(MiCommplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override
    public void run() {
        // Skip when a hotfix patch has replaced this method.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Synchronizing on MiCommplatform.serviceLock keeps the disconnect from interleaving with
        // any other code that holds the same lock while it uses the connection.
        synchronized (MiCommplatform.serviceLock) {
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 244));
            SDKConnection.getInstance().disconnect();
            Logger.e(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 163));
        }
    }
}
