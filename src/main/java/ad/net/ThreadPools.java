/*
 * Builds two process-wide executors at class load: a bounded pool for general background work and
 * a single-threaded scheduler for delayed or periodic tasks.
 */
package ad.net;

import ad.strings.StringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final ExecutorService executor;
    public static final ScheduledExecutorService scheduledExecutor;

    static {
        int processors = Runtime.getRuntime().availableProcessors();
        // The processor count is raised to at least 4. So 2 cores give a core size of 5 and a
        // maximum of 9, and 8 cores give 9 and 17.
        if (processors < 4) {
            processors = 4;
        }
        final int coreSize = processors + 1;
        final int maxSize = (processors * 2) + 1;
        // Threads beyond the core size start only once the 256-slot queue is full, and idle extra
        // threads end after one second. When both the queue and the maximum are full,
        // DiscardPolicy drops the new task without an error.
        executor = new ThreadPoolExecutor(coreSize, maxSize, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue(256), new ThreadFactory() {
            public final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable paramRunnable) {
                // Names are a fixed prefix plus a counter starting at 1; priority 7 is above the
                // normal 5.
                Thread thread = new Thread(paramRunnable, StringDecoder.decode(new byte[]{}, 195) + this.mCount.getAndIncrement());
                thread.setPriority(7);
                return thread;
            }
        }, new ThreadPoolExecutor.DiscardPolicy());
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable paramRunnable) {
                // The scheduler's single thread runs at the minimum priority of 1.
                Thread thread = new Thread(paramRunnable, StringDecoder.decode(new byte[]{}, 204));
                thread.setPriority(1);
                return thread;
            }
        });
    }
}
