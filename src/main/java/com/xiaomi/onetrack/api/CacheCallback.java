/*
 * Callback that receives one cache entry as a type and a value.
 */
package com.xiaomi.onetrack.api;

public interface CacheCallback {
    void onCacheEntry(String type, String value);
}
