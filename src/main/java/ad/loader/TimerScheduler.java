/*
 * Runs a Runnable repeatedly on the main thread. A java.util.Timer thread fires at a fixed delay,
 * and each tick posts the Runnable to the application's main handler.
 */
package ad.loader;

import ad.net.AppGlobals;

import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler {

    public Timer timer;

    public TimerTask task;

    public void schedule(long delay, long duration, final Runnable runnable) {
        // A cancelled Timer or TimerTask cannot be reused, so cancel discards both and fresh ones
        // are built here. This also stops any earlier schedule.
        cancel();
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (runnable != null) {
                        postToMain(runnable);
                    }
                }
            };
        }
        if (timer != null) {
            // delay comes before the first run, and duration is the repeat period in milliseconds.
            timer.schedule(task, delay, duration);
        }
    }

    private void postToMain(final Runnable runnable) {
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Runnables already posted to the main handler still run after cancel.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

}
