/*
 * Supplies a one-entry registry through RegistryProvider: PluginService maps to a SparseArray
 * holding a single PluginServiceImpl at index 0, built once at class load and returned as the same
 * static map on every getRegistry call.
 */
package com.service;

import android.util.SparseArray;

import app.core.base.common.registry.RegistryProvider;
import app.core.base.common.registry.service.PluginService;
import app.plugin.lifecycle.PluginServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements RegistryProvider {
    public final static HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> implementations = new SparseArray<>();
        implementations.put(0, new PluginServiceImpl());
        registry.put(PluginService.class, implementations);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return registry;
    }
}
