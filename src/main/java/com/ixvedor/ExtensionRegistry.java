/*
 * Builds, once at class load, a fixed table that maps three service types to their implementation
 * instances and hands it out through the RegistryProvider contract. Each type gets its own
 * SparseArray with one instance at index 0, and getRegistry returns that same static map rather
 * than a copy.
 */
package com.ixvedor;

import android.util.SparseArray;

import app.core.base.common.registry.RegistryProvider;
import app.core.lib.base.bootstrap.runtime.AppRuntime;
import app.core.service.api.module.spi.LifecycleService;
import app.idcard.PopupServiceImpl;
import app.lifecycle.impl.AppLifecycleImpl;
import app.sdk.service.SdkServiceImpl;
import lib.platform.core.base.service.api.SdkService;

import java.util.HashMap;

public final class ExtensionRegistry implements RegistryProvider {
    /**
     * Each value is a SparseArray keyed by int slot; every type registered here uses slot 0 only.
     */
    public final static HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> implementations = new SparseArray<>();
        implementations.put(0, new SdkServiceImpl());
        registry.put(SdkService.class, implementations);

        SparseArray<Object> runtimes = new SparseArray<>();
        runtimes.put(0, new PopupServiceImpl());
        registry.put(AppRuntime.class, runtimes);

        SparseArray<Object> lifecycles = new SparseArray<>();
        lifecycles.put(0, new AppLifecycleImpl());
        registry.put(LifecycleService.class, lifecycles);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return registry;
    }
}
