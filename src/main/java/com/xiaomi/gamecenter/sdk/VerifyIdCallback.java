/*
 * Bridges an asynchronous ID-verification query to a waiting thread. onResult writes the answer
 * into the shared one-element array and then counts the latch down, so a thread awaiting the latch
 * reads result[0] after the write.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

public class VerifyIdCallback implements VerifyID.QueryCallback {
    public final IdVerificationChecker checker;
    public final boolean[] result;
    public final CountDownLatch latch;

    public VerifyIdCallback(IdVerificationChecker checker, boolean[] result, CountDownLatch latch) {
        this.checker = checker;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onResult(boolean verified) {
        result[0] = verified;
        latch.countDown();
    }
}
