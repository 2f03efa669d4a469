package app.idcard;

/** Counts the anti-addiction checks that got no answer, and keeps the count in PopupPrefs. */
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
        PopupPrefs.getInstance(null).setCount(failCount);
        if (onCounted != null) {
            onCounted.run();
        }
    }
}
