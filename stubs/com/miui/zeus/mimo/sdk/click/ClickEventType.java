// Stand-in for the ad SDK's click outcomes: every area of every ad takes the default click.
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    DEFAULT,
    CLICK_AUTO_DOWNLOAD,
    CLICK_NO_AUTO_DOWNLOAD,
    CLICK_DISABLE;

    public static <T extends BaseAdInfo> ClickEventType typeOf(ClickAreaType areaType, T adInfo) {
        return DEFAULT;
    }
}
