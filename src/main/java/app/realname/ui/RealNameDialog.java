/*
 * Dialog that back press and outside touches cannot close; the close view in its layout records a
 * true flag in PrefsStore, reports an event and then dismisses it.
 */
package app.realname.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.reporting.EventReporter;
import com.jh.jzyfk.mi.R;

import app.cache.util.PrefsStore;

public class RealNameDialog extends Dialog {
    public RealNameDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        // Inflating with no parent means layout params on the root view of the layout are ignored.
        View view = layoutInflater.inflate(R.layout.xpo, null);
        (view.findViewById(R.id.mjd)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The preference write and the event report both happen before dismiss, once for
                // each click.
                PrefsStore.putBoolean("healthFlag", "isHealthFlag", true);
                EventReporter.reportEvent("app_frealname_authed_close");
                RealNameDialog.this.dismiss();
            }
        });
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(view);
    }
}
