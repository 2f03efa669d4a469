/*
 * Callback interface for message events: toast requests, new MiMsgEntity values, and show and
 * hide.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

public interface FloatMessageListener {
    void onToastRequested();

    void onMessage(MiMsgEntity msg);

    void onShow();

    void onHide();
}
