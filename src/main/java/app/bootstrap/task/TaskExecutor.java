package app.bootstrap.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work of the start-up and reports on a small shared pool. */
public final class TaskExecutor {

    public static TaskExecutor instance;

    public final ExecutorService pool = Executors.newFixedThreadPool(2);

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
