/*
 * Checks that DeviceIdManager produces a UUID that stays the same across instances. The first
 * instance generates and stores it. A second instance, reading the same preferences, returns the
 * stored device id and regenerates an equal UUID.
 */
package app.device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.cache.util.Base64Codec;
import app.main.FreshPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceIdManagerTest {

    @Test
    public void generatesAStableNameBasedUuidAndReadsItsSourceBackFromTheStore() {
        FreshPrefs.init(RuntimeEnvironment.getApplication());
        DeviceIdManager ids = new DeviceIdManager();
        ids.generateUuid();
        // Passing the string through UUID.fromString and back proves it is a well-formed UUID in
        // canonical form.
        assertEquals(ids.uuid, UUID.fromString(ids.uuid).toString());

        DeviceIdManager again = new DeviceIdManager();
        // The stored device id is what Base64Codec.call returns for the first instance's source
        // bytes.
        assertEquals(Base64Codec.call(ids.source.getBytes()), again.getDeviceId());
        again.generateUuid();
        assertEquals(ids.uuid, again.uuid);
        // An empty string is rejected, while the generated UUID is accepted.
        assertFalse(ids.isValidUuid(""));
        assertTrue(ids.isValidUuid(ids.uuid));
    }
}
