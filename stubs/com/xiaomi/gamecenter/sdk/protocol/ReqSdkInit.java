// Stand-in for the Game Center server's SDK init request: no server answers here, so the answer is an empty object.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.json.JSONObject;

public class ReqSdkInit {

    public ReqSdkInit(Context context, MiAppEntry entry) {
    }

    public JSONObject request() {
        return new JSONObject();
    }
}
