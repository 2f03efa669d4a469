/*
 * Records a counter event with number 10000, then sends the given order through ReqReportOrder. It
 * uses the application and app info held statically on MiCommplatform.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.milink.ReqReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import encoded.strings.runtime.text.decoder.StringDecoder2;

public class ReportOrderTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;
    public final MiReportOrder order;

    public ReportOrderTask(MiCommplatform commplatform, MiReportOrder order) {
        this.commplatform = commplatform;
        this.order = order;
    }

    @Override
    public void run() {
        // Skip when a hotfix patch has replaced this method.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any Throwable from tracking or reporting is swallowed, so the caller learns nothing of a
        // failure. If tracking throws, the report is not sent at all.
        try {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(10000).eventType(StringDecoder2.decode(new byte[]{}, 162)).build());
            ReqReportOrder.report(MiCommplatform.sApplication, this.order, MiCommplatform.appInfo);
        } catch (Throwable t) {
        }
    }

}
