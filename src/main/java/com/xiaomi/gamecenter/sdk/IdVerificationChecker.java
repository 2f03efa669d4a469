/*
 * Makes VerifyID's callback-based status query look synchronous. isIdVerified starts the query,
 * then waits on a latch of count one until VerifyIdCallback writes the answer into a shared
 * one-element array and counts down. The caller's thread is held for the whole round trip.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import stringguard.core.runtime.decoder.impl.StringDecoder;

import java.util.concurrent.CountDownLatch;

public class IdVerificationChecker implements AppAntiStateChangeListener.VerificationStateListener {
    // Hot-patch hook checked through PatchProxy at the start of each method.
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public IdVerificationChecker(final MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public boolean isIdVerified() {
        // When the patch handles the call, its boxed Boolean becomes the answer and no query is
        // made.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], Boolean.TYPE);
        if (result.handled) {
            return ((Boolean) result.value).booleanValue();
        }
        // The callback cannot assign a local boolean, so a one-slot array serves as the writable
        // holder. It starts as false.
        final boolean[] isIdVerified = new boolean[]{false};
        final CountDownLatch latch = new CountDownLatch(1);
        VerifyID.queryStatus(MiCommplatform.getApplicationContext(), StringDecoder.decode(new byte[0], 130), 404, new VerifyIdCallback(this, isIdVerified, latch));
        // Blocks until the callback stores the result and counts the latch down.
        try {
            latch.await();
        } catch (InterruptedException e) {
        }
        return isIdVerified[0];
    }
}
