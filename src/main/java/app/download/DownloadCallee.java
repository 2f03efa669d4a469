/*
 * Extends the landing-page JavaScript callee so that a download start also records the ad. The
 * super call runs first. The ad info is then cloned, stamped with the start time and handed to the
 * popup activator.
 */
package app.download;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.cache.PopupActivator;

public class DownloadCallee extends LPJsCallee {
    public BaseAdInfo adInfo;

    public DownloadCallee(Context context, WebView webWindow, BaseAdInfo adInfo) {
        super(context, webWindow);
        this.adInfo = adInfo;
    }

    @Override
    public void downloadStart(String url) {
        super.downloadStart(url);
        // The start time is set on the object returned by cloneByJson, not on the held adInfo;
        // when adInfo is null, null goes to putAdInfo.
        BaseAdInfo adInfoClone = cloneAdInfo(adInfo);
        if(adInfoClone != null) {
            adInfoClone.setDownloadStartTime(System.currentTimeMillis());
        }
        PopupActivator.getInstance().putAdInfo(adInfoClone);
    }
    public final BaseAdInfo cloneAdInfo(BaseAdInfo adInfo) {
        if(adInfo == null) {
            return null;
        }
        return adInfo.cloneByJson();
    }
}
