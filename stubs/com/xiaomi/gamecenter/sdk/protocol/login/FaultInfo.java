// Stand-in for the Game Center server's fault notice: its code (0 = a notice to show).
package com.xiaomi.gamecenter.sdk.protocol.login;

import java.io.Serializable;

public class FaultInfo implements Serializable {

    private final int code;

    public FaultInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "FaultInfo{code=" + code + "}";
    }
}
