/*
 * Runnable wrapper that calls ConfigFetcher.fetchIfNeeded when run.
 */
package com.xiaomi.onetrack.storage2;

public class ConfigFetchTask implements Runnable {
    @Override
    public void run() {
        ConfigFetcher.fetchIfNeeded();
    }
}
