// Stand-in for the hy.dj pay SDK's payment result callback.
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onSuccess(String result);

    void onError(int code, String message);
}
