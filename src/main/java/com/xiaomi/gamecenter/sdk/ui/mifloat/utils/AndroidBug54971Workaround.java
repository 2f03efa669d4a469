/*
 * Detects the soft keyboard by watching the global layouts of a view. On each layout it compares
 * the window's visible height with the root view's height and reports the gap to a
 * KeyboardListener. assist registers the listener on the view's ViewTreeObserver and returns it so
 * the caller can remove it later, because nothing here removes it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class AndroidBug54971Workaround {

    public interface KeyboardListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener assist(final View content, final KeyboardListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last visible height reported. It starts at 0, so the first layout with a non-zero
            // visible height always triggers a callback.
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                int usable = r.bottom - r.top;
                int full = content.getRootView().getHeight();
                // Height hidden below the visible frame. For example, a root of 2000 px and a
                // visible height of 1200 px give 800.
                int keyboard = full - usable;
                // Layout passes that leave the visible height unchanged are ignored, so each
                // callback marks a real change.
                if (lastHeight == usable) {
                    return;
                }
                lastHeight = usable;
                // A gap over a quarter of the root height counts as a keyboard. With a root of
                // 2000 the limit is 500, so a gap of 800 calls onKeyboardShow and a gap of 100
                // calls onKeyboardHide.
                if (keyboard > full / 4) {
                    listener.onKeyboardShow(keyboard);
                } else {
                    listener.onKeyboardHide(keyboard);
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }
}
