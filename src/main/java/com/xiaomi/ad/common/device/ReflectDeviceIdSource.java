/*
 * Device-id source that delegates to ReflectDeviceIdLoader and reports support only when two
 * system properties are set.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.PropertyUtils;

import stringprotect.runtime.codec.internal.decode.StringDecoder;

public class ReflectDeviceIdSource extends DeviceIdSource {
    /**
     * True only when both properties read through PropertyUtils are non-empty; TextUtils.isEmpty
     * treats null as empty.
     */
    public static boolean isSupported() {
        return !TextUtils.isEmpty(PropertyUtils.getProperty(StringDecoder.decode(new byte[]{}, 152))) && !TextUtils.isEmpty(PropertyUtils.getProperty(StringDecoder.decode(new byte[]{}, 229)));
    }

    @Override
    public String getDeviceId(Context context) {
        return ReflectDeviceIdLoader.getDeviceId(context);
    }
}
