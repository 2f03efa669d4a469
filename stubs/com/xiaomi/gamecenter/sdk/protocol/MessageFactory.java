// Stand-in for the Game Center server's requests: no server answers here, so the reward query comes back empty.
package com.xiaomi.gamecenter.sdk.protocol;

import android.app.Application;

public class MessageFactory {

    public static String requestReward(Application application, String appId, String session, int versionCode,
                                       String versionName) {
        return "";
    }
}
