/*
 * Background job queued by CacheFileStore.flushCache. It replays today's cached entries to the
 * callback in file order, then force-deletes every cache file including today's, and finally
 * clears the flushing flag so a later flush can start.
 */
package com.xiaomi.onetrack.cache;

import protection.strings.decoder.runtime.codec.StringDecoder;
import protection.strings.decoder.runtime.codec.StringDecoder2;

import com.xiaomi.onetrack.api.CacheCallback;
import com.xiaomi.onetrack.util.Logger2;

import java.util.List;

import org.json.JSONObject;

public final class CacheFlushTask implements Runnable {
    public final CacheCallback callback;

    public CacheFlushTask(CacheCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> entries = CacheFileStore.readEntries();
            if (entries != null && entries.size() > 0) {
                String type = null;
                String value = null;

                for (JSONObject json : entries) {
                    type = json.optString(StringDecoder2.decode(new byte[]{}, 127));
                    value = json.optString(StringDecoder.decode(new byte[]{}, 115));
                    this.callback.onCacheEntry(type, value);
                }
            }

            // Runs even when nothing was read. If the callback throws, the catch skips this
            // delete, so the files remain for the next flush.
            CacheFileStore.deleteCacheFiles(true);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 115) + e.toString());
        }

        // Placed outside the try so the flag is cleared after any caught exception; left set, it
        // would block every later flushCache call.
        CacheFileStore.setFlushing(false);
    }
}
