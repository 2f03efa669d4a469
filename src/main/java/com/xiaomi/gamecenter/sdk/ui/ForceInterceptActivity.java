/*
 * Blocking screen that shows a maintenance message with the crash type from the intent, defaulting
 * to 0. Both the Exit button and Back close the whole task.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class ForceInterceptActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText("The game is under maintenance (" + getIntent().getIntExtra(MiCommplatform.EXTRA_CRASH_TYPE, 0) + ").");
        layout.addView(message);
        Button exit = new Button(this);
        exit.setText("Exit");
        exit.setOnClickListener(v -> finishAffinity());
        layout.addView(exit);
        setContentView(layout);
    }

    /**
     * Back calls finishAffinity rather than returning to the game's previous screen.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
