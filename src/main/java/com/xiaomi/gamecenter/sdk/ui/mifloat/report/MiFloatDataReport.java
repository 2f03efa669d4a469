/*
 * Sends counter events to DataCollectFactory.trackNum. reportShow sends FLOAT_SHOW and
 * reportMenuShow sends MENU_SHOW, each wrapped in a newly built OneTrackNumBean.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

public class MiFloatDataReport {
    /**
     * These codes are passed as the bean's num, so changing them changes what the collector
     * records.
     */
    public static final int FLOAT_SHOW = 3200;
    public static final int MENU_SHOW = 3201;

    public static void reportShow() {
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(FLOAT_SHOW).build());
    }

    public static void reportMenuShow() {
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(MENU_SHOW).build());
    }
}
