// Stand-in for the ad SDK's banner templates, chosen by the ad's template name; the SDK's own template layouts are not in this tree.
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum BannerAdTemplateType {
    TEMPLATE_1(false),
    TEMPLATE_2(true);

    private final boolean shadowLayer;

    BannerAdTemplateType(boolean shadowLayer) {
        this.shadowLayer = shadowLayer;
    }

    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        if (adInfo != null) {
            for (BannerAdTemplateType type : values()) {
                if (type.name().equalsIgnoreCase(adInfo.getTemplateType())) {
                    return type;
                }
            }
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        return 0;
    }

    public int getFiveElementsTextColor() {
        return shadowLayer ? Color.WHITE : Color.DKGRAY;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return shadowLayer;
    }
}
