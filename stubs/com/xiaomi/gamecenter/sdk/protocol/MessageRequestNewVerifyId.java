// Stand-in for the Game Center server's ID-verification request: no server answers here, so the answer is empty.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public class MessageRequestNewVerifyId {

    public MessageRequestNewVerifyId(Context context, String session, String appId, long userId, String userName,
                                     long openId) {
    }

    public String request() {
        return "";
    }
}
