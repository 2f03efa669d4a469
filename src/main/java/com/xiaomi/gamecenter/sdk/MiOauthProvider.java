package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MiOauthProvider {
    private final MiAppInfo appInfo;

    public MiOauthProvider(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void init(Context context) {
        MiCommplatform.Init(context, appInfo, new InitProcessLogger(this));
    }
}
