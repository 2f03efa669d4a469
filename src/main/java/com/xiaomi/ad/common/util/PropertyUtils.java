package com.xiaomi.ad.common.util;

import java.lang.reflect.Method;

public class PropertyUtils {

    public static String getProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            MLog.e("PropertyUtils", "getProperty", e);
            return "";
        }
    }
}
