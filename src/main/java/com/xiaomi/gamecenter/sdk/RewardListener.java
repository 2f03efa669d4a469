package com.xiaomi.gamecenter.sdk;

public interface RewardListener {
    void onSuccess(String data, String extra, boolean flag);

    void onError(int code);
}
