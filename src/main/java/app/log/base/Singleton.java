/*
 * Keeps one lazily created instance per Singleton subclass in a static map keyed by its Class;
 * getInstance returns the cached instance or builds one through the class's no-argument
 * constructor and caches it.
 */
package app.log.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton
 */
public abstract class Singleton {
    public static final class InstanceHolder {
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<Class<? extends Singleton>, Singleton>();

        public static Map getInstances() {
            return instances;
        }
    }

    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> clazz) {
        if (InstanceHolder.getInstances().containsKey(clazz)) {
            return (Singleton) InstanceHolder.getInstances().get(clazz);
        }
        Singleton instance = null;
        try {
            // If either caught exception is thrown, the trace is printed, nothing is cached and
            // null is returned, so a later call tries again.
            instance = clazz.newInstance();
            InstanceHolder.getInstances().put(clazz, instance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return instance;
    }

}
