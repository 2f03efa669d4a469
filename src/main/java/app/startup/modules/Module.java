/*
 * Contract for a startup unit. ModuleLoader creates each implementation reflectively, which needs
 * an accessible no-argument constructor, and then uses isAsync to choose where init runs.
 */
package app.startup.modules;

import android.app.Application;

public interface Module {

    boolean isAsync();

    void init(Application app);

}
