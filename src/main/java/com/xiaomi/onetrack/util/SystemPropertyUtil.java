/*
 * Reads an Android system property through reflection on the hidden SystemProperties class; any
 * failure returns the given default.
 */
package com.xiaomi.onetrack.util;

public class SystemPropertyUtil {

    public static String get(String key, String def) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
