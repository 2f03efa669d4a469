package app.config2;

/** The launch settings, made once when the SDK starts. */
public final class LaunchConfig {

    public static LaunchConfig instance;

    public static synchronized LaunchConfig getInstance() {
        if (instance == null) {
            instance = new LaunchConfig();
        }
        return instance;
    }
}
