/*
 * Static, unsynchronized slots that ModuleSupport.init fills from the registries. A slot whose
 * service no registry lists may be null, so callers check before use.
 */
package app.ads.sdk.base.module;

import app.ads.sdk.base.module.api.ActivityDelegate;
import app.ads.sdk.base.module.api.ModuleHost;
import app.ads.sdk.base.module.api.ResultHandler;
import app.ads.sdk.base.module.api.SdkModule;

/** The modules AdController drives; each is null until a registry supplies it. */
public final class ModuleHolder {

    public static SdkModule appStateMonitor;
    public static SdkModule sessionModule;
    public static SdkModule eventModule;
    public static ResultHandler resultModule;
    public static ActivityDelegate activityDelegate;
    public static SdkModule crashModule;
    public static SdkModule timerModule;
    public static ModuleHost moduleHost;
}
