package app.sdk.core.base.service;

import android.util.SparseArray;

import java.util.HashMap;

/** A registry of service implementations: each service interface to its implementations by index. */
public interface ServiceMapProvider {
    HashMap<Class, SparseArray<Object>> getServiceMap();
}
