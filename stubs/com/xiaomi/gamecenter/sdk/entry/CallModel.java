// Stand-in for the Game Center SDK's table of pending payment calls, keyed by call id.
package com.xiaomi.gamecenter.sdk.entry;

import java.util.concurrent.ConcurrentHashMap;

public class CallModel {

    private static final ConcurrentHashMap<Long, Object> CALLS = new ConcurrentHashMap<>();

    public static void remove(long callId) {
        CALLS.remove(callId);
    }
}
