/*
 * Remembers a display type for each notice id in a static, thread-safe map shared by all callers.
 * setNoticeType stores the type and getNoticeType reads it back.
 */
package com.xiaomi.gamecenter.sdk.ui.notice.dialog;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

import java.util.concurrent.ConcurrentHashMap;

public class DialogUtils {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_WEB = 2;
    private static final ConcurrentHashMap<String, Integer> TYPES = new ConcurrentHashMap<>();

    public static void setNoticeType(NoticeConfig config, int type) {
        // Ignores null configs, null ids and types outside TYPE_TEXT..TYPE_WEB (0 to 2). A
        // repeated id overwrites the earlier type.
        if (config != null && config.getId() != null && type >= TYPE_TEXT && type <= TYPE_WEB) {
            TYPES.put(config.getId(), type);
        }
    }

    public static int getNoticeType(NoticeConfig config) {
        if (config == null || config.getId() == null) {
            // -1 means no type is known for this notice.
            return -1;
        }
        Integer type = TYPES.get(config.getId());
        return type == null ? -1 : type;
    }
}
