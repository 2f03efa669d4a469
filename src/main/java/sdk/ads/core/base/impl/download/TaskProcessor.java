/*
 * Fetches ads for a record on a shared executor and reports the outcome to the record's owner.
 * enqueue hands the record to process on ThreadPools.executor; process sends it through
 * AdReportRequest, turns each returned item into a BaseAdInfo with Gson, and then calls either
 * onAdsLoaded or onError.
 */
package sdk.ads.core.base.impl.download;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.error.AdError;
import ad.listener.AdLoadListener;
import ad.listener.AdReportRequest;
import ad.net.AdLogger2;
import ad.net.AppGlobals;
import ad.net.ThreadPools;
import app.json.JsonRecord;
import app.json.JsonResponse;
import app.net.http.Result;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

// Runs an ad request off the main thread and hands the ads, or the error, to the record's owner.
public class TaskProcessor {
    public static final String TAG = "TaskProcessor";
    public static final String AD_URL = "";

    public void enqueue(final JsonRecord record) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                process(record);
            }
        });
    }

    public void process(JsonRecord record) {
        List<BaseAdInfo> ads = new ArrayList<>();
        // An exception here is only logged, and the ads parsed before it are kept: if item 2 of 5
        // fails, items 0 and 1 are still delivered.
        try {
            Result<JsonResponse> result = new AdReportRequest(AD_URL).fetch(AppGlobals.getAppContext(), record);
            if (result != null && result.isSuccess()) {
                JSONArray items = result.getValue().getItems();
                for (int i = 0; items != null && i < items.length(); i++) {
                    BaseAdInfo adInfo = GsonHolder.b().fromJson(items.getJSONObject(i).toString(), BaseAdInfo.class);
                    if (adInfo != null) {
                        ads.add(adInfo);
                    }
                }
            }
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(TAG, "request " + record.label, e);
        }
        AdLoadListener owner = record.owner;
        // Without an owner, the fetched result is dropped.
        if (owner == null) {
            return;
        }
        // A failed or null result, missing or zero items, and an early exception all end up here
        // and get ERROR_2001.
        if (ads.isEmpty()) {
            owner.onError(new AdError(MimoAdError.ERROR_2001));
        } else {
            owner.onAdsLoaded(ads);
        }
    }
}
