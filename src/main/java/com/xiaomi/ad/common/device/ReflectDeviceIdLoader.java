/*
 * Obtains a device identifier from a class that is looked up by reflection when this class loads.
 * The static initializer resolves that class, creates one shared instance, and checks for four
 * methods that take a Context, keeping only the second as targetMethod. A failure is logged, and
 * the fields keep whatever was set before the exception. getDeviceId forwards to invokeDeviceId,
 * which returns null whenever the instance or the method is missing.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;

import stringprotect.runtime.codec.internal.decode.StringDecoder;
import stringprotect.runtime.codec.internal.decode.StringDecoder2;

import java.lang.reflect.Method;

public class ReflectDeviceIdLoader {

    /**
     * The shared receiver for every invocation; it stays null if the class cannot be found or
     * instantiated.
     */
    public static Object targetInstance;
    public static Class<?> targetClass;

    public static Method targetMethod;

    // Loads the provider class by reflection and checks that its methods exist
    static {
        try {
            String classStr = StringDecoder2.decode(new byte[]{}, 224);
            targetClass = Class.forName(classStr);
            targetInstance = targetClass.newInstance();
            String methodStr = StringDecoder2.decode(new byte[]{}, 209);
            // This lookup only proves the method exists and its result is discarded; a missing
            // method throws NoSuchMethodException, which ends the block.
            targetClass.getMethod(methodStr, Context.class);
            String methodStr2 = StringDecoder2.decode(new byte[]{}, 160);
            targetMethod = targetClass.getMethod(methodStr2, Context.class);
            // From here on, a failure is caught after targetInstance and targetMethod are both
            // set, so getDeviceId can still work.
            String methodStr3 = StringDecoder.decode(new byte[]{}, 203);
            targetClass.getMethod(methodStr3, Context.class);
            String methodStr4 = StringDecoder.decode(new byte[]{}, 255);
            targetClass.getMethod(methodStr4, Context.class);
        } catch (Exception e) {
            // Catching here keeps an exception from escaping the static initializer, so class
            // loading still succeeds.
            MLog.e(StringDecoder.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 19), e);
        }
    }


    public static String getDeviceId(Context context) {
        return invokeDeviceId(context, targetMethod);
    }



    /**
     * The result is cast to String, so a non-String return throws ClassCastException, which is
     * caught and logged and gives null.
     */
    public static String invokeDeviceId(Context context, Method targetMethod) {
        if (targetInstance != null && targetMethod != null) {
            try {
                Object result = targetMethod.invoke(targetInstance, context);
                if (result != null) {
                    return (String) result;
                }
            } catch (Exception e) {
                MLog.e(StringDecoder.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 217), e);
            }
        }

        return null;
    }
}
