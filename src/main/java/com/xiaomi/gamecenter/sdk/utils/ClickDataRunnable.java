package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

public class ClickDataRunnable extends ViewDataRunnable {

    public ClickDataRunnable(String pRefer, String cpver, String elementId, String elementValue, String cpId,
                             String sM, String sC, List<ItemBean> items) {
        super(pRefer, cpver, elementId, cpId, sM, sC, elementValue, items);
    }

    @Override
    public void run() {
        AntiDataRunnable.recordEvent("click " + pvId + "=" + sP + " on " + pageName);
    }
}
