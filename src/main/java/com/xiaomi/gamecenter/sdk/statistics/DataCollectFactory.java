/*
 * Singleton that queues tracking beans in memory. Each of the three track methods tags its bean
 * with a kind and adds it under the instance lock, logging it together with the current fuid.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class DataCollectFactory {
    private static final String TAG = "DataCollect";
    private static final int MAX_PENDING = 200;
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    public final List<Object> pending = new ArrayList<>();
    private String fuid;

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackNum(OneTrackNumBean bean) {
        add("num", bean);
    }

    public void trackClick(OneTrackEventBean bean) {
        add("click", bean);
    }

    public void trackPV(OneTrackEventBean bean) {
        add("pv", bean);
    }

    public synchronized void updateFuid(String fuid) {
        this.fuid = fuid;
    }

    private synchronized void add(String kind, Object bean) {
        if (bean == null) {
            return;
        }
        // The queue is capped at 200 entries: when it is full the oldest bean is dropped first, so
        // the 201st add removes the first. Null beans are ignored before this check.
        if (pending.size() >= MAX_PENDING) {
            pending.remove(0);
        }
        pending.add(bean);
        Logger.d(TAG, kind + " " + bean + ", fuid=" + fuid);
    }
}
