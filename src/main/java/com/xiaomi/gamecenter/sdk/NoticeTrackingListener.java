/*
 * Records notice-dialog user actions as analytics through DataCollectFactory. Each callback builds
 * a OneTrackEventBean with a fixed page name, the notice id as page id and, in most cases, an
 * event name, then sends it with trackClick. Button clicks, check changes, dialog display and
 * exposure also send a numeric OneTrackNumBean with the notice id as step. Its number comes from
 * the notice type that DialogUtils reports. Close, cancel and link clicks send only the click
 * event.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean.Builder;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeActionListener;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import stringguard.core.runtime.decoder.impl.StringDecoder;
import stringguard.core.runtime.decoder.impl.StringDecoder2;

public class NoticeTrackingListener implements NoticeActionListener {
    // Hot-patch hook checked through PatchProxy at the start of each method.
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public NoticeTrackingListener(final MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void onNoticeButtonClick(final NoticeConfig noticeConfig, final boolean agree) {
        // The flag is boxed as a Byte of 1 or 0 for the patch call, while the declared parameter
        // type stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{noticeConfig, new Byte((byte) (agree ? 1 : 0))}, this, changeQuickRedirect, false, 204, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).handled) {
            return;
        }
        OneTrackEventBean eventBean;
        // agree selects one of two page-name and event-name pairs. Both pairs carry the notice id.
        if (agree) {
            eventBean = new Builder().curpageName(StringDecoder.decode(new byte[0], 67)).curpageId(noticeConfig.getId()).curpageEventName(StringDecoder.decode(new byte[0], 98)).build();
        } else {
            eventBean = new Builder().curpageName(StringDecoder2.decode(new byte[0], 191)).curpageId(noticeConfig.getId()).curpageEventName(StringDecoder.decode(new byte[0], 252)).build();
        }
        DataCollectFactory.getInstance().trackClick(eventBean);
        int type = DialogUtils.getNoticeType(noticeConfig);
        // A negative type skips the numeric event. Type 0 sends 201, 1 sends 211 and 2 sends 221;
        // for example, type 2 sends num 221 with the notice id as step. Any other non-negative
        // type sends -1.
        if (type > -1) {
            int eventNum = -1;
            if (type == 0) {
                eventNum = 201;
            } else if (type == 2) {
                eventNum = 221;
            } else if (type == 1) {
                eventNum = 211;
            }
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(eventNum).step(noticeConfig.getId()).build());
        }
    }

    @Override
    public void onNoticeClosed(final NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 208, new Class[]{NoticeConfig.class}, Void.TYPE).handled) {
            return;
        }
        // Closing records only a page name and the notice id. It has no event name and no numeric
        // event.
        DataCollectFactory.getInstance().trackClick(new Builder().curpageName(StringDecoder.decode(new byte[0], 8)).curpageId(noticeConfig.getId()).build());
    }

    @Override
    public void onNoticeCancelled(final NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 210, new Class[]{NoticeConfig.class}, Void.TYPE).handled) {
            return;
        }
        // Cancelling uses a different page name from closing, with the same id-only shape.
        DataCollectFactory.getInstance().trackClick(new Builder().curpageName(StringDecoder2.decode(new byte[0], 9)).curpageId(noticeConfig.getId()).build());
    }

    @Override
    public void onNoticeCheckChanged(final NoticeConfig noticeConfig, final boolean agree) {
        if (PatchProxy.proxy(new Object[]{noticeConfig, new Byte((byte) (agree ? 1 : 0))}, this, changeQuickRedirect, false, 207, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).handled) {
            return;
        }
        OneTrackEventBean eventBean;
        if (agree) {
            eventBean = new Builder().curpageName(StringDecoder2.decode(new byte[0], 244)).curpageId(noticeConfig.getId()).curpageEventName(StringDecoder.decode(new byte[0], 76)).build();
        } else {
            eventBean = new Builder().curpageName(StringDecoder.decode(new byte[0], 191)).curpageId(noticeConfig.getId()).curpageEventName(StringDecoder2.decode(new byte[0], 103)).build();
        }
        DataCollectFactory.getInstance().trackClick(eventBean);
        int type = DialogUtils.getNoticeType(noticeConfig);
        // The same scheme as a button click, one higher: 202, 212 and 222. For example, type 1
        // sends num 212, and other non-negative types send -1.
        if (type > -1) {
            int eventNum = -1;
            if (type == 0) {
                eventNum = 202;
            } else if (type == 2) {
                eventNum = 222;
            } else if (type == 1) {
                eventNum = 212;
            }
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(eventNum).step(noticeConfig.getId()).build());
        }
    }

    @Override
    public void onNoticeDialogShown(final NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 206, new Class[]{NoticeConfig.class}, Void.TYPE).handled) {
            return;
        }
        DataCollectFactory.getInstance().trackClick(new Builder().curpageName(StringDecoder.decode(new byte[0], 104)).curpageId(noticeConfig.getId()).curpageEventName(StringDecoder.decode(new byte[0], 1)).build());
        // Here the number is a fixed 2020 for every non-negative type. A negative type sends only
        // the click event.
        int type = DialogUtils.getNoticeType(noticeConfig);
        if (type > -1) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2020).step(noticeConfig.getId()).build());
        }
    }

    @Override
    public void onNoticeExposed(final NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 205, new Class[]{NoticeConfig.class}, Void.TYPE).handled) {
            return;
        }
        int type = DialogUtils.getNoticeType(noticeConfig);
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[0], 208) + noticeConfig);
        // Called on every exposure, before either event is built.
        ReportData.startEvent();
        int eventNum = -1;
        String eventName = null;
        // Type 0 gives event 200, 1 gives 210 and 2 gives 220, each with its own event name. Any
        // other type, including -1, keeps eventNum -1 and eventName null. Both tracking calls
        // below still run, since this method has no type guard.
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    eventName = StringDecoder2.decode(new byte[0], 158);
                    eventNum = 220;
                }
            } else {
                eventName = StringDecoder.decode(new byte[0], 61);
                eventNum = 210;
            }
        } else {
            eventName = StringDecoder2.decode(new byte[0], 100);
            eventNum = 200;
        }
        DataCollectFactory.getInstance().trackClick(new Builder().curpageName(StringDecoder.decode(new byte[0], 159)).curpageId(noticeConfig.getId()).curpageEventName(eventName).build());
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(eventNum).step(noticeConfig.getId()).build());
    }

    @Override
    public void onNoticeLinkClick(final NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 209, new Class[]{NoticeConfig.class}, Void.TYPE).handled) {
            return;
        }
        // A link click records a page name and the notice id only, with no event name or numeric
        // event.
        DataCollectFactory.getInstance().trackClick(new Builder().curpageName(StringDecoder.decode(new byte[0], 212)).curpageId(noticeConfig.getId()).build());
    }
}
