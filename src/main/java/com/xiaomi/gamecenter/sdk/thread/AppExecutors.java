/*
 * Singleton offering two shared executors. One has a single thread and runs tasks one at a time in
 * submission order. The other is a cached pool that adds threads on demand, for work that may run
 * in parallel.
 */
package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor taskExecutor() {
        return taskExecutor;
    }

    public Executor backgroundExecutor() {
        return backgroundExecutor;
    }
}
