/*
 * Keeps one process-wide running total of failed checks; addCount adds to it under the instance
 * lock, then runs the optional callback on the calling thread.
 */
package app.idcard;

/** Counts the anti-addiction checks that got no answer. */
public class StatsReporter {
    public static StatsReporter instance;

    public int failCount;

    public static synchronized StatsReporter getInstance() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    public synchronized void addCount(int count, Runnable onCounted) {
        failCount += count;
        if (onCounted != null) {
            onCounted.run();
        }
    }
}
