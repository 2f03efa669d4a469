/*
 * Starts the whole app through RunningApp under Robolectric, then prints every log line the app
 * wrote and the resumed activity's view tree for a person to read, since nothing is asserted.
 * ShadowLog is read only after the start, so it holds the output of the whole start-up chain. The
 * decor view is then walked recursively through print, which indents two spaces for each level.
 */
package app.main;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.ads.sdk.core.runtime.AdController;

/**
 * The app's start in its host: prints what the app logged and the view tree it shows. Run with
 * mvn -B -q test -pl libs,app -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = RunningApp.start();

        System.out.println("=== log ===");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // item.type is an android.util.Log priority from 2 to 7, so it indexes this string
            // directly: Log.WARN, which is 5, picks 'W', and the two leading '?' only fill indices
            // 0 and 1.
            System.out.println("??VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg
                    + (item.throwable == null ? "" : " (" + item.throwable + ")"));
        }
        System.out.println("=== " + activity.getClass().getName() + " resumed, AdController enabled: "
                + AdController.enabled + " ===");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName()
                + (view.getId() == View.NO_ID ? "" : " #" + Integer.toHexString(view.getId()))
                + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (not visible)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
