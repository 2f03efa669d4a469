/*
 * Holds the title, description, URLs, package, id and type of one native ad and turns them into a
 * JSON string. The fields are filled in two steps: the constructor sets the description and URLs,
 * and populate sets the id, package, title and type. toJson reads whatever values the fields hold
 * at the time it is called.
 */
package app.ads.manager;

import app.text.codec.decode.impl.StringDecoder;
import app.text.codec.decode.impl.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdInfo {
    public String adTitle;
    public String adDescription;
    public String iconUrl;
    public String clickUrl;
    public String trackingUrl;
    public String adPackage;
    public String adId;
    public int adType;

    /**
     * Until populate runs, adTitle, adPackage and adId stay null and adType stays 0.
     */
    public NativeAdInfo(String description, String iconUrl, String clickUrl, String trackingUrl) {
        this.adDescription = description;
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
        this.trackingUrl = trackingUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    /**
     * Writes all eight fields under keys produced by the decoder calls. A null field, such as the
     * title before populate, adds no key, because org.json drops any mapping whose value is null.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder2.decode(new byte[]{}, 77), this.adType);
            json.put(StringDecoder2.decode(new byte[]{}, 63), this.adId);
            json.put(StringDecoder2.decode(new byte[]{}, 201), this.adPackage);
            json.put(StringDecoder.decode(new byte[]{}, 74), this.adTitle);
            json.put(StringDecoder.decode(new byte[]{}, 167), this.adDescription);
            json.put(StringDecoder2.decode(new byte[]{}, 110), this.iconUrl);
            json.put(StringDecoder.decode(new byte[]{}, 137), this.clickUrl);
            json.put(StringDecoder2.decode(new byte[]{}, 214), this.trackingUrl);
            return json.toString();
        } catch (JSONException e) {
            // On any JSONException the result is an empty string rather than partial JSON, so
            // callers must treat "" as a failure.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Overwrites the four fields on every call, so the last call wins.
     */
    public void populate(String id, String apk, String title, int type) {
        this.adId = id;
        this.adPackage = apk;
        this.adTitle = title;
        this.adType = type;
    }
}
