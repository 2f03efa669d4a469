/*
 * Supplies environment data through the PatchEnvironment methods: a base URL chosen by the debug
 * flag, a fixed channel, a null session id, a map of client parameters, and string get, put and
 * remove on private SharedPreferences. Every method except getChannel and getSessionId first calls
 * PatchProxy.a. When the result's flag a is set, the method returns result.b, or just returns, and
 * skips its own body. The constructor's context backs every preference call and the package name
 * in the parameter map.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchEnvironment;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import strings.protect.protect.codec.codec.StringDecoder;
import strings.protect.protect.codec.codec.StringDecoder2;

import java.util.HashMap;

public class ClientInfoStore implements PatchEnvironment {
    /**
     * Static field handed to every PatchProxy.a call in this class; nothing in this class assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String appId;
    public final Context context;

    public ClientInfoStore(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    @Override
    public String getBaseUrl() {
        PatchProxyResult result = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 220, new Class[0], String.class);
        if (result.a) {
            return (String) result.b;
        }
        // Debug and non-debug runs use different decoders and indices, so the two URLs come from
        // separate decoded strings.
        return DebugUtils.isDebug() ? StringDecoder2.decode(new byte[0], 107) : StringDecoder.decode(new byte[0], 191);
    }

    @Override
    public void savePreference(String key, String value) {
        if (PatchProxy.a(new Object[]{key, value}, this, changeQuickRedirect, false, 222, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Mode 0 is MODE_PRIVATE; apply updates the in-memory preferences at once and writes to
        // disk in the background, so the call does not block and reports no write failure.
        SharedPreferences.Editor edit = this.context.getSharedPreferences(StringDecoder2.decode(new byte[0], 241), 0).edit();
        edit.putString(key, value);
        edit.apply();
    }

    @Override
    public void removePreference(String key) {
        if (PatchProxy.a(new Object[]{key}, this, changeQuickRedirect, false, 223, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        // Same private-mode editor pattern as savePreference; removing a key that was never stored
        // has no effect.
        SharedPreferences.Editor edit = this.context.getSharedPreferences(StringDecoder2.decode(new byte[0], 173), 0).edit();
        edit.remove(key);
        edit.apply();
    }

    @Override
    public String getPreference(String key) {
        PatchProxyResult result = PatchProxy.a(new Object[]{key}, this, changeQuickRedirect, false, 224, new Class[]{String.class}, String.class);
        if (result.a) {
            return (String) result.b;
        }
        // Returns null when the key has never been saved or has been removed.
        return this.context.getSharedPreferences(StringDecoder2.decode(new byte[0], 193), 0).getString(key, null);
    }

    @Override
    public HashMap<String, String> getClientParams() {
        PatchProxyResult result = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 221, new Class[0], HashMap.class);
        if (result.a) {
            return (HashMap) result.b;
        }
        // Eight entries go in below under decoded keys: the channel, appId, package name, client
        // info, three AppInfo version fields and the API level.
        HashMap<String, String> hashMap = new HashMap<>(8);
        hashMap.put(StringDecoder.decode(new byte[0], 165), getChannel());
        hashMap.put(StringDecoder2.decode(new byte[0], 204), this.appId);
        Context context = this.context;
        hashMap.put(StringDecoder2.decode(new byte[0], 195), context.getPackageName());
        hashMap.put(StringDecoder2.decode(new byte[0], 246), AppInfo.getClientInfo(context));
        hashMap.put(StringDecoder.decode(new byte[0], 136), AppInfo.clientVersion);
        hashMap.put(StringDecoder.decode(new byte[0], 172), AppInfo.sdkVersion);
        hashMap.put(StringDecoder.decode(new byte[0], 117), AppInfo.buildFlavor);
        // The platform API level is stored as text, for example 33 becomes "33".
        hashMap.put(StringDecoder2.decode(new byte[0], 130), "" + Build.VERSION.SDK_INT);
        return hashMap;
    }

    @Override
    public String getChannel() {
        // Unlike most methods here, this one is not routed through PatchProxy and always returns
        // the same decoded constant.
        return StringDecoder2.decode(new byte[0], 250);
    }

    @Override
    public String getSessionId() {
        // Always null; this class keeps no session.
        return null;
    }
}
