/*
 * An abstract yes-or-no check that subclasses compute from the Application.
 */
package app.analytics3;

import android.app.Application;

public abstract class AppModuleCheck {
    public abstract boolean shouldEnable(Application application);
}
