package app.sdk.core.base.service.config;

/** The config service the registry lists. */
public interface IntConfigReader {
}
