package com.xiaomi.ad.common.device;

import android.content.Context;

public abstract class DeviceIdSource {

    public abstract String getDeviceId(Context context);
}
