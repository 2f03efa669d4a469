/*
 * Builds a device identifier as a name-based UUID, trying several hardware and system values until
 * one passes isValidUuid, and caches it and a matching source label through PrefsStore2. fetchUuid
 * reads the stored id; if it is empty and the SDK is initialized, it calls updateUuid with force
 * set once more than 1500 ms have passed since the first empty read. updateUuid reuses a stored
 * id, hashes a valid cached id, or falls through to generateUuid. The fields uuid, source,
 * retryCount and lastRetryTime are mutable state shared by all these methods on the single
 * instance.
 */
package app.device.identity;

import android.os.Build;
import android.text.TextUtils;

import com.device.info.DeviceUtils;

import app.cache.util.AdLogger;
import app.cache.util.PrefsStore2;
import app.cache.util.Base64Codec;
import app.ads.sdk.runtime.SdkManager;

import app.text.codec.StringDecoder2;
import app.text.codec.StringDecoder;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceIdManager {

    public String uuid;
    public String source;
    public static DeviceIdManager instance;
    public int retryCount;
    public long lastRetryTime;

    public static DeviceIdManager getInstance() {
        // Created on the first call; later calls return the same object, with no locking.
        if (instance == null) instance = new DeviceIdManager();
        return instance;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(source)) {
            // source is read from storage only while the in-memory field is empty, and the decoded
            // default covers an empty stored value.
            source = PrefsStore2.getMMKV().getString(StringDecoder2.decode(new byte[]{}, 17), "");
            if (TextUtils.isEmpty(source)) source = StringDecoder2.decode(new byte[]{}, 58);
        }
        // getBytes() uses the platform default charset before the Base64 encoding.
        String identity = Base64Codec.call(source.getBytes());
        String logMsg = StringDecoder.decode(new byte[]{}, 173) + identity;
        AdLogger.logDebug(StringDecoder.decode(new byte[]{}, 206), logMsg);
        return identity;
    }

    // Tries each device source in turn until one yields a valid id, then stores the id and its source.
    public final void generateUuid() {
        // Before Android O the serial plus hardware is tried first; on O and later this step is
        // skipped and the serial is tried further down via getSerialNumberSafe.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            String id = DeviceUtils.getOrCreateSerial() + DeviceUtils.getHardware();
            // String concatenation turns a null part into the text "null", so this check fails
            // only when both parts are empty strings.
            if (!TextUtils.isEmpty(id)) {
                source = DeviceUtils.getHardware() + StringDecoder.decode(new byte[]{}, 103);
                // nameUUIDFromBytes makes a version 3 UUID from an MD5 hash of the bytes, so the
                // same serial and hardware give the same id on every run.
                uuid = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            String logMsg = StringDecoder.decode(new byte[]{}, 46) + id;
            AdLogger.logDebug(StringDecoder2.decode(new byte[]{}, 161), logMsg);
        }
        // Each later block runs only while uuid is still invalid, so the first candidate that
        // passes wins and later sources cannot overwrite it.
        if (!isValidUuid(uuid)) {
            String id = DeviceUtils.getImei();
            if (!TextUtils.isEmpty(id)) {
                source = id + StringDecoder2.decode(new byte[]{}, 66);
                uuid = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            String logMsg = StringDecoder2.decode(new byte[]{}, 152) + id;
            AdLogger.logDebug(StringDecoder.decode(new byte[]{}, 184), logMsg);
        }
        if (!isValidUuid(uuid)) {
            String id = DeviceUtils.getUuidKey();
            if (!TextUtils.isEmpty(id)) {
                source = id + StringDecoder.decode(new byte[]{}, 106);
                uuid = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            String logMsg = StringDecoder.decode(new byte[]{}, 117) + id;
            AdLogger.logDebug(StringDecoder2.decode(new byte[]{}, 159), logMsg);
        }
        if (!isValidUuid(uuid)) {
            String brand = DeviceUtils.getBrand();
            // This source is tried only for brands equal, after lowercasing, to one of two decoded
            // names.
            if (!TextUtils.isEmpty(brand) && (brand.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 255)) || brand.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 196)))) {
                String id = DeviceUtils.getSystemProperty("") + DeviceUtils.getHardware();
                if (!TextUtils.isEmpty(id)) {
                    source = DeviceUtils.getHardware() + StringDecoder.decode(new byte[]{}, 104);
                    uuid = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                }
                String logMsg = StringDecoder2.decode(new byte[]{}, 142) + id;
                AdLogger.logDebug(StringDecoder.decode(new byte[]{}, 221), logMsg);
            }
        }
        if (!isValidUuid(uuid)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String serial = DeviceUtils.getSerialNumberSafe();
                // The serial must be non-empty and differ from a decoded sentinel value before it
                // is combined with the build id.
                if (!TextUtils.isEmpty(serial) && !serial.equals(StringDecoder.decode(new byte[]{}, 225))) {
                    String id = DeviceUtils.getSerialNumberSafe() + DeviceUtils.getBuildId();
                    if (!TextUtils.isEmpty(id)) {
                        source = DeviceUtils.getBuildId() + StringDecoder2.decode(new byte[]{}, 106);
                        uuid = UUID.nameUUIDFromBytes(id.getBytes()).toString();
                    }
                    String logMsg = StringDecoder.decode(new byte[]{}, 241) + id;
                    AdLogger.logDebug(StringDecoder.decode(new byte[]{}, 114), logMsg);
                }
            }
        }
        if (!isValidUuid(uuid)) {
            String id = DeviceUtils.getBootTimeOffset() + DeviceUtils.getHardware();
            if (!TextUtils.isEmpty(id)) {
                source = DeviceUtils.getHardware() + StringDecoder.decode(new byte[]{}, 82);
                uuid = UUID.nameUUIDFromBytes(id.getBytes()).toString();
            }
            String logMsg = StringDecoder.decode(new byte[]{}, 68) + id;
            AdLogger.logDebug(StringDecoder2.decode(new byte[]{}, 106), logMsg);
        }
        // When every source fails, uuid gets a fixed decoded value, which is not checked again.
        if (!isValidUuid(uuid)) {
            AdLogger.logDebug(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 218));
            uuid = StringDecoder.decode(new byte[]{}, 32);
        }
        // The id and its source are written only when uuid differs from a decoded value.
        if (!uuid.equals(StringDecoder2.decode(new byte[]{}, 68))) {
            PrefsStore2.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 226), uuid);
            PrefsStore2.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 107), source);

        }
    }

    public void updateIdentity(String cachedId) {
        // With force false, generation happens only while SDK has a current activity.
        updateUuid(cachedId, false);
    }

    // An id is valid when it is non-empty and does not match the rejected-id pattern.
    public boolean isValidUuid(String candidate) {
        if (TextUtils.isEmpty(candidate)) return false;
        Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 232));
        Matcher matcher = pattern.matcher(candidate);
        return !matcher.matches();
    }

    public void updateUuid(String cachedId, boolean force) {
        // The field is overwritten with the stored value first, and a valid stored id ends the
        // call.
        uuid = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 245), "");
        if (isValidUuid(uuid)) return;
        // Example: with retryCount 0 and an empty cachedId the count becomes 1 and nothing else
        // happens, so the next call proceeds.
        if (retryCount <= 0 && TextUtils.isEmpty(cachedId)) {
            retryCount++;
            return;
        }
        String logMsg = StringDecoder.decode(new byte[]{}, 12) + cachedId;
        AdLogger.logDebug(StringDecoder.decode(new byte[]{}, 185), logMsg);
        if (!isValidUuid(cachedId)) {
            // 缓存ID为空或无效，继续生成
        }else{
            // A valid cached id is hashed and stored at once, skipping the device probes in
            // generateUuid.
            source = StringDecoder.decode(new byte[]{}, 4);
            uuid = UUID.nameUUIDFromBytes(cachedId.getBytes()).toString();
            PrefsStore2.getMMKV().putString(StringDecoder.decode(new byte[]{}, 143), uuid);
            PrefsStore2.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 107), source);
            return;

        }
        // Without a current activity, generation runs only when force is true, as fetchUuid
        // passes.
        if (!(SdkManager.getSharedInstance().getCurrentActivity() != null) && !force) return;

        generateUuid();
    }

    public String fetchUuid() {
        uuid = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 60), "");
        // Only an empty stored id triggers a retry, and only after the SDK reports it is
        // initialized.
        if (TextUtils.isEmpty(uuid) && SdkManager.getSharedInstance().isInitialized()) {
            long startTime = lastRetryTime;
            long currentTime = System.currentTimeMillis();
            // Example: a first empty read at 10000 ms stores 10000; a read at 11000 does nothing
            // (1000 ≤ 1500); one at 11600 (1600 > 1500) retries. lastRetryTime is not reset, so
            // every later empty read also retries.
            if (startTime == 0) {
                lastRetryTime = currentTime;
            } else if (currentTime - startTime > 1500L) {
                retryCount++;
                updateUuid(DeviceUtils.getCachedIdFromPrefs(), true);
            }
        }
        // Returns the field, which updateUuid may have replaced during this call.
        return uuid;
    }
}
