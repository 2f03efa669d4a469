/*
 * Nested callback through which MiAntiSDK asks the host whether the user's ID is verified.
 */
package com.xiaomi.gamecenter.sdk.anti;

public interface AppAntiStateChangeListener {
    interface VerificationStateListener {
        boolean isIdVerified();
    }
}
