// Stand-in for the Game Center SDK's app record (the game's app id and the signed-in account) and the service version seen.
package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

public class MiAppInfo implements Serializable {

    public static int sServiceVerCode;

    private String appId;
    private transient MiAccountInfo account;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }

    public MiAccountInfo getAccount() {
        return account;
    }
}
