package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

import com.xiaomi.gamecenter.channel.stats.ApkChannelComment;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.io.File;

public class ChannelUtil {
    private static final String TAG = "ChannelUtil";

    public static String readChannelId(Context context) {
        try {
            return ApkChannelComment.readChannelComment(new File(context.getApplicationInfo().sourceDir));
        } catch (Throwable t) {
            Logger.e(TAG, "no channel in apk: " + t);
            return null;
        }
    }
}
