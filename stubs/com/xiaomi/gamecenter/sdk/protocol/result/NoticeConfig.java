// Stand-in for the Game Center server's notice settings: the notice id.
package com.xiaomi.gamecenter.sdk.protocol.result;

public class NoticeConfig {

    private final String id;

    public NoticeConfig(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
