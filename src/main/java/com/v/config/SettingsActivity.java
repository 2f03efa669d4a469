package com.v.config;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jh.jzyfk.mi.R;

public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.platform_settings_title);
        setContentView(title);
    }
}
