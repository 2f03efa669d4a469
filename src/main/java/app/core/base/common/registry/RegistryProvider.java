package app.core.base.common.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** A registry of service implementations: each service interface to its implementations by index. */
public interface RegistryProvider {
    HashMap<Class, SparseArray<Object>> getRegistry();
}
