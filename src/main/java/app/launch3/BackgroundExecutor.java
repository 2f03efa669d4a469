/*
 * Builds one shared thread pool for background tasks when the class loads, sized from the CPU
 * count with a floor of four.
 */
package app.launch3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor  {

    public static final ExecutorService executor;

    static {

        int cpuCount = Runtime.getRuntime().availableProcessors();

        if (cpuCount < 4) {
            cpuCount = 4;
        }

        // With 8 CPUs this gives 9 core threads and at most 17, and extra threads end after 1 idle
        // second. Threads beyond the core count start only once the 128-slot queue is full. When
        // both the queue and the maximum are full, new submissions are rejected.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                cpuCount + 1,
                cpuCount * 2 + 1,
                1,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(128)
        );

        executor = threadPoolExecutor;

        Executors.newSingleThreadExecutor();

    }


}
