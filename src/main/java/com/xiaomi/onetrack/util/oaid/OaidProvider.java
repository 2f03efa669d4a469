/*
 * Singleton holding an OAID string set by callers. A null value becomes an empty string, and
 * volatile makes each new value visible to reading threads.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

public class OaidProvider {
    private static final OaidProvider instance = new OaidProvider();
    private volatile String oaid = "";

    public static OaidProvider getInstance() {
        return instance;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid != null ? oaid : "";
    }

    public String getOaid(Context context) {
        return oaid;
    }
}
