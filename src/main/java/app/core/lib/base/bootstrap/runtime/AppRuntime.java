/*
 * An interruptible API check plus a failure count to read and add to.
 */
package app.core.lib.base.bootstrap.runtime;

import android.content.Context;

public interface AppRuntime {
    void checkApi(Context context) throws InterruptedException;

    int getFailCount();

    void addCount(int count);
}
