// Stand-in for the Game Center server's ID-verification answer: code, verified flag and extra.
package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

public class MessageVerifyId {

    private final int code;
    private final boolean verified;
    private final String extra;

    public MessageVerifyId(JSONObject json) {
        this.code = json.optInt("code", -1);
        this.verified = json.optBoolean("verified");
        this.extra = json.optString("extra");
    }

    public int getCode() {
        return code;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getExtra() {
        return extra;
    }
}
