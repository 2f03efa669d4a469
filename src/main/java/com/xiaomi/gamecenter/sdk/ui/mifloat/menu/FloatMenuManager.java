/*
 * Singleton that builds the float's menu: a vertical panel with a white message line and a button
 * that calls hideFloatWithDialog on the manager. It keeps the last MiMsgEntity, so a message that
 * arrives before the menu exists is shown when the menu is built. It holds only the message view
 * built most recently.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

import ad.reflect.DeviceInfo;

public class FloatMenuManager {
    private static final FloatMenuManager INSTANCE = new FloatMenuManager();
    private TextView messageView;
    private MiMsgEntity lastMessage;
    private int menuWidth;
    private int menuHeight;

    public static FloatMenuManager getInstance() {
        return INSTANCE;
    }

    public LinearLayout createMenuView(Context context, MiFloatManager manager) {
        // Recomputed on each build, so getMenuWidth and getMenuHeight return 0 until the first
        // menu is created.
        menuWidth = DeviceInfo.dpToPx(context, 160);
        menuHeight = DeviceInfo.dpToPx(context, 96);
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.parseColor("#E0303A4A"));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        menu.addView(messageView);
        Button hide = new Button(context);
        hide.setText("Hide button");
        hide.setOnClickListener(v -> manager.hideFloatWithDialog());
        menu.addView(hide);
        showMessage();
        return menu;
    }

    public int getMenuWidth() {
        return menuWidth;
    }

    public int getMenuHeight() {
        return menuHeight;
    }

    /**
     * Stores the message even when no view exists. The text update is posted to the view rather
     * than applied here, so callers on other threads do not touch the view.
     */
    public void updateMessage(MiMsgEntity msg) {
        lastMessage = msg;
        if (messageView != null) {
            messageView.post(this::showMessage);
        }
    }

    /**
     * Drops the view and the message, so a later createMenuView starts with an empty message line.
     */
    public void onAppExit() {
        messageView = null;
        lastMessage = null;
    }

    private void showMessage() {
        if (messageView != null) {
            // A null message clears the text.
            messageView.setText(lastMessage == null ? null : lastMessage.getMenuMsg());
        }
    }
}
