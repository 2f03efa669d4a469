/*
 * Receives from a load either the list of ad infos or an AdError.
 */
package ad.listener;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.error.AdError;

import java.util.List;

public interface AdLoadListener {
    void onAdsLoaded(List<BaseAdInfo> ads);

    void onError(AdError error);
}
