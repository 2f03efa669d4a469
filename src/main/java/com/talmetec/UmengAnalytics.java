/*
 * Forwards the app's analytics calls to Umeng: init starts UmengStats, pay goes to UMGameAgent,
 * and the map-based event builds the upload. That event copies the caller's map, adds device
 * identifiers, and picks an order identifier by matching the event name against six names; when
 * that identifier is non-empty, the event is sent under names composed from map values and the
 * identifier, otherwise under its own name. The single-string event overloads and the Activity
 * callbacks do nothing.
 */
package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.info.DeviceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import app.core.analytics.ReportClient;
import app.cache.util.AppLog;
import sdk.adapter.umeng.UmengStats;
import app.util.text.codec.strings.ByteDecoder;
import app.util.text.codec.strings.StringDecoder;

import java.util.HashMap;

public class UmengAnalytics extends ReportClient {

    private static final String TAG = null;

    
    @Override
    public boolean init(Context context) {
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 175));
        UmengStats.init(context);
        return true;
    }
    
    @Override
    public void event(Context context, String eventName, HashMap<String, String> map) {
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 137), ByteDecoder.decode(new byte[]{}, 118) + eventName);

        //无论是否是交易统计，上传参数都是一样的
        HashMap metaValuesMap = new HashMap<>();
        // Stays empty for any name outside the six matched below, which sends the event under its
        // plain name at the end.
        String order_id = "";
        if (eventName.equals(ByteDecoder.decode(new byte[]{}, 227))) {
            order_id = StringDecoder.decode(new byte[]{}, 166);
        } else if (eventName.equals(ByteDecoder.decode(new byte[]{}, 239))) {
            order_id = ByteDecoder.decode(new byte[]{}, 166);
        } else if (eventName.equals(ByteDecoder.decode(new byte[]{}, 60))) {
            order_id = ByteDecoder.decode(new byte[]{}, 193);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 108))) {
            order_id = ByteDecoder.decode(new byte[]{}, 175);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 186))) {
            order_id = StringDecoder.decode(new byte[]{}, 139);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 161))) {
            order_id = StringDecoder.decode(new byte[]{}, 64);
        } else {
            order_id = "";
        }

        // One key is skipped outright; keys containing a marked substring with a non-empty value
        // are stored as Integer when they parse, else as the original string, so "12" becomes 12
        // and "1.5" stays "1.5".
        for (String key : map.keySet()) {

            if (StringDecoder.decode(new byte[]{}, 92).equals(key)) {
                continue;
            }

            String value = map.get(key);
            if (key.contains(ByteDecoder.decode(new byte[]{}, 224))
                    && !TextUtils.isEmpty(value)) {
                try {

                    metaValuesMap.put(key, Integer.valueOf(value));

                } catch (Exception e) {

                    metaValuesMap.put(key, value);

                }
            } else {
                metaValuesMap.put(key, value);
            }
        }

        // Three device identifiers are always added; the getOaidValue and getExtraId values are
        // added only when non-empty, so absent values leave no key.
        metaValuesMap.put(StringDecoder.decode(new byte[]{}, 100), DeviceUtils.getDeviceUuid());
        metaValuesMap.put(ByteDecoder.decode(new byte[]{}, 18), DeviceUtils.getAppId());
        metaValuesMap.put(StringDecoder.decode(new byte[]{}, 21), DeviceUtils.getHashedId());

        if (!TextUtils.isEmpty(DeviceUtils.getOaidValue())) {
            metaValuesMap.put(ByteDecoder.decode(new byte[]{}, 125), DeviceUtils.getOaidValue());
        }

        if (!TextUtils.isEmpty(DeviceUtils.getExtraId())) {
            metaValuesMap.put(ByteDecoder.decode(new byte[]{}, 65), DeviceUtils.getExtraId());
        }

        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 8), ByteDecoder.decode(new byte[]{}, 203) + eventName + StringDecoder.decode(new byte[]{}, 126) + order_id + StringDecoder.decode(new byte[]{}, 194) + metaValuesMap.toString());

        HashMap uploadParans = UmengStats.buildBaseParamsObject(metaValuesMap);
        // A non-empty order_id switches to composite event names; map.get returns null for a
        // missing key, which string concatenation turns into the text null.
        if (order_id.length() > 0) {
            // Only these three event names also send this extra event, ahead of the general one
            // below.
            if (eventName.equals(ByteDecoder.decode(new byte[]{}, 65)) || eventName.equals(ByteDecoder.decode(new byte[]{}, 182)) || eventName.equals(ByteDecoder.decode(new byte[]{}, 41))) {
                MobclickAgent.onEventObject(context, ByteDecoder.decode(new byte[]{}, 87) + map.get(StringDecoder.decode(new byte[]{}, 17)) + ByteDecoder.decode(new byte[]{}, 222) + order_id, uploadParans);
            }
            String paysource;
            // paysource is fixed when order_id contains the marker, and is otherwise read from the
            // caller's map.
            if (order_id.contains(ByteDecoder.decode(new byte[]{}, 119))) {
                paysource = ByteDecoder.decode(new byte[]{}, 184);
            } else {
                paysource = map.get(StringDecoder.decode(new byte[]{}, 253));
            }
            MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 47) + map.get(ByteDecoder.decode(new byte[]{}, 246)) + StringDecoder.decode(new byte[]{}, 21) + paysource + ByteDecoder.decode(new byte[]{}, 239) + order_id, uploadParans);
        } else {
            MobclickAgent.onEventObject(context, eventName, uploadParans);
        }
    }

    @Override
    public void event(Context context, String s) {
    }

    @Override
    public void event(Context context, String s, String s1) {
    }

    @Override
    public void pay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void pay(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, source);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
