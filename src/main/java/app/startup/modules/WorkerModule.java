/*
 * Async startup module whose init tells the PopupActivator singleton to drain its queue, scheduled
 * by ModuleLoader through ThreadUtils.runOnMainThread.
 */
package app.startup.modules;

import android.app.Application;

import ad.cache.PopupActivator;

public class WorkerModule implements Module {

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void init(Application app) {
        PopupActivator.getInstance().drainQueue();
    }
}
