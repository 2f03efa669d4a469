/*
 * Runnable that does the scheduler's start-up work: a config fetch, if one is needed, followed by
 * loading the tokens.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.crypto.TokenManager;
import com.xiaomi.onetrack.storage2.ConfigFetcher;

public class InitTask implements Runnable {
    public final RetryScheduler scheduler;

    public InitTask(RetryScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        // compareAndSet lets only the first run flip the shared flag from false to true, so later
        // runs do nothing.
        if (RetryScheduler.getStarted(scheduler).compareAndSet(false, true)) {
            ConfigFetcher.fetchIfNeeded();
            TokenManager.getInstance().getTokens();
        }
    }
}
