package com.xiaomi.gamecenter.sdk.anti;

public interface AppAntiStateChangeListener {
    void onAntiStateChanged(int state);

    interface VerificationStateListener {
        boolean isIdVerified();
    }
}
