package com.pririrex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.plugin.base.BasePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.ads.sdk.runtime.SdkManager;
import app.sdk.callback.ReportCallback;
import app.sdk.callback.ReportResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformManagerTest {

    static class WxPlugin extends BasePlugin {
        final List<String> calls = new ArrayList<>();

        private ReportResult user() {
            ReportResult result = new ReportResult();
            result.values.put("openid", "u1");
            return result;
        }

        @Override public void onCreate(Activity a) { calls.add("create"); }
        @Override public void onStart(Activity a) { calls.add("start"); }
        @Override public void onRestart(Activity a) { calls.add("restart"); }
        @Override public void onResume(Activity a) { calls.add("resume"); }
        @Override public void onPause(Activity a) { calls.add("pause"); }
        @Override public void onStop(Activity a) { calls.add("stop"); }
        @Override public void onDestroy(Activity a) { calls.add("destroy"); }
        @Override public void onSaveInstanceState(Activity a, Bundle b) { calls.add("save"); }
        @Override public boolean isReady() { return true; }
        @Override public boolean isSupported() { return false; }
        @Override public void setCallback(ReportCallback callback) { callback.onResult(user()); }
        @Override public void onActivityResult(Activity a, int req, int res, Intent data) { calls.add("result" + req); }
        @Override public ReportResult getPlatformInfo() { return user(); }
        @Override public void requestPermission(int code, String[] p, String t, String m, ReportCallback cb) { cb.onResult(user()); }
        @Override public void login(ReportCallback callback, int loginType) {
            calls.add("login" + loginType);
            callback.onResult(user());
        }
        @Override public void payWithParams(HashMap<String, String> params, ReportCallback callback) {
            callback.onResult(new ReportResult(result -> calls.add("shared")));
        }
        @Override public boolean isLoggedIn() { return true; }
        @Override public int getPlatformId() { return 2; }
        @Override public void queryUser(ReportCallback callback) {
            calls.add("query");
            callback.onResult(user());
        }
        @Override public ReportResult getSdkInfo() { return null; }
        @Override public void init() { calls.add("init"); }
    }

    @Test
    public void routesLifecycleAndLoginToThePlugin() {
        SdkManager.getSharedInstance().application = RuntimeEnvironment.getApplication();
        PlatformManager pm = PlatformManager.getInstance();
        pm.init();
        WxPlugin plugin = new WxPlugin();
        plugin.executeTask(RuntimeEnvironment.getApplication(), () -> PlatformManager.getAgents(pm).add(plugin));

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SdkManager.getSharedInstance().activityOnCreate(activity);
        pm.activityonStart(activity);
        SdkManager.getSharedInstance().activityOnResume(activity);
        SdkManager.getSharedInstance().activityOnPause(activity);
        pm.activityOnSaveInstanceState(activity, new Bundle());
        pm.activityOnStop(activity);
        pm.activityOnRestart(activity);
        pm.activityOnDestroy(activity);
        pm.activityOnActivityResult(activity, 7, 0, null);
        assertEquals(Arrays.asList("init", "create", "start", "resume", "pause", "save", "stop", "restart",
                "destroy", "result7"), plugin.calls);

        pm.login(2);
        pm.login(2, 5);
        pm.updateUserInfo(2, 0);
        pm.askPeopleForSomething(1, new String[]{"p"}, "t", "m", 2);
        HashMap<String, String> share = new HashMap<>();
        share.put("", "2");
        pm.share(share);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(plugin.calls.containsAll(Arrays.asList("login0", "login5", "query", "shared")));

        assertEquals("u1", pm.getLoginResult(2).get("openid"));
        assertNull(pm.getUserInfo(2));
        assertTrue(pm.isInited(2));
        assertFalse(pm.isSupportSocialAgent(2));
        assertTrue(pm.isLogined(2));
    }

    @Test
    public void missingAgentAnswersWithNull() {
        ReportResult[] got = {new ReportResult()};
        PlatformManager.getInstance().login(99, result -> got[0] = result);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);
        assertNull(PlatformManager.getInstance().getLoginResult(99));
        assertFalse(PlatformManager.getInstance().isLogined(99));
    }

    @Test
    public void wxAppIdReachesWaitingAndLaterCallbacks() {
        PlatformManager pm = new PlatformManager();
        String[] ids = new String[2];
        pm.registerWxConfigCallback(id -> ids[0] = id);
        pm.setWxAppid("wx1");
        pm.registerWxConfigCallback(id -> ids[1] = id);
        assertEquals("wx1", ids[0]);
        assertEquals("wx1", ids[1]);
    }
}
