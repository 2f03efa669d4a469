/*
 * Runnable that fetches the config for one key through ConfigSync and then removes that key from
 * the shared flag map.
 */
package com.xiaomi.onetrack.storage2;

import java.util.ArrayList;

public class HandleTask implements Runnable {
    public final ConfigSync.SyncHandler handler;
    public final String key;

    public HandleTask(ConfigSync.SyncHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        ArrayList<String> keys = new ArrayList<>();
        keys.add(key);
        ConfigSync.fetchConfigs(keys);
        // The key is removed only after the fetch returns, so it stays in the map while its fetch
        // runs.
        ConfigSync.getFlagMap().remove(key);
    }
}
