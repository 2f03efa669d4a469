// Stand-in for the Game Center SDK's app entry that its server requests carry.
package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

public class MiAppEntry implements Serializable {

    private final String appId;

    public MiAppEntry(MiAppInfo appInfo) {
        this.appId = appInfo == null ? null : appInfo.getAppId();
    }
}
