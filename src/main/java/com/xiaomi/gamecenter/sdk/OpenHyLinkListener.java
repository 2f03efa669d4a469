/*
 * Click handler for the timeout dialog's download button. It records statistic 2206 and sends an
 * intent with the address built from HyUtils.BASE_URL plus the query for this context. If no
 * installed app resolves the intent, it falls back to a short toast.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import stringguard.runtime.core.codec.decoder.StringDecoder;
import stringguard.runtime.core.codec.decoder.StringDecoder2;

public class OpenHyLinkListener implements View.OnClickListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    public final AntiDialogController host;
    /**
     * The Activity that owns the timeout dialog, used for package lookup, launching and the toast.
     */
    public final Context context;
    public OpenHyLinkListener(AntiDialogController host, Context activity) {
        this.host = host;
        this.context = activity;
    }
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 303, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        OneTrackNumBean builder = new OneTrackNumBean.Builder().num(2206).build();
        DataCollectFactory.getInstance().trackNum(builder);    //统计点2206
        Intent intent = new Intent(StringDecoder2.decode(new byte[]{}, 48), Uri.parse(HyUtils.BASE_URL + HyUtils.getQuery(context)));
        // Needed when the context used to start the intent is not an Activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked first so that a missing handler shows a toast instead of throwing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, 211), Toast.LENGTH_SHORT).show();
        }
    }
}
