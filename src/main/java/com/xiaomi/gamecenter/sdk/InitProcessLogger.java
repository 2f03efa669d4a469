/*
 * Listens for the end of SDK initialization and reacts only by writing one debug log line; the
 * splash-end callback does nothing.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import strings.protect.protect.codec.codec.StringDecoder2;

import java.util.List;

public class InitProcessLogger implements OnInitProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiOauthProvider provider;

    public InitProcessLogger(MiOauthProvider miOauthProvider) {
        this.provider = miOauthProvider;
    }

    @Override
    public void onMiSplashEnd() {
    }

    @Override
    public void finishInitProcess(List<String> list, int code) {
        // When the proxy result's flag is set, logging is skipped; otherwise the list and code are
        // ignored, and a fixed decoded tag and message are logged.
        if (PatchProxy.a(new Object[]{list, new Integer(code)}, this, changeQuickRedirect, false, 240, new Class[]{List.class, Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Log.d(StringDecoder2.decode(new byte[0], 85), StringDecoder2.decode(new byte[0], 108));
    }
}
