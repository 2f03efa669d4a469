/*
 * Callbacks that the owner of a notice dialog implements. Each one receives the NoticeConfig of
 * the notice concerned, and the button and check callbacks also carry a boolean agree flag.
 */
package com.xiaomi.gamecenter.sdk.ui.notice.listener;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

public interface NoticeActionListener {
    void onNoticeButtonClick(NoticeConfig config, boolean agree);

    void onNoticeClosed(NoticeConfig config);

    void onNoticeCancelled(NoticeConfig config);

    void onNoticeCheckChanged(NoticeConfig config, boolean agree);

    void onNoticeDialogShown(NoticeConfig config);

    void onNoticeExposed(NoticeConfig config);

    void onNoticeLinkClick(NoticeConfig config);
}
