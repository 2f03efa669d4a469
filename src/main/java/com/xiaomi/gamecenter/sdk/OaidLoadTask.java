/*
 * Loads a device identifier into the shared AppInfo.cachedAppId. It first uses the
 * reflection-based loader when that source is supported, then falls back to OaidUtil if the value
 * is still empty. When run finishes, the field is not null: an empty result or any Throwable
 * leaves it as the empty string, so readers can test it with isEmpty alone.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.device.ReflectDeviceIdLoader;
import com.xiaomi.ad.common.device.ReflectDeviceIdSource;
import com.xiaomi.gamecenter.sdk.jar.oaid.OaidUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import encoded.strings.runtime.text.decoder.StringDecoder;
import encoded.strings.runtime.text.decoder.StringDecoder2;

public class OaidLoadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Context context;

    public OaidLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Skip when a hotfix patch has replaced this method.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (ReflectDeviceIdSource.isSupported()) {
                AppInfo.cachedAppId = ReflectDeviceIdLoader.getDeviceId(this.context);
            }
            Logger.e(StringDecoder.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 65) + AppInfo.cachedAppId);
            // TextUtils.isEmpty treats null and "" alike. The fallback therefore runs both when
            // the first loader returned nothing and when it was unsupported and no earlier value
            // was cached.
            if (TextUtils.isEmpty(AppInfo.cachedAppId)) {
                AppInfo.cachedAppId = OaidUtil.getInstance().getOaid(this.context);
                Logger.e(StringDecoder.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 113) + AppInfo.cachedAppId);
            }
            if (TextUtils.isEmpty(AppInfo.cachedAppId)) {
                AppInfo.cachedAppId = "";
            }
        } catch (Throwable t) {
            AppInfo.cachedAppId = "";
        }
    }
}
