// Stand-in for the ad SDK's "open the installed app" popup body, style B (floating banner): an icon place, a title, "Open" and "Cancel".
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewB extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final Button openButton;
    private final Button cancelButton;
    private String imageUrl;

    private ActivatePopupStyleViewB(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        setPadding(16, 16, 16, 16);
        iconView = new ImageView(context);
        iconView.setBackgroundColor(Color.LTGRAY);
        titleView = new TextView(context);
        titleView.setTextColor(Color.rgb(0x20, 0x20, 0x20));
        openButton = new Button(context);
        openButton.setText("Open");
        cancelButton = new Button(context);
        cancelButton.setText("Cancel");
        addView(iconView, new LayoutParams(48, 48));
        addView(titleView);
        addView(openButton);
        addView(cancelButton);
    }

    public static ActivatePopupStyleViewB a(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    public void setImage(String url) {
        this.imageUrl = url;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
