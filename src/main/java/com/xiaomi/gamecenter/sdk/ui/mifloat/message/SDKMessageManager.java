package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import com.xiaomi.gamecenter.sdk.log.Logger;

import org.json.JSONObject;

public class SDKMessageManager {
    private static final String TAG = "SDKMessageManager";
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_SHOW = 2;
    public static final int TYPE_HIDE = 3;
    public static final int TYPE_TOAST = 4;
    private static final SDKMessageManager INSTANCE = new SDKMessageManager();
    private FloatMessageListener listener;

    public static SDKMessageManager getInstance() {
        return INSTANCE;
    }

    public void setListener(FloatMessageListener listener) {
        this.listener = listener;
    }

    public void onPushMessage(int type, String body) {
        FloatMessageListener l = listener;
        if (l == null) {
            return;
        }
        try {
            switch (type) {
                case TYPE_MESSAGE:
                    l.onMessage(MiMsgEntity.fromJson(new JSONObject(body)));
                    break;
                case TYPE_SHOW:
                    l.onShow();
                    break;
                case TYPE_HIDE:
                    l.onHide();
                    break;
                case TYPE_TOAST:
                    l.onToastRequested();
                    break;
                default:
                    Logger.d(TAG, "unknown push " + type);
                    break;
            }
        } catch (Exception e) {
            Logger.e(TAG, Logger.getStackTraceString(e));
        }
    }

    public void onAppExit() {
        listener = null;
    }
}
