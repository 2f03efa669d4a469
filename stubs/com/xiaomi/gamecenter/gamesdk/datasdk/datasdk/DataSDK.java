// Stand-in for the game data SDK: it keeps the header and trace id it is given; nothing is sent.
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;

import java.util.UUID;

public class DataSDK {

    public interface IHeaderCallback {
        void onHeader(HBean header);
    }

    private static HBean header;
    private static IHeaderCallback headerCallback;
    private static String traceId;
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initHeader(IHeaderCallback callback) {
        headerCallback = callback;
    }

    public static void initDataSDK(Application application, HBean hBean) {
        header = hBean;
    }

    public static synchronized HBean getHeader() {
        if (header == null) {
            header = new HBean();
        }
        return header;
    }

    public static void updataTraceId() {
        traceId = UUID.randomUUID().toString();
    }
}
