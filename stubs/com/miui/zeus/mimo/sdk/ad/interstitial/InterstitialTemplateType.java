// Stand-in for the ad SDK's interstitial templates, chosen by the ad's template name.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_CD(true),
    TEMPLATE_CD_HORIZONTAL(true),
    TEMPLATE_DEFAULT_CD(false),
    TEMPLATE_DEFAULT_CD_HORIZONTAL(false),
    TEMPLATE_GH(true),
    TEMPLATE_DEFAULT_GH(false);

    private final boolean needAppIcon;

    InterstitialTemplateType(boolean needAppIcon) {
        this.needAppIcon = needAppIcon;
    }

    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        if (adInfo != null) {
            for (InterstitialTemplateType type : values()) {
                if (type.name().equalsIgnoreCase(adInfo.getTemplateType())) {
                    return type;
                }
            }
        }
        return TEMPLATE_DEFAULT_CD;
    }

    public boolean isNeedDownloadAppIconResource() {
        return needAppIcon;
    }
}
