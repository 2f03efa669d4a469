/*
 * Immutable holder for one message, with a marquee text, a menu text and a point flag, plus
 * getters and a toString that includes all three for logs.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

public class MiMsgEntity {
    private final String marqueeMsg;
    private final String menuMsg;
    private final boolean mifloatPoint;

    public MiMsgEntity(String marqueeMsg, String menuMsg, boolean mifloatPoint) {
        this.marqueeMsg = marqueeMsg;
        this.menuMsg = menuMsg;
        this.mifloatPoint = mifloatPoint;
    }

    public String getMarqueeMsg() {
        return marqueeMsg;
    }

    public String getMenuMsg() {
        return menuMsg;
    }

    public boolean isMifloatPoint() {
        return mifloatPoint;
    }

    @Override
    public String toString() {
        return "MiMsgEntity{marquee=" + marqueeMsg + ", menu=" + menuMsg + ", point=" + mifloatPoint + "}";
    }
}
