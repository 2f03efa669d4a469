package com.ixvedor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.sdk.base.module.ModuleSupport;
import app.core.base.common.registry.service.PluginService;
import app.plugin.lifecycle.PluginServiceImpl;
import app.sdk.core.base.service.config.IntConfigReader;
import app.sdk.impl.IntConfigReaderImpl;
import app.sdk.service.SdkServiceImpl;
import lib.platform.core.base.service.api.SdkService;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExtensionRegistryTest {

    @Test
    public void registriesServeTheirImplementations() {
        ModuleSupport.instance.init(RuntimeEnvironment.getApplication());
        assertTrue(ModuleSupport.instance.get(SdkService.class) instanceof SdkServiceImpl);
        assertTrue(ModuleSupport.instance.get(IntConfigReader.class) instanceof IntConfigReaderImpl);
        assertTrue(ModuleSupport.instance.get(PluginService.class) instanceof PluginServiceImpl);
    }
}
