// Stand-in for the Game Center server's notice settings: the notice id, its type and its text.
package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

public class NoticeConfig {

    private final String id;
    private final int type;
    private final String message;

    public NoticeConfig(JSONObject json) {
        this.id = json.optString("id");
        this.type = json.optInt("type", -1);
        this.message = json.optString("message");
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
