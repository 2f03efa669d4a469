package app.ads.sdk.runtime;

/** What happened to a config document; the native side passes the ordinals. */
public enum SdkAction {
    LOAD,
    REFRESH,
    CLOSE,
    OPEN
}
