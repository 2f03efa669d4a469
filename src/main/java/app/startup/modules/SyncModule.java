/*
 * Non-async startup module, first in ModuleLoader's list, that runs EarlyInitializer.initialize
 * with the application on the shared executor.
 */
package app.startup.modules;

import android.app.Application;

import lib.startup.tasks.entry.EarlyInitializer;

public class SyncModule implements Module {


    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void init(Application app) {
        EarlyInitializer.initialize(app);
    }
}
