/*
 * Supplies a pair of token strings read from a server config that is cached both in memory and in
 * preferences. getTokens calls loadConfig, which uses the in-memory copy if there is one,
 * otherwise decrypts the stored copy with KeyStoreHelper, and otherwise calls requestConfig.
 * requestConfig generates a fresh AES key, sends it RSA-encrypted to the config URL and decrypts
 * the reply with that key. It then stores the result in memory and, KeyStore-encrypted, in
 * preferences along with a timestamp. The single instance comes from a holder class.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event3.AppContext;
import com.xiaomi.onetrack.http.HttpUtil;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.Preferences;

import obfuscation.runtime.support.strings.decoder.StringDecoder;
import obfuscation.runtime.support.strings.decoder.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenManager {
    private static final String PREF_KEY_CONFIG = StringDecoder2.decode(new byte[]{}, 175);
    private static final String PREF_KEY_TIMESTAMP = StringDecoder.decode(new byte[]{}, 244);
    private static final String PREF_KEY_TOKENS = StringDecoder.decode(new byte[]{}, 29);
    public static final JSONObject EMPTY_JSON = new JSONObject();
    private static final String LOG_TAG = StringDecoder2.decode(new byte[]{}, 114);

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JVM initializes this holder once and thread-safely on the first getInstance call, so
     * INSTANCE is created at that point.
     */
    public static final class InstanceHolder {
        private static final TokenManager INSTANCE = new TokenManager();

        private InstanceHolder() {
        }

        public static TokenManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Read only when the instance is constructed, so AppContext must already hold a context before
     * getInstance is first called.
     */
    private Context context = AppContext.getContext();
    /**
     * getTokens overwrites both slots and returns this same array, so every caller shares one
     * mutable array.
     */
    private String[] tokens = new String[2];
    /**
     * Stays null until loadConfig or requestConfig fills it. Once it is set, loadConfig returns it
     * without rereading preferences or the network.
     */
    private JSONObject cachedConfig = null;


    private void logTokenStatus() {
        if (Logger2.debugEnabled) {
            // A missing token is reported when either slot is empty, which includes the empty
            // strings getTokens writes when no config was available.
            if (TextUtils.isEmpty(tokens[0]) || TextUtils.isEmpty(tokens[1])) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 208));
            } else {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 59));
            }
        }
    }

    private JSONObject loadConfig() {
        JSONObject result;
        // With nothing in memory, the stored copy is tried first, and the network is used only
        // when that is absent or unreadable. A failed request leaves cachedConfig null, so the
        // next call tries both again.
        if (null == cachedConfig) {
            cachedConfig = readCachedConfig();
            if (cachedConfig != null) {
                result = cachedConfig;
            } else {
                result = requestConfig();
            }
        } else {
            result = cachedConfig;
        }

        return result;
    }


    /**
     * Returns null when no encrypted config is stored, or when decryption or JSON parsing throws;
     * the exception is printed and not propagated.
     */
    private JSONObject readCachedConfig() {
        JSONObject result = null;
        try {
            String enc_config = Preferences.getEncryptedConfig();
            if (TextUtils.isEmpty(enc_config))
                return null;

            String json_config = KeyStoreHelper.decrypt(context, enc_config);
            result = new JSONObject(json_config);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Synchronized so that concurrent callers do not interleave writes to the shared array or
     * start parallel loads. A null config yields two empty strings.
     */
    public synchronized String[] getTokens() {
        JSONObject config = loadConfig();
        // optString gives an empty string when the key is absent.
        tokens[0] = (config != null ? config.optString(StringDecoder2.decode(new byte[]{}, 111)) : "");
        tokens[1] = (config != null ? config.optString(StringDecoder2.decode(new byte[]{}, 95)) : "");

        logTokenStatus();
        return tokens;
    }

    /**
     * Returns EMPTY_JSON without making a request when the feature switch is on. Otherwise it
     * returns cachedConfig, which keeps its previous value, possibly null, when the reply is
     * empty, has a nonzero code, lacks either field, or any step throws.
     */
    public JSONObject requestConfig() {
        try {
            if (FeatureSwitch.isEnabled(StringDecoder2.decode(new byte[]{}, 90))) {
                return EMPTY_JSON;
            }

            // A new key is made for every request, and the reply is decrypted with this same key,
            // so it must stay available until the response has been handled.
            byte[] aesKey = CipherUtils.generateKey();
            byte[] cipherKey = RsaUtil.encryptWithBuiltInKey(aesKey);
            String packedKey = Base64Util.encode(cipherKey);

            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 51), packedKey);
            String result = HttpUtil.postWithSign(AppInfo.getInstance().getConfigUrl(), params, true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jResult = new JSONObject(result);
                int code = jResult.optInt(StringDecoder.decode(new byte[]{}, 228));
                JSONObject jData = jResult.optJSONObject(StringDecoder2.decode(new byte[]{}, 73));

                // A reply counts as valid only if it has both a zero code and a data object; any
                // other reply is dropped without a log entry.
                if (code == 0 && jData != null) {
                    String encConfig = jData.optString(StringDecoder.decode(new byte[]{}, 27));
                    String token = jData.optString(StringDecoder2.decode(new byte[]{}, 79));
                    if (!TextUtils.isEmpty(encConfig) && !TextUtils.isEmpty(token)) {
                        byte[] encData = Base64Util.decode(encConfig);
                        // The decrypted bytes are encoded back into Base64, so the cached config
                        // holds Base64 text, not the raw plaintext.
                        byte[] decData = CipherUtils.decrypt(encData, aesKey);
                        // 配置信息
                        String config = Base64Util.encode(decData);
                        JSONObject cacheConfig = new JSONObject();
                        cacheConfig.put(StringDecoder2.decode(new byte[]{}, 148), config);
                        cacheConfig.put(StringDecoder2.decode(new byte[]{}, 9), token);

                        // Memory is updated before the data is persisted. If KeyStore encryption
                        // throws, this process keeps using the new config while preferences still
                        // hold the old one.
                        cachedConfig = cacheConfig;
                        String enc = KeyStoreHelper.encrypt(context, cacheConfig.toString());
                        Preferences.setEncryptedConfig(enc);
                        // Records the save time in epoch milliseconds.
                        Preferences.setConfigTimestamp(System.currentTimeMillis());
                    }

                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 142) + e.toString());
        }

        return cachedConfig;
    }

}
