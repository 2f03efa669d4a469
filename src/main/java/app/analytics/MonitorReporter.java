/*
 * Reports ad events to analytics and attaches third-party monitor URLs to each action. reportAsync
 * runs on a background executor: it builds the action with the ad's pass-back detail, lets
 * reportMonitors attach the monitor URLs for the event, then sends it. Only click URLs go through
 * appendParams and replaceMacros, which rewrite a JSON query parameter using AdTrackParams values.
 * Events other than click, view, video start, pause and finish get no monitor URLs. Failures in
 * parsing or encoding are swallowed, leaving the URL as it was.
 */
package app.analytics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import ad.net.AdLogger2;
import ad.net.ThreadPools;
import ad.reflect.DeviceInfo;
import app.net.info.UrlParamUtils;
import text.codec.internal.core.util.StringDecoder;
import text.codec.internal.core.util.StringDecoder2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MonitorReporter<T extends BaseAdInfo> extends AnalyticsTracker {
    public MonitorReporter(Context context, String trackerId) {
        super(context, trackerId);
    }

    /**
     * Sends with no track params, so click URLs keep their macros unchanged.
     */
    public void report(AdEvent adEvent, T adInfo) {
        reportAsync(adEvent, adInfo, null);
    }

    public void reportAsync(final AdEvent adEvent, final T adInfo, final AdTrackParams adTrackParams) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null adInfo still produces an action, just without detail and without monitor
                // URLs.
                String adDetail = adInfo != null ? adInfo.getAdPassBack() : null;
                AdAction ac = buildAction(actionName, adEvent, adTrackParams, adDetail);
                // Monitors must be attached before track, because the action is sent as it stands
                // at that point.
                reportMonitors(ac, adEvent, adTrackParams, adInfo);
                track(ac);
            }
        });
    }

    /**
     * Picks the monitor URL list and a log label for the event; nothing is attached when adInfo is
     * null or the list is null or empty.
     */
    public void reportMonitors(AdAction ac, AdEvent adEvent, AdTrackParams adTrackParams, T adInfo) {
        if(adInfo == null) {
            return;
        }
        List<String> urls = null;
        String event = "";
        // Only the click branch rewrites its URLs with the track params; the other events pass
        // their URLs through untouched.
        if(adEvent == AdEvent.CLICK) {
            event = StringDecoder2.decode(new byte[] {}, 42);
            urls = adInfo.getClickMonitorUrls();
            urls = appendParams(adTrackParams, urls);
        } else if(adEvent == AdEvent.VIEW) {
            event = StringDecoder2.decode(new byte[] {}, 162);
            urls = adInfo.getViewMonitorUrls();
        } else if(adEvent == AdEvent.VIDEO_START) {
            event = StringDecoder2.decode(new byte[] {}, 234);
            urls = adInfo.getPlayMonitorUrls();
        } else if(adEvent == AdEvent.VIDEO_PAUSE) {
            event = StringDecoder.decode(new byte[] {}, 111);
            urls = adInfo.getStopMonitorUrls();
        } else if(adEvent == AdEvent.VIDEO_FINISH) {
            event = StringDecoder.decode(new byte[] {}, 181);
            urls = adInfo.getFinishMonitorUrls();
        }
        // The URL list is logged as JSON alongside the event label before being attached.
        if(urls != null && urls.size() > 0) {
            String msg = StringDecoder.decode(new byte[] {}, 172) + event + StringDecoder2.decode(new byte[] {}, 41) + GsonHolder.b().toJson(urls);
            AdLogger2.info(StringDecoder.decode(new byte[] {}, 74), msg);
            ac.addAdMonitor(urls);
        }
    }

    /**
     * Returns the original list when params or urls is null; otherwise a new list with each URL
     * rewritten.
     */
    public final List<String> appendParams(AdTrackParams params, List<String> urls) {
        if(params == null || urls == null) {
            return urls;
        }
        List<String> newUrls = new ArrayList<String>();
        for(int i=0 ; i<urls.size() ; i++) {
            String url = urls.get(i);
            // Null or empty URLs are dropped, so the returned list can be shorter than the input.
            if(!TextUtils.isEmpty(url)) {
                url = replaceMacros(url, params);
                newUrls.add(url);
            }
        }
        return newUrls;
    }
    // Rewrites the JSON map held in a query parameter of the URL, filling each entry with a value taken from the params.
    public final String replaceMacros(String url, AdTrackParams params) {
        String json = null;
        try {
            // A URL that fails to parse, or lacks the parameter, leaves json empty and the URL is
            // returned unchanged.
            json = Uri.parse(url).getQueryParameter(StringDecoder.decode(new byte[] {}, 158));
        } catch (Exception e) {}
        if(TextUtils.isEmpty(json)) {
            return url;
        }
        Map<String,String> jsonMap = null;
        try {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<LinkedHashMap<String,String>>(){}.getType();
            // A LinkedHashMap keeps the entries in their JSON order, and the rewritten map below
            // keeps that order too.
            jsonMap = gson.fromJson(json, type);
        } catch (Exception e) {}
        // Malformed JSON is caught above and leaves jsonMap null, so the URL is kept as is.
        if(jsonMap == null) {
            return url;
        }
        Map<String,String> macroJsMap = new LinkedHashMap<String,String>();
        for(Map.Entry<String,String> e : jsonMap.entrySet()) {
            if(e == null) {
                continue;
            }
            String adJsMacro = e.getKey();
            String adNativeMacro = e.getValue();
            // Entries with an empty key or value are dropped from the rewritten map, not copied
            // through.
            if(TextUtils.isEmpty(adJsMacro) || TextUtils.isEmpty(adNativeMacro)) {
                continue;
            }
            // Values that match no known macro are sent as -999.
            int originValue = -999;
            // Branches are tested in order and the first value containing a known marker wins.
            // Every matched value is passed through pxToDp, not only size values. For example, a
            // value matching no marker, under key "a", becomes "a":"-999".
            if (adNativeMacro.contains(StringDecoder.decode(new byte[] {}, 52))) {
                originValue = params.actionType;
                originValue = DeviceInfo.pxToDp(context, originValue);
            } else if (adNativeMacro.contains(StringDecoder2.decode(new byte[] {}, 67))) {
                originValue = params.adPosition;
                originValue = DeviceInfo.pxToDp(context, originValue);
            } else if(adNativeMacro.contains(StringDecoder2.decode(new byte[] {}, 253))) {
                originValue = params.playType;
                originValue = DeviceInfo.pxToDp(context, originValue);
            } else if(adNativeMacro.contains(StringDecoder2.decode(new byte[] {}, 63))) {
                originValue = params.viewType;
                originValue = DeviceInfo.pxToDp(context, originValue);
            } else if(adNativeMacro.contains(StringDecoder2.decode(new byte[] {}, 3))) {
                originValue = params.sourceType;
                originValue = DeviceInfo.pxToDp(context, originValue);
            } else if(adNativeMacro.contains(StringDecoder2.decode(new byte[] {}, 143))) {
                originValue = params.adSize;
                originValue = DeviceInfo.pxToDp(context, originValue);
            } else if(adNativeMacro.contains(StringDecoder2.decode(new byte[] {}, 21))) {
                originValue = params.retryCount;
                originValue = DeviceInfo.pxToDp(context, originValue);
            } else if(adNativeMacro.contains(StringDecoder.decode(new byte[] {}, 184))) {
                originValue = params.durationSec;
                originValue = DeviceInfo.pxToDp(context, originValue);
            }
            // Each kept key maps to the chosen number as a string, so the new JSON has string
            // values only.
            macroJsMap.put(adJsMacro, String.valueOf(originValue));
        }
        String adMacroJson = "";
        try {
            // If encoding fails, adMacroJson stays empty and the parameter is replaced with an
            // empty value.
            adMacroJson = URLEncoder.encode(GsonHolder.b().toJson(macroJsMap), StringDecoder.decode(new byte[] {}, 220));
        } catch (Exception e) {}
        // The parameter name here is decoded with its own call and key, separate from the lookup
        // at the top of the method.
        url = UrlParamUtils.replaceParam(url, StringDecoder.decode(new byte[] {}, 177), adMacroJson);
        return url;
    }
}
