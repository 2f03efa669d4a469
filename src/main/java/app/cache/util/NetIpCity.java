/*
 * Holds an IP address and a city, both starting as empty strings, that fetch fills in
 * asynchronously. fetch issues a GET through the shared HttpClientManager, and its callback parses
 * the reply as JSON into the public fields. An empty reply or a parse failure only writes a log
 * line and leaves the earlier values in place. getIp and getCity return whatever the last
 * completed callback stored.
 */
package app.cache.util;

import android.text.TextUtils;

import org.json.JSONObject;

import net.jalvovia.client.HttpApi;
import net.jalvovia.client.HttpClientManager;
import net.jalvovia.client.HttpResponse;
import app.support.text.codec.decode.StringDecoder;
import app.support.text.codec.decode.StringDecoder2;

public class NetIpCity {
    public String ip;
    public String city;

    public static NetIpCity getInstance() {
        if(instance==null){
            instance=new NetIpCity();
        }
        return instance;
    }

    public static NetIpCity instance;
    public static String LOG_TAG = "NetIpCityUtils";
    public NetIpCity() {
        ip = "";
        city = "";
    }

    public String getIp() { return ip; }

    public void fetch() {
        HttpClientManager manager = HttpClientManager.getInstance();
        HttpApi.ResponseCallback callback = new HttpApi.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getContentType())) {
                    try {
                        // The JSON text is taken from response.getContentType(), the same value
                        // checked for emptiness above.
                        JSONObject json = new JSONObject(response.getContentType());
                        // getJSONObject throws when the nested object is missing, which skips both
                        // assignments and leaves ip and city as they were.
                        JSONObject infoJson = json.getJSONObject(StringDecoder.decode(new byte[]{}, 105));
                        // optString returns an empty string for a missing key, so a reply without
                        // this key blanks the field instead of keeping the old value.
                        ip = infoJson.optString(StringDecoder2.decode(new byte[]{}, 224));
                        // Unlike ip, city is read from the top-level object, not the nested one.
                        city = json.optString(StringDecoder.decode(new byte[]{}, 152));
                    } catch (Exception e) {
                        e.printStackTrace();
                        byte[] decodableBytes={};
                        AppLog.logDebug(LOG_TAG, StringDecoder2.decode(decodableBytes, 101) + e.getMessage());
                    }
                } else {
                    byte[] decodableBytes={};
                    AppLog.logInfo(LOG_TAG, StringDecoder.decode(decodableBytes, 46));
                }
            }
        };
        manager.getAsync(StringDecoder2.decode(new byte[]{}, 232), null, callback, StringDecoder.decode(new byte[]{}, 100));
    }

    public String getCity() { return city; }
}
