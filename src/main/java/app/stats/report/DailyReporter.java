/*
 * Keeps a once-a-day reset of two counters held in PrefsStore2, and sends ad details to an event
 * tracker. reportDaily compares today's formatted date with a stored date. When they differ, it
 * logs two stored counters, writes zero under two counter keys and stores today's date.
 * reportAdInfo adds three fields from an AdController to the shared BaseAdInfo.adInfoMap, logs the
 * map and sends it as one tracked event.
 */
package app.stats.report;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.manager.AdController;
import app.ads.sdk.runtime.SdkManager;
import app.cache.util.AppLog;
import app.cache.util.EventTracker;
import app.cache.util.PrefsStore2;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 上报数据
 * 1、日活跃
 * 2、广告信息
 */

public class DailyReporter {
    /**
     * 每天上报数据，日期变化后重置计数
     */
    public static void reportDaily() {
        SimpleDateFormat sdf_current_day = new SimpleDateFormat(StringDecoder2.decode(new byte[]{}, 235));
        String current_date = sdf_current_day.format(new Date());
        String daily_date = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 61), "");
        // A missing stored date reads back as the empty default, so the first run also takes this
        // branch; the date pattern sets how fine a "day" is.
        if (!current_date.equals(daily_date)) {
            String daily_count = StringDecoder2.decode(new byte[]{}, 127) + PrefsStore2.getInt(StringDecoder2.decode(new byte[]{}, 99), 0) + StringDecoder.decode(new byte[]{}, 77) + PrefsStore2.getInt(StringDecoder.decode(new byte[]{}, 66), 0);

            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 186), daily_count);

            PrefsStore2.putInt(StringDecoder2.decode(new byte[]{}, 245), 0);
            PrefsStore2.putInt(StringDecoder2.decode(new byte[]{}, 87), 0);
            // The clock is read a second time instead of reusing current_date, so close to a day
            // boundary the stored value can differ from the one just compared.
            String today_date = sdf_current_day.format(new Date());
            PrefsStore2.putString(StringDecoder2.decode(new byte[]{}, 41), today_date);
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 27));
        }
    }

    /**
     * 上报广告信息
     */
    public static void reportAdInfo(AdController controller) {
        // The map is static and shared, so the puts below change it for every other holder and
        // replace any earlier values under the same keys; a null map skips reporting entirely.
        HashMap<String, String> infoMap = BaseAdInfo.adInfoMap;
        if (infoMap != null) {
            String hashId = controller.getHashId();
            infoMap.put(StringDecoder.decode(new byte[]{}, 50), hashId);
            // String.valueOf turns the offer id into text, so the map holds only strings.
            String offerId = String.valueOf(controller.getOfferId());
            infoMap.put(StringDecoder.decode(new byte[]{}, 230), offerId);
            String appName = controller.getAppName();
            infoMap.put(StringDecoder2.decode(new byte[]{}, 25), appName);
            String data = StringDecoder.decode(new byte[]{}, 89) + infoMap;
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 9), data);

            // The context is fetched from SdkManager at call time.
            EventTracker.trackEvent(SdkManager.getSharedInstance().getActiveContext(), StringDecoder2.decode(new byte[]{}, 246), infoMap);
        }
    }
}
