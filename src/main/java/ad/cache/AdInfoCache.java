/*
 * Keeps a list of cached ad entries as JSON text in a lazily created PrefsStore, alongside a
 * stored count and a last-update time. saveAds and removeAd both follow the same steps: read the
 * list through loadAds, change it, then write the JSON and its size back. Every method reaches the
 * store through getStore, so the static field is created on first use and then shared. The count
 * and the update time read as 0 when nothing is stored.
 */
package ad.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import ad.net.AdLogger2;
import ad.net.PrefsStore;
import strings.codec.decode.common.base.StringDecoder;
import strings.codec.decode.common.base.StringDecoder2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdInfoCache {
    public static PrefsStore store;

    public static boolean isStoreEmpty() {
        return getStoredCount() == 0;
    }

    /**
     * With replace set, stored entries whose id matches an incoming one are removed before every
     * incoming entry is appended, so a stored ad with id 7 is swapped for the new copy; without
     * replace both copies stay. If nothing loads, the caller's own list becomes the result and is
     * sorted in place. Null or empty input writes nothing.
     */
    public static void saveAds(List<CachedAdInfo> ads, boolean replace) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        List<CachedAdInfo> result = loadAds();
        if (result == null) {
            result = ads;
        } else {
            if (replace) {
                List<CachedAdInfo> tmpList = new ArrayList<>();
                for (CachedAdInfo ad : ads) {
                    int index = indexOfAd(result, ad);
                    if (index != -1) {
                        tmpList.add(result.get(index));
                    }
                }
                result.removeAll(tmpList);
            }
            result.addAll(ads);
        }
        // 时间升序排序
        Collections.sort(result, new Comparator<CachedAdInfo>() {
            @Override
            public int compare(CachedAdInfo a1, CachedAdInfo a2) {
                // Compares explicitly instead of subtracting longs into an int, and
                // Collections.sort is stable, so equal timestamps keep their insertion order.
                if (a1.getTimestamp() == a2.getTimestamp()) return 0;
                return (a1.getTimestamp() < a2.getTimestamp()) ? -1 : 1;
            }
        });
        // The count is written as a separate int, so isStoreEmpty can read it without parsing the
        // JSON.
        getStore().putString(StringDecoder2.decode(new byte[]{}, 66), GsonHolder.b().toJson(result));
        getStore().putInt(StringDecoder2.decode(new byte[]{}, 5), result.size());
    }

    // Position of the entry with the same id, or -1 if there is none.
    public static int indexOfAd(List<CachedAdInfo> ads, CachedAdInfo ad) {
        for (int i = 0; i < ads.size(); i++) {
            CachedAdInfo a = ads.get(i);
            if (a != null && a.getId() == ad.getId()) {
                return i;
            }
        }
        return -1;
    }

    public static int getStoredCount() {
        return getStore().getInt(StringDecoder.decode(new byte[]{}, 64), 0);
    }

    public static long getLastUpdateTime() {
        return getStore().getLong(StringDecoder2.decode(new byte[]{}, 145), 0);
    }

    /**
     * Because saveAds keeps the list in ascending timestamp order, this returns the oldest
     * non-null entry; a list of only nulls gives null.
     */
    public static CachedAdInfo getFirstAd() {
        List<CachedAdInfo> result = loadAds();
        if (result == null || result.isEmpty()) return null;

        int index = -1;
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i) != null) {
                index = i;
                break;
            }
        }
        if (index == -1) return null;
        return result.get(index);
    }

    public static PrefsStore getStore() {
        if (store == null) {
            store = new PrefsStore(StringDecoder.decode(new byte[]{}, 13));
        }
        return store;
    }

    public static void clearStore() {
        getStore().clear();
    }

    public static List<CachedAdInfo> loadAds() {
        // Null means either nothing is stored or the JSON failed to parse (the failure is logged);
        // callers treat both as an empty cache.
        String adsInfoStr = getStore().getString(StringDecoder.decode(new byte[]{}, 198), null);
        if (TextUtils.isEmpty(adsInfoStr)) return null;
        List<CachedAdInfo> ret = null;
        try {
            ret = GsonHolder.b().fromJson(adsInfoStr, new TypeToken<List<CachedAdInfo>>() {}.getType());
        } catch (Exception e) {
            AdLogger2.error(StringDecoder2.decode(new byte[]{}, 74), e.getMessage());
        }
        return ret;
    }

    public static void removeAd(CachedAdInfo ad) {
        // When the stored count is non-zero but no list can be loaded, a count of 0 is written. An
        // id that is not in the list leaves the store untouched.
        if (isStoreEmpty()) return;
        List<CachedAdInfo> result = loadAds();
        if (result == null || result.isEmpty()) {
            getStore().putInt(StringDecoder.decode(new byte[]{}, 115), 0);
            return;
        }
        int index = indexOfAd(result, ad);
        if (index == -1) return;

        result.remove(index);
        getStore().putString(StringDecoder.decode(new byte[]{}, 75), GsonHolder.b().toJson(result));
        getStore().putInt(StringDecoder2.decode(new byte[]{}, 206), result.size());
    }

    public static void setLastUpdateTime(long lastUpdateTime) {
        getStore().putLong(StringDecoder2.decode(new byte[]{}, 65), lastUpdateTime);
    }
}
