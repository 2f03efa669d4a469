package com.xiaomi.ad.common.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReflectDeviceIdSourceTest {

    @Test
    public void noProviderGivesNoId() {
        DeviceIdSource source = new ReflectDeviceIdSource();
        assertFalse(ReflectDeviceIdSource.isSupported());
        assertNull(source.getDeviceId(RuntimeEnvironment.getApplication()));
    }
}
