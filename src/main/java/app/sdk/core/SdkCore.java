package app.sdk.core;

/** The SDK switch: off until set, and the features that run once activated. */
public class SdkCore {

    public static SdkCore instance;

    public boolean enabled;
    public boolean active;

    public static synchronized SdkCore getInstance() {
        if (instance == null) {
            instance = new SdkCore();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void activate() {
        if (enabled) {
            active = true;
        }
    }
}
