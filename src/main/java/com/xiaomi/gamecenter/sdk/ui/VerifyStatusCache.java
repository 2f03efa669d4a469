/*
 * Process-wide static map from a string key to a verified flag. Every accessor is synchronized on
 * the class, so reads and writes from different threads do not interleave. markVerified and
 * markUnverified overwrite a key's entry, and checkVerified reads it, returning false for keys
 * never set. Each check also records a OneTrack counter: 2094 with an event type when
 * withEventType is true, or 2092 without one.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import protect.strings.strings.decode.decode.StringDecoder;
import protect.strings.strings.decode.decode.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

// Per-key verification flags
public class VerifyStatusCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean enabled;
    private static final String statusKey = StringDecoder2.decode(new byte[]{}, 166);
    /**
     * HashMap accepts a null key, so a null key is stored and looked up like any other.
     */
    private static Map<String, Boolean> verifyFlags = new HashMap<>();

    private VerifyStatusCache() {
    }

    public static synchronized void markUnverified(String key) {
        if (!PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).isSupported) {
            verifyFlags.put(key, Boolean.valueOf(false));
        }
    }

    public static synchronized boolean checkVerified(boolean withEventType, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(withEventType ? (byte) 1 : 0), key}, null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
        // When the proxy reports that it handled the call, its boxed result is returned and
        // neither the tracking nor the map lookup runs.
        if (result.isSupported) {
            boolean patchedValue = ((Boolean) result.result).booleanValue();
            return patchedValue;
        } else if (withEventType) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2094).eventType(StringDecoder.decode(new byte[]{}, 106)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2092).build());
        }
        Boolean flag = verifyFlags.get(key);
        // A key that was never marked reads as false, the same as one marked unverified.
        if (flag == null) {
            return false;
        }
        return flag.booleanValue();
    }

    public static synchronized void markVerified(String key) {
        if (!PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
            verifyFlags.put(key, Boolean.valueOf(true));
        }
    }
}
