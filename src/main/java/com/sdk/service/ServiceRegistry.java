/*
 * Registers service implementations in a static map built once when the class loads. Each
 * interface class maps to a SparseArray with one instance at key 0, and getServiceMap gives every
 * caller the same shared map.
 */
package com.sdk.service;

import android.util.SparseArray;

import app.sdk.core.base.service.api.SdkServiceApi;
import app.sdk.core.base.service.config.IntConfigReader;
import app.sdk.core.base.service.ServiceMapProvider;
import app.sdk.impl.IntConfigReaderImpl;
import sdk.adapter.AnalyticsServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceMapProvider {
    /**
     * The map is public and mutable, so entries added or removed elsewhere are seen by every
     * caller of getServiceMap.
     */
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<Class, SparseArray<Object>>();

    static {
        // Config
        SparseArray<Object> configServiceDefine = new SparseArray<Object>();
        configServiceDefine.put(0, new IntConfigReaderImpl());
        serviceMap.put(IntConfigReader.class, configServiceDefine);

        SparseArray<Object> analyticsServiceDefine = new SparseArray<Object>();
        analyticsServiceDefine.put(0, new AnalyticsServiceImpl());
        serviceMap.put(SdkServiceApi.class, analyticsServiceDefine);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return serviceMap;
    }
}
