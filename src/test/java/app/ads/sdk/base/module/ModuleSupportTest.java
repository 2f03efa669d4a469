/*
 * Checks that a LifecycleService implementation placed in ExtensionRegistry reaches the module
 * slots when ModuleSupport initializes. It does this by recording which lifecycle callbacks the
 * app-state monitor forwards to it. The test swaps in its own implementation map, runs init,
 * drives the monitor's attach and start hooks, and compares the recorded order. tearDown puts the
 * earlier map back and reruns init, so later tests see the prior registry.
 */
package app.ads.sdk.base.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.ixvedor.ExtensionRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.core.service.api.module.spi.LifecycleService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleSupportTest {

    /**
     * Records each callback as a short tag in call order, so a test can compare the whole sequence
     * as one list string.
     */
    static final class Recorder implements LifecycleService {
        final ArrayList<String> calls = new ArrayList<>();

        public void onTerminate() { calls.add("terminate"); }
        public void onApplicationAttach(Application a, Context c) { calls.add("attach"); }
        public void onApplicationCreate(Application a) { calls.add("create"); }
        public void initialize(Context c) { calls.add("start"); }
        public void onActivityCreate(Activity a) { calls.add("activityCreate"); }
        public void onActivityResume(Activity a) { calls.add("resume"); }
        public void onActivityPause(Activity a) { calls.add("pause"); }
        public void onActivityDestroy(Activity a) { calls.add("destroy"); }
    }

    /**
     * Keeps what the registry's put returned when the test installed its own map, so tearDown can
     * put that value back.
     */
    SparseArray<Object> registered;

    @After
    public void tearDown() {
        // The registry is restored before init runs again, because init reads the registry to fill
        // the slots.
        ExtensionRegistry.registry.put(LifecycleService.class, registered);
        ModuleSupport.instance.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void registriesFillTheModuleSlots() {
        Recorder recorder = new Recorder();
        SparseArray<Object> impls = new SparseArray<>();
        // Key 0 is the only entry, so the recorder is the single implementation init can pick up.
        impls.put(0, recorder);
        registered = ExtensionRegistry.registry.put(LifecycleService.class, impls);

        ModuleSupport.instance.init(RuntimeEnvironment.getApplication());

        ModuleHolder.appStateMonitor.onAttachBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        ModuleHolder.appStateMonitor.onStart(RuntimeEnvironment.getApplication());
        // Only attach and start appear, because onAttachBaseContext reaches onApplicationAttach
        // and onStart reaches initialize, and no activity callbacks were driven.
        assertEquals("[attach, start]", recorder.calls.toString());
    }
}
