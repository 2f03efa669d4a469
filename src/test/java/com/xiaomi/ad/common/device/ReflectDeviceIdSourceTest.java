package com.xiaomi.ad.common.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReflectDeviceIdSourceTest {

    // The two system properties that mark the provider and its class name are hidden strings (""): it counts as
    // supported once the device sets that property, and the lookup of its class by the hidden name finds none.
    @Test
    public void supportedOnlyWhenTheDeviceSetsItsPropertiesAndThenStopsAtTheHiddenClassName() {
        assertFalse(ReflectDeviceIdSource.isSupported());
        ShadowSystemProperties.override("", "1");
        assertTrue(ReflectDeviceIdSource.isSupported());

        assertNull(new ReflectDeviceIdSource().getDeviceId(RuntimeEnvironment.getApplication()));
        assertNull(ReflectDeviceIdLoader.targetClass);
    }
}
