/*
 * Shares one single-thread executor across all callers, so every runnable passed to execute runs
 * on the same background thread, one at a time, in submission order.
 */
package app.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    public static ThreadPool instance;
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
