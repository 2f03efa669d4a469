// Stand-in for the ad SDK's error codes: each with its number and message.
package com.miui.zeus.mimo.sdk.utils.error;

public enum MimoAdError {
    ERROR_2001(2001, "no ad returned"),
    ERROR_3000(3000, "resource download failed"),
    ERROR_3001(3001, "render failed"),
    ERROR_3008(3008, "template missing");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    MimoAdError(int code, String msg) {
        this.ERROR_CODE = code;
        this.ERROR_MSG = msg;
    }
}
