/*
 * Holds one cached ad, built from a server ad record plus a timestamp supplied by the caller, and
 * stored as JSON by AdInfoCache. The popup settings are kept as the strings received and converted
 * only when read. Each timing getter parses a count of seconds and scales it by SECOND_MILLIS. It
 * falls back to a fixed default when the text is empty, cannot be parsed or is not positive.
 * getPopScene limits its result to 0 or 1. Because the values stay as strings, a malformed value
 * is logged on every read rather than rejected when the entry is built.
 */
package ad.cache;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.net.AdLogger2;
import ad.net.TimeUtils;
import strings.codec.decode.common.base.StringDecoder;
import strings.codec.decode.common.base.StringDecoder2;

public class CachedAdInfo {
    public String downloadStartActivityClassName;
    /**
     * Comes from the fromBaseAdInfo argument, not from the server record; AdInfoCache sorts stored
     * entries by it, oldest first.
     */
    public long timestamp;
    public String popExposedIntervalTime;
    /**
     * AdInfoCache matches, replaces and removes entries by this value alone.
     */
    public long id;
    public String iconUrl;
    public String installCacheTime;
    public String upId;
    public String popScene;
    public String validationInfo;
    public String packageName;
    public String brand;
    public String deeplink;
    public String popExposedTime;
    public String popStyle;

    /**
     * Returns null when the record or its parameters are missing, so no partly filled entry is
     * produced. Popup settings are copied from the parameters object, and everything else comes
     * from the record itself.
     */
    public static CachedAdInfo fromBaseAdInfo(BaseAdInfo info, long timestamp) {
        if (info == null) return null;
        BaseAdInfo.Parameters parameters = info.getParameters();
        if (parameters == null) return null;

        CachedAdInfo ret = new CachedAdInfo();
        ret.setId(info.getId());
        ret.setPackageName(info.getPackageName());
        ret.setTimestamp(timestamp);
        ret.setBrand(info.getBrand());
        ret.setIconUrl(info.getIconUrl());
        ret.setDeeplink(info.getDeeplink());
        ret.setValidationInfo(info.getValidationInfo());
        ret.setUpId(info.getUpId());
        ret.setDownloadStartActivityClassName(info.getDownloadStartActivityClassName());
        ret.setPopStyle(parameters.popStyle);
        ret.setPopExposedTime(parameters.popExposedTime);
        ret.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
        ret.setInstallCacheTime(parameters.installCacheTime);
        ret.setPopScene(parameters.popScene);
        return ret;
    }

    public String getUpId() {
        return upId;
    }

    public long getPopExposedIntervalTime() {
        if (!TextUtils.isEmpty(this.popExposedIntervalTime)) {
            long ret = -1;
            try {
                // For example, "30" gives 30 * SECOND_MILLIS. "0", "-5" or "abc" leave ret at -1,
                // so the method returns 15 * SECOND_MILLIS instead.
                long popExposedIntervalTime = Long.parseLong(this.popExposedIntervalTime) * TimeUtils.SECOND_MILLIS;
                if (popExposedIntervalTime > 0) {
                    ret = popExposedIntervalTime;
                }
            } catch (Exception e) {
                AdLogger2.error(StringDecoder.decode(new byte[]{}, 46), e.getMessage());
            }
            if (ret > 0) {
                return ret;
            }
        }
        return TimeUtils.SECOND_MILLIS * 15;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Parses the same way as the interval getter, but falls back to DAY_MILLIS. For example,
     * "3600" gives 3600 * SECOND_MILLIS, while an empty string gives one day.
     */
    public long getInstallCacheTime() {
        if (!TextUtils.isEmpty(this.installCacheTime)) {
            long ret = -1;
            try {
                long installCacheTimeMillis = Long.parseLong(this.installCacheTime) * TimeUtils.SECOND_MILLIS;
                if (installCacheTimeMillis > 0) {
                    ret = installCacheTimeMillis;
                }
            } catch (Exception e) {
                AdLogger2.error(StringDecoder2.decode(new byte[]{}, 9), e.getMessage());
            }
            if (ret > 0) {
                return ret;
            }
        }
        return TimeUtils.DAY_MILLIS;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getId() {
        return id;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    /**
     * Parses the same way as the other timing getters, with a default of 5 * SECOND_MILLIS; for
     * example, "-1" and "" both give that default.
     */
    public long getPopExposedTime() {
        if (!TextUtils.isEmpty(popExposedTime)) {
            long ret = -1L;
            try {
                long popExposedTime = Long.parseLong(this.popExposedTime) * TimeUtils.SECOND_MILLIS;
                if (popExposedTime > 0) {
                    ret = popExposedTime;
                }
            } catch (Exception e) {
                AdLogger2.error(StringDecoder2.decode(new byte[]{}, 70), e.getMessage());
            }
            if (ret > 0) {
                return ret;
            }
        }
        return 5 * TimeUtils.SECOND_MILLIS;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getBrand() {
        return brand;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setId(long id) {
        this.id = id;
    }

    // Only 0 and 1 are valid scenes; anything else falls back to 0.
    public int getPopScene() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        } else {
            // Starting at -1 means a parse failure also lands outside 0..1 and becomes 0. For
            // example, "abc" gives 0, "2" gives 0 and "1" gives 1.
            int ret = -1;
            try {
                ret = Integer.parseInt(popScene);
            } catch (Exception e) {
                AdLogger2.error(StringDecoder2.decode(new byte[]{}, 55), e.getMessage());
            }
            if (ret < 0 || ret > 1) {
                ret = 0;
            }
            return ret;
        }
    }
}
