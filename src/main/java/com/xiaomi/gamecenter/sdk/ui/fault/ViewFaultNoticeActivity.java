/*
 * Activity that builds its layout in code: a vertical list with the text form of the serializable
 * "fault" extra from the launching intent, and a Close button that finishes the activity.
 */
package com.xiaomi.gamecenter.sdk.ui.fault;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewFaultNoticeActivity extends Activity {
    public static final String EXTRA_FAULT = "fault";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        // String.valueOf turns a missing extra into the text "null" instead of throwing.
        message.setText(String.valueOf(getIntent().getSerializableExtra(EXTRA_FAULT)));
        layout.addView(message);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        layout.addView(close);
        setContentView(layout);
    }
}
