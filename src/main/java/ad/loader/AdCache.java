package ad.loader;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

// The ads handed to the SDK's own screens by id (landing page, reward video).
public final class AdCache {

    public static final ConcurrentHashMap<Long, BaseAdInfo> ads = new ConcurrentHashMap<>();

    public static void put(long id, BaseAdInfo adInfo) {
        if (adInfo != null) {
            ads.put(id, adInfo);
        }
    }

    public static BaseAdInfo get(long id) {
        return ads.get(id);
    }

    public static BaseAdInfo remove(long id) {
        return ads.remove(id);
    }
}
