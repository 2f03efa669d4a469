/*
 * Click listener that casts the clicked view to a CheckBox and only logs its new checked state
 * under MiFloatManager's log tag.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.log.Logger;

public class CheckBoxClickListener implements View.OnClickListener {
    public final InflateMenuRunnable owner;

    public CheckBoxClickListener(InflateMenuRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.d(MiFloatManager.getLogTag(), "hide for good: " + ((CheckBox) v).isChecked());
    }
}
