// Stand-in for the game data SDK: it keeps the header, trace id, pages and events it is given; nothing is sent.
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataSDK {

    public interface IHeaderCallback {
        void onHeader(HBean header);
    }

    public static final List<PageBean> pages = new CopyOnWriteArrayList<>();
    public static final List<EventBean> events = new CopyOnWriteArrayList<>();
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

    public static void addPage(PageBean page) {
        pages.add(page);
    }

    public static void addEvent(EventBean event) {
        events.add(event);
    }
}
