/*
 * Runnable that writes one type/value pair through CacheFileStore.writeEntry when run; both values
 * are fixed at construction.
 */
package com.xiaomi.onetrack.cache;

public class CacheWriteTask implements Runnable {
    public final String type;
    public final String value;

    public CacheWriteTask(String type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public void run() {
        CacheFileStore.writeEntry(type, value);
    }
}
