/*
 * Finds the get(String) method on the first call, caches it in a static field and reuses it for
 * every key. callStaticOr adds a default value on top.
 */
package ad.reflect;

import android.text.TextUtils;

import ad.net.AdLogger2;

import java.lang.reflect.Method;

// Reads system properties through android.os.SystemProperties by reflection.
public class ReflectInvoker {
    public static final String TAG = "ReflectInvoker";

    public static Method getMethod;

    public static String callStatic(String key) {
        try {
            if (getMethod == null) {
                getMethod = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            }
            // Any failure, including a missing class or method, is logged and gives null.
            return (String) getMethod.invoke(null, key);
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(TAG, "get " + key, e);
            return null;
        }
    }

    public static String callStaticOr(String key, String def) {
        String value = callStatic(key);
        // A null or empty value falls back to def.
        return TextUtils.isEmpty(value) ? def : value;
    }
}
