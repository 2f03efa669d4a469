package app.ads.sdk.runtime;

/** The config documents; the native side passes their ordinals. */
public enum ConfigType {
    REMOTE_CONFIG,
    SETTINGS,
    LOCAL_CONFIG
}
