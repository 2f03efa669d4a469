/*
 * Process-wide singleton that holds one FloatMessageListener. setListener replaces any earlier
 * listener, and onAppExit drops the reference so none is kept after exit.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

public class SDKMessageManager {
    private static final SDKMessageManager INSTANCE = new SDKMessageManager();
    private FloatMessageListener listener;

    public static SDKMessageManager getInstance() {
        return INSTANCE;
    }

    public void setListener(FloatMessageListener listener) {
        this.listener = listener;
    }

    public void onAppExit() {
        listener = null;
    }
}
