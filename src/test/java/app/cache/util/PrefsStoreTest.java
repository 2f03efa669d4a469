/*
 * Checks PrefsStore's module-scoped values and its JSON nested-map storage. An int and a boolean
 * stored under different modules read back, and a key under another module is absent. A map of
 * maps round-trips through putJsonMap and getNestedMap.
 */
package app.cache.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrefsStoreTest {

    @Test
    public void keepsValuesPerModuleAndNestedMaps() {
        // The static prefs are cleared before init, so init runs against this test's application.
        PrefsStore.prefs = null;
        PrefsStore.init(RuntimeEnvironment.getApplication());
        PrefsStore.putInt("dialog", "layoutMode", 2);
        PrefsStore.putBoolean("health", "flag", true);
        assertEquals(2, PrefsStore.getInt("dialog", "layoutMode", 0));
        assertTrue(PrefsStore.getBoolean("health", "flag", false));
        // The same key "layoutMode" under "other" is absent, so keys are kept apart by module.
        assertFalse(PrefsStore.contains("other", "layoutMode"));

        HashMap<String, HashMap<String, String>> map = new HashMap<>();
        HashMap<String, String> inner = new HashMap<>();
        inner.put("k", "v");
        map.put("slot", inner);
        PrefsStore.putJsonMap("nested", map);
        assertEquals("v", PrefsStore.getNestedMap("nested").get("slot").get("k"));
        // getNestedMap returns null, not an empty map, for a key never written.
        assertNull(PrefsStore.getNestedMap("none"));
    }
}
