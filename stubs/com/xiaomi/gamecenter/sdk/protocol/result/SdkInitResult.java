// Stand-in for the Game Center server's SDK init answer: its code and the crash notice it may carry.
package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

/**
 * Parses an init answer's code and optional crash notice; null JSON gives code 0 and no notice.
 */
public class SdkInitResult {

    public static class CrashNotice {
        private final int status;
        private final int type;

        CrashNotice(JSONObject json) {
            this.status = json.optInt("status");
            this.type = json.optInt("type");
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }
    }

    private final int code;
    private final CrashNotice crashNotice;

    public SdkInitResult(JSONObject json) {
        JSONObject crash = json == null ? null : json.optJSONObject("crashNotice");
        this.code = json == null ? 0 : json.optInt("code");
        this.crashNotice = crash == null ? null : new CrashNotice(crash);
    }

    public int getCode() {
        return code;
    }

    public CrashNotice getCrashNotice() {
        return crashNotice;
    }
}
