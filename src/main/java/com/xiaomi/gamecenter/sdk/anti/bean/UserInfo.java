/*
 * Mutable user identity with a verified flag that starts false. MiAntiSDK.start may set the flag,
 * and the pay and verify screens read it.
 */
package com.xiaomi.gamecenter.sdk.anti.bean;

public class UserInfo {
    private final String uid;
    private final String openId;
    private final String name;
    private String extra;
    /**
     * False until setVerified is called.
     */
    private boolean verified;

    public UserInfo(String uid, String openId, String name) {
        this.uid = uid;
        this.openId = openId;
        this.name = name;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
