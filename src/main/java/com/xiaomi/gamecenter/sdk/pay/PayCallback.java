/*
 * Payment result callback. onResult sends code 0 to onSuccess with the message, and any other code
 * to onFailure.
 */
package com.xiaomi.gamecenter.sdk.pay;

public interface PayCallback {
    void onSuccess(String data);

    void onFailure(int code, String message);

    default void onResult(int code, String message) {
        if (code == 0) {
            onSuccess(message);
        } else {
            onFailure(code, message);
        }
    }
}
