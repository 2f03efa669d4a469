// Stand-in for the Game Center server's ID-verification status query: no server answers here, so it reports "not verified".
package com.xiaomi.gamecenter.sdk.verifyid;

import android.content.Context;

public class VerifyID {

    public interface QueryCallback {
        void onResult(boolean verified);
    }

    public static void queryStatus(Context context, String uid, int code, QueryCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
