/*
 * Host services a patch component uses: base URL, key-value preferences, client parameters,
 * channel and session id.
 */
package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

public interface PatchEnvironment {
    String getBaseUrl();

    void savePreference(String key, String value);

    void removePreference(String key);

    String getPreference(String key);

    HashMap<String, String> getClientParams();

    String getChannel();

    String getSessionId();
}
