/*
 * A static initializer tries once to load the provider class, create an instance and find its
 * three getters. If a step throws, the fields set before it keep their values and the rest stay
 * null. Each getter calls invoke with one cached method. invoke gives null when the provider or
 * the method is missing, when the call returns null, or when it throws.
 */
package ad.reflect;

import android.content.Context;

import ad.net.AdLogger2;

import java.lang.reflect.Method;

// The system device-id provider, its class and getters looked up once by reflection.
public class SdkMethodCache {
    public static final String TAG = "SdkMethodCache";

    public static Object provider;
    public static Method primaryMethod;
    public static Method secondaryMethod;
    public static Method tertiaryMethod;

    static {
        try {
            // Runs once per process, when the class is first used.
            Class<?> clazz = Class.forName("com.android.id.impl.IdProviderImpl");
            provider = clazz.newInstance();
            primaryMethod = clazz.getMethod("getOAID", Context.class);
            secondaryMethod = clazz.getMethod("getVAID", Context.class);
            tertiaryMethod = clazz.getMethod("getAAID", Context.class);
        } catch (Exception e) {
            AdLogger2.error(TAG, "no id provider");
        }
    }

    public static String getPrimaryId(Context context) {
        return invoke(context, primaryMethod);
    }

    public static String getSecondaryId(Context context) {
        return invoke(context, secondaryMethod);
    }

    public static String getTertiaryId(Context context) {
        return invoke(context, tertiaryMethod);
    }

    /**
     * The result is cast to String, so a return of another type throws inside the try and ends in
     * null.
     */
    public static String invoke(Context context, Method method) {
        if (provider != null && method != null) {
            try {
                Object result = method.invoke(provider, context);
                if (result != null) {
                    return (String) result;
                }
            } catch (Exception e) {
                AdLogger2.errorWithThrowable(TAG, "invoke", e);
            }
        }
        return null;
    }
}
