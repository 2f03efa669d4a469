package app.ads.sdk.core.runtime;

/** What the host asks of AdController.initialize: logging, and whether the session starts at once. */
public class InitConfig {

    public boolean logEnabled;
    public boolean start;

    public InitConfig(boolean logEnabled, boolean start) {
        this.logEnabled = logEnabled;
        this.start = start;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean shouldStart() {
        return start;
    }
}
