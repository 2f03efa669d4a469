/*
 * Runnable that passes its stored string to ConfigSync.requestIfStale when run.
 */
package com.xiaomi.onetrack.storage2;

public class ResponseTask implements Runnable {
    public final String data;

    public ResponseTask(String data) {
        this.data = data;
    }

    @Override
    public void run() {
        ConfigSync.requestIfStale(data);
    }
}
