/*
 * Returns a new DefaultLauncher on every call; no instance is shared.
 */
package app.intent;

public class LauncherFactory {

    public static Launcher create() {
        return new DefaultLauncher();
    }
}
