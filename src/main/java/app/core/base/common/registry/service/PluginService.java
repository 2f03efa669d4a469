package app.core.base.common.registry.service;

import app.ads.sdk.base.module.api.SdkModule;

/** The tracking plugins' part in the app's start and activity callbacks. */
public interface PluginService extends SdkModule {
}
