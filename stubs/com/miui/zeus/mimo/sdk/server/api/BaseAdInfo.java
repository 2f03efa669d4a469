// Stand-in for the ad SDK's ad record as the ad server sends it (read with Gson); no server answers here, so tests fill it from JSON.
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.SpannableString;

import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAdInfo {

    public static HashMap<String, String> adInfoMap = new HashMap<>();

    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    private long id;
    private String upId;
    private String templateType;
    private String packageName;
    private String brand;
    private String appName;
    private String appDeveloper;
    private String appVersion;
    private String appPrivacy;
    private String appPermission;
    private boolean useAppElements;
    private String summary;
    private String adMark;
    private String bannerText;
    private String buttonName;
    private String templateAppName;
    private String deeplink;
    private String landingPageUrl;
    private String actionUrl;
    private String floatCardData;
    private String jumpTargetType;
    private String validationInfo;
    private String adPassBack;
    private List<String> clickMonitorUrls;
    private List<String> viewMonitorUrls;
    private List<String> playMonitorUrls;
    private List<String> stopMonitorUrls;
    private List<String> finishMonitorUrls;
    private String downloadStartActivityClassName;
    private long downloadStartTime;
    private boolean appDownloadAd;
    private boolean aa;
    private boolean popupActivate;
    private Parameters parameters;
    private List<String> assetUrls;
    private String iconUrl;
    private String videoUrl;
    private String h5Template;
    private List<String> appScreenshotUrls;
    private String dspWeight;
    private int circulationMaxTime;
    private long refreshInterval;
    private int skipMode = -1;
    private boolean rewardAutoSkip;
    private boolean useMsaDiskLruCache;
    private transient String imgLocalPath;
    private transient String iconLocalPath;
    private transient String videoLocalPath;
    private transient Map<String, String> appScreenshotsLocalPath;
    private transient ClickEventType clickEventType;
    private transient Activity launchActivity;

    public BaseAdInfo cloneByJson() {
        return GsonHolder.b().fromJson(GsonHolder.b().toJson(this), BaseAdInfo.class);
    }

    public long getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getBrand() {
        return brand;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPrivacy() {
        return appPrivacy;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public boolean isUseAppElements() {
        return useAppElements;
    }

    public String getSummary() {
        return summary;
    }

    public String getAdMark() {
        return adMark;
    }

    public CharSequence getAdMarkSpannable() {
        return new SpannableString(adMark == null ? "" : adMark);
    }

    public String getBannerText() {
        return bannerText;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getTemplateAppName() {
        return templateAppName;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getFloatCardData() {
        return floatCardData;
    }

    public String getJumpTargetType() {
        return jumpTargetType;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public boolean isAppDownloadAd() {
        return appDownloadAd;
    }

    public boolean isAA() {
        return aa;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public String getAssetImageUrl() {
        return getFirstAssetUrl();
    }

    public String getFirstAssetUrl() {
        return assetUrls == null || assetUrls.isEmpty() ? null : assetUrls.get(0);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoAd() {
        return videoUrl != null && videoUrl.length() > 0;
    }

    public String getH5Template() {
        return h5Template;
    }

    public List<String> getAppScreenshotUrls() {
        return appScreenshotUrls;
    }

    public void setAppScreenshotsLocalPath(Map<String, String> paths) {
        this.appScreenshotsLocalPath = paths;
    }

    public JSONArray getDspWeight() {
        if (dspWeight == null) {
            return null;
        }
        try {
            return new JSONArray(dspWeight);
        } catch (Exception e) {
            return null;
        }
    }

    public int getCirculationMaxTime() {
        return circulationMaxTime;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public static int getSkipMode(BaseAdInfo info, int defaultMode) {
        return info == null || info.skipMode < 0 ? defaultMode : info.skipMode;
    }

    public boolean rewardAutoSkip() {
        return rewardAutoSkip;
    }

    public boolean isShowSkipButton(long position, long duration, int skipSeconds, boolean force) {
        return force || position >= skipSeconds * 1000L;
    }

    public boolean isShowSkipButton(long position, long duration, long skipSeconds, long maxSkipSeconds, boolean force) {
        return force || position >= Math.min(skipSeconds, maxSkipSeconds) * 1000L;
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String path) {
        this.imgLocalPath = path;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String path) {
        this.iconLocalPath = path;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String path) {
        this.videoLocalPath = path;
    }

    public void setClickEventType(ClickEventType type) {
        this.clickEventType = type;
    }

    public void setLaunchActivity(Activity activity) {
        this.launchActivity = activity;
    }
}
