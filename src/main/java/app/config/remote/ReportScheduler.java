/*
 * Runs EventReporter's cached-event upload on one background thread at a fixed delay read from
 * SettingsStore. start and stop are synchronized and keyed on the future, so repeated starts
 * schedule only one task, and a stop followed by a start reschedules on the same executor.
 */
package app.config.remote;

import app.db.EventReporter;
import app.network.SettingsStore;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ReportScheduler {
    public static ReportScheduler instance;

    public ScheduledExecutorService executor;
    public ScheduledFuture<?> future;

    public static synchronized ReportScheduler getInstance() {
        if (instance == null) {
            instance = new ReportScheduler();
        }
        return instance;
    }

    public synchronized void start() {
        if (future != null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        // The interval is in seconds and at least 1, so a setting of zero or less becomes one
        // second. It is read only when scheduling, so a changed setting takes effect only after
        // stop and then start.
        long interval = Math.max(1, SettingsStore.getInstance().getFlushInterval());
        // The fixed delay counts from the end of each upload, so a slow upload pushes the next one
        // back instead of overlapping it. The first run waits one interval. If an upload throws,
        // the executor cancels every later run.
        future = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                EventReporter.getInstance().uploadCachedEvents();
            }
        }, interval, interval, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (future != null) {
            // cancel(false) lets an upload that is already running finish. The executor thread
            // stays alive for reuse.
            future.cancel(false);
            future = null;
        }
    }
}
