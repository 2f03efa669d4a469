/*
 * Broadcast receiver that, on any intent, builds a ScheduleTask from itself and runs it at once on
 * the receiving thread; the intent's contents are not read.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkReceiver extends BroadcastReceiver {
    public final RetryScheduler scheduler;

    public NetworkReceiver(RetryScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new ScheduleTask(this).run();
    }
}
