package app.main;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/** Each test runs as in a new process: what a start in an earlier test left in static state is cleared before it. */
public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (RunningApp.started) {
            RunningApp.reset();
        }
    }
}
