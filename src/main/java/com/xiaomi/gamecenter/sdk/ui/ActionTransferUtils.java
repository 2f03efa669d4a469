/*
 * Hands an action to the ActionTransfor activity without placing callbacks in the Intent.
 * startAction stores the key, data holder and callback under a fresh id in a static map and passes
 * only the key and id as extras. The activity claims the entry once with take. If the launch
 * throws, the entry is removed and the callback receives CODE_FAILED at once.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ActionTransferUtils {
    public static final String EXTRA_KEY = "action_key";
    public static final String EXTRA_ID = "action_id";
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final ConcurrentHashMap<Long, Pending> PENDING = new ConcurrentHashMap<>();

    public interface ActionCallback {
        void onResult(int resultCode, boolean done);
    }

    static final class Pending {
        final String key;
        final ActionTransfor.DataAction dataAction;
        final ActionCallback callback;

        Pending(String key, ActionTransfor.DataAction dataAction, ActionCallback callback) {
            this.key = key;
            this.dataAction = dataAction;
            this.callback = callback;
        }
    }

    public static void startAction(Activity activity, String key, ActionTransfor.DataAction dataAction,
                                   ActionCallback callback, boolean noAnimation) {
        // Ids start at 1 and only rise, so the default 0 read from a missing extra never matches
        // an entry.
        long id = NEXT_ID.getAndIncrement();
        PENDING.put(id, new Pending(key, dataAction, callback));
        Intent intent = new Intent(activity, ActionTransfor.class);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_ID, id);
        try {
            activity.startActivity(intent);
            if (noAnimation) {
                activity.overridePendingTransition(0, 0);
            }
        } catch (RuntimeException e) {
            PENDING.remove(id);
            callback.onResult(ActionTransfor.CODE_FAILED, true);
        }
    }

    /**
     * Removing on read means each entry can be claimed only once.
     */
    static Pending take(long id) {
        return PENDING.remove(id);
    }
}
