/*
 * Wraps a task so that anything its execute throws, Errors included, is logged under the task's
 * tag and name instead of leaving run.
 */
package app.task;

import ad.net.AdLogger2;

public abstract class SafeTask implements Runnable {
    public final String tag;
    public final String name;

    public SafeTask(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public abstract void execute() throws Exception;

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable e) {
            AdLogger2.errorWithThrowable(tag, name, e);
        }
    }
}
