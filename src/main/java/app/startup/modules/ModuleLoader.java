/*
 * Builds a fixed, ordered list of startup module classes, creates each one by reflection and
 * schedules its init. Modules whose isAsync returns true go through ThreadUtils.runOnMainThread,
 * and the rest go to ThreadPools.executor. The list is cached in a static field on first use.
 * initAll only schedules work, so init calls may finish after initAll returns and in a different
 * order from the list.
 */
package app.startup.modules;

import android.app.Application;

import lib.text.codec.core.decode.StringDecoder;
import ad.net.ThreadPools;
import ad.net.AdLogger2;
import ad.net.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class ModuleLoader {

    public static List<Class<? extends Module>> moduleClasses;

    /**
     * The order of these adds is the order in which initAll schedules the modules, starting with
     * SyncModule.
     */
    public static List<Class<? extends Module>> getModuleClasses() {
        if (moduleClasses == null) {
            moduleClasses = new ArrayList<>();
            moduleClasses.add(SyncModule.class);
            moduleClasses.add(ServiceModule.class);
            moduleClasses.add(ApplicationModule.class);
            moduleClasses.add(PackageModule.class);
            moduleClasses.add(DebugModeModule.class);
            moduleClasses.add(WorkerModule.class);
            moduleClasses.add(LandingPageModule.class);
        }
        return moduleClasses;
    }

    public static void initAll(Application app) {
        List<Class<? extends Module>> moduleList = getModuleClasses();
        for (Class<? extends Module> moduleClazz : moduleList) {
            // Null entries are skipped. A class that fails to instantiate is logged with its
            // exception message, and the loop moves on to the next class.
            if (moduleClazz == null) {
                continue;
            }
            Module module = null;
            try {
                // newInstance needs a public no-argument constructor. Every listed class declares
                // no constructor, so each gets the implicit public one.
                module = moduleClazz.newInstance();
            } catch (Exception e) {
                String errMsg = e.getMessage();
                AdLogger2.error(StringDecoder.decode(new byte[]{}, 210), errMsg);
            }
            if (module == null) {
                continue;
            }
            // For example, ServiceModule returns true and is posted through runOnMainThread, while
            // SyncModule returns false and runs on the executor.
            if (module.isAsync()) {
                initOnWorker(module, app);
            } else {
                initOnPool(module, app);
            }
        }
    }

    /**
     * Runs the module's init on the shared executor.
     *
     * @param module the module which to be run
     * @param app the application passed to the module
     */
    public static void initOnPool(final Module module, final Application app) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                // initAll never passes a null module here, but this check also covers direct
                // callers of this public method.
                if (module != null) {
                    module.init(app);
                }
            }
        });
    }

    /**
     * Runs the module's init through ThreadUtils.runOnMainThread.
     * @param module the module which to be run
     * @param app the application passed to the module
     */
    public static void initOnWorker(final Module module, final Application app) {
        ThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // As in initOnPool, a null module is ignored instead of failing inside the posted
                // runnable.
                if (module != null) {
                    module.init(app);
                }
            }
        });
    }

}
