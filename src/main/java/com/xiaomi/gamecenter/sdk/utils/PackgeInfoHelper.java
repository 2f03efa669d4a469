/*
 * Singleton that maps package names to AccountType in a thread-safe map.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.util.concurrent.ConcurrentHashMap;

public class PackgeInfoHelper {
    private static final PackgeInfoHelper INSTANCE = new PackgeInfoHelper();
    private final ConcurrentHashMap<String, AccountType> accountTypes = new ConcurrentHashMap<>();

    public static PackgeInfoHelper getInstance() {
        return INSTANCE;
    }

    public void setAccountType(String packageName, AccountType type) {
        // Null names or types are ignored, and a repeated name replaces its type.
        if (packageName != null && type != null) {
            accountTypes.put(packageName, type);
        }
    }

    public AccountType getAccountType(String packageName) {
        // Returns null for a null or unknown package.
        return packageName == null ? null : accountTypes.get(packageName);
    }
}
