/*
 * Declares what a statistics backend must provide. This covers initialization, custom events with
 * optional parameter maps and values, level progress, payments and rewards, sign-in and sign-out,
 * OpenGL context setup, and activity and application lifecycle hooks. Subclasses must implement
 * each abstract method. The page, common and custom parameter, first-launch and account hooks have
 * empty bodies, so a backend that does not override them ignores those calls. The class holds no
 * state.
 */
package sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 统一数据统计平台API接口类
 */
public abstract class StatsAdapter {

    /**
     * 初始化
     */
    public abstract boolean init(Context ctx);

    /**
     * The parameters are named only s1, s2 and so on, so their roles are set by each subclass, not
     * by this contract.
     */
    public abstract void event(final Context context, final String s1, final String s2);

    public abstract void eventValue(Context context, final String s0, final HashMap<String,
            String> s1, final int s2);

    public abstract void event(final Context context, final String s, final HashMap<String, String>
            hashMap);

    public abstract void event(final Context context, final String s);

    public abstract void onActivityResult(final Activity activity, final int s, final int s1, final
    Intent intent);

    public abstract void finishLevel(final String s1, final String s);

    public abstract void failLevel(final String s1, final String s2);

    /**
     * Callers pick between the two pay overloads by argument count and types; the second adds a
     * String and one more int.
     */
    public abstract void pay(final double n, final double n1, final int s);

    public abstract void pay(final double n, final String s, final int n1, final double n2, final
    int s1);

    public abstract void bonus(final double n, final int n1);

    public abstract void bonus(final String s, final int n, final double n1, final int
            n1_);

    public abstract void use(final String s, final int n, final double n1);

    public abstract void buy(final String s, final int n, final double n1);

    public abstract void profileSignIn(final String s);

    public abstract void profileSignIn(final String s, final String s1);

    public abstract void profileSignOff();

    public abstract void startLevel(final String s);

    public abstract void setPlayerLevel(final int n);

    public abstract void onCreate(final Activity context);

    public abstract void onResume(final Activity activity);

    public abstract void onPause(final Activity activity);

    public abstract void onDestroy(final Activity activity);

    public abstract void setDebugMode(boolean flag);

    /**
     * The empty body makes page tracking optional for each backend.
     */
    public void onPageEnd(final String s) {
    }

    public void onPageStart(final String s) {
    }

    public abstract void setOpenGLContext(GL10 gl10);

    public void trackCommonParameter(Map<String, Object> eventMap){ }

    public void trackCustomParameter(String currenctPageName){ }
    /**
     * Every backend must handle application creation, since this method is abstract.
     */
    public abstract void applicationOnCreate(Application application);

    public void setFirstLaunchEvent(Context context, List<String> pkgs) {
    }

    /**
     * 设置账号id
     */
    public void setAccountId(String accountId) {
    }

    /**
     * Takes only the Application, with no base Context, unlike SdkServiceApi's hook of the same
     * name.
     */
    public abstract void applicationAttachBaseContext(Application application);
}
