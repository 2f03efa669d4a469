/*
 * Looks up the app's installer package name once, at construction. A failed lookup or a null
 * result leaves an empty string, which getInfo returns.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;

public class SourceInfo {
    private final String installer;

    public SourceInfo(Context context) {
        String name = null;
        try {
            name = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            Logger2.debug("SourceInfo", "installer: " + e.getMessage());
        }
        installer = name != null ? name : "";
    }

    public Object getInfo() {
        return installer;
    }
}
