/*
 * init rebuilds the list of three registries, each mapping a service class to its implementations.
 * It then resolves services with get and stores them in this package's ModuleHolder and in
 * app.cache.module.ModuleHolder. LifecycleService and SdkServiceApi are wrapped in adapter
 * modules; the other services are stored as found. get scans the registries in list order, so the
 * first one listing a service wins.
 */
package app.ads.sdk.base.module;

import android.app.Application;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;

import app.ads.sdk.base.module.api.ActivityDelegate;
import app.ads.sdk.base.module.api.ModuleHost;
import app.ads.sdk.base.module.api.ResultHandler;
import app.cache.module.component.AdLimiter;
import app.cache.module.component.Prefs;
import app.cache.module.component.Sanitizer;
import app.cache.util.AppLog;
import app.core.base.common.registry.service.PluginService;
import app.core.service.api.module.spi.LifecycleService;
import app.sdk.core.base.service.api.SdkServiceApi;

/** Fills ModuleHolder from the service registries. */
public final class ModuleSupport {

    public static final ModuleSupport instance = new ModuleSupport();

    public final ArrayList<HashMap<Class, SparseArray<Object>>> registries = new ArrayList<>();

    public void init(Application application) {
        // Clearing first keeps a repeated init from appending the registries twice.
        registries.clear();
        registries.add(new com.ixvedor.ExtensionRegistry().getRegistry());
        registries.add(new com.service.ServiceRegistry().getRegistry());
        registries.add(new com.sdk.service.ServiceRegistry().getServiceMap());

        LifecycleService lifecycle = get(LifecycleService.class);
        // The two wrapped slots are assigned only on a hit, so after a repeated init that finds
        // nothing they keep their old module. The other slots are overwritten, even with null.
        if (lifecycle != null) {
            ModuleHolder.appStateMonitor = new LifecycleModule(lifecycle);
        }
        ModuleHolder.sessionModule = get(PluginService.class);
        SdkServiceApi analytics = get(SdkServiceApi.class);
        if (analytics != null) {
            ModuleHolder.eventModule = new ServiceApiModule(analytics);
        }
        ModuleHolder.resultModule = get(ResultHandler.class);
        ModuleHolder.activityDelegate = get(ActivityDelegate.class);
        ModuleHolder.moduleHost = get(ModuleHost.class);
        app.cache.module.ModuleHolder.prefs = get(Prefs.class);
        app.cache.module.ModuleHolder.sanitizer = get(Sanitizer.class);
        app.cache.module.ModuleHolder.limiter = get(AdLimiter.class);
        AppLog.logDebug("ModuleSupport", "modules: app state " + ModuleHolder.appStateMonitor
                + ", session " + ModuleHolder.sessionModule + ", event " + ModuleHolder.eventModule);
    }

    /** The first implementation any registry lists for the service, or null. */
    public <T> T get(Class<T> service) {
        for (HashMap<Class, SparseArray<Object>> registry : registries) {
            SparseArray<Object> impls = registry.get(service);
            // An absent or empty entry falls through to the next registry. valueAt(0) is the entry
            // with the smallest SparseArray key. cast throws ClassCastException if that object is
            // not of the service type.
            if (impls != null && impls.size() > 0) {
                return service.cast(impls.valueAt(0));
            }
        }
        return null;
    }
}
