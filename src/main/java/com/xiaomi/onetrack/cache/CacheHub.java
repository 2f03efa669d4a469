/*
 * Broadcast receiver that wraps each received intent in an ActionTask and posts it to WorkHandler
 * instead of handling it inside onReceive.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CacheHub extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WorkHandler.post(new ActionTask(this, intent));
    }
}
