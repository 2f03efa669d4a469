// Stand-in for the ad SDK's shared (system) file cache service, which is absent here: every push and fetch fails.
package com.miui.zeus.mimo.sdk.server.cache;

import android.app.Application;

public class MsaDiskLruCacheProxyService {

    public static final int RESULT_UNAVAILABLE = -1;

    public MsaDiskLruCacheProxyService(Application application) {
    }

    public int a(String key) {
        return RESULT_UNAVAILABLE;
    }

    public int b(String key) {
        return RESULT_UNAVAILABLE;
    }
}
