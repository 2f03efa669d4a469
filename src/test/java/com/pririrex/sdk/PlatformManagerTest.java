/*
 * Drives the shared platform manager against an in-test plugin that logs each call it gets and
 * answers requests with a result holding openid u1. Most tests put the plugin straight into the
 * manager's agent list, call manager methods keyed by platform id, and idle the main looper so
 * posted work has run. They then check the plugin's log and the login state the manager kept. The
 * last test uses a fresh manager to check that a stored app id reaches callbacks registered both
 * before and after it is set.
 */
package com.pririrex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.plugin.base.BasePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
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

    /**
     * The calls list is the only record of what reached the plugin; getPlatformId returns 2, so
     * manager calls made with id 2 are meant to find this plugin.
     */
    static class WxPlugin extends BasePlugin {
        final List<String> calls = new ArrayList<>();

        /**
         * Each call builds a new result with openid u1, the value the first test later reads back
         * through getLoginResult.
         */
        private ReportResult user() {
            ReportResult result = new ReportResult();
            result.values.put("openid", "u1");
            return result;
        }

        @Override public boolean isReady() { return true; }
        @Override public boolean isSupported() { return false; }
        @Override public void setCallback(ReportCallback callback) {
            calls.add("user");
            callback.onResult(user());
        }
        @Override public void onActivityResult(Activity a, int req, int res, Intent data) { calls.add("result" + req); }
        @Override public ReportResult getPlatformInfo() { return user(); }
        @Override public void requestPermission(int code, String[] p, String t, String m, ReportCallback cb) { cb.onResult(user()); }
        @Override public void login(ReportCallback callback, int loginType) {
            calls.add("login" + loginType);
            callback.onResult(user());
        }
        @Override public void payWithParams(HashMap<String, String> params, ReportCallback callback) {
            // Adds "shared" to the log only when something runs the lambda given to this result,
            // so the containsAll check below shows that the share call ran it.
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
    public void loginUserInfoAndPermissionAnswersReachTheGame() {
        // Gives the SDK runtime's shared instance the Robolectric application before the manager
        // is initialised.
        SdkManager.getSharedInstance().application = RuntimeEnvironment.getApplication();
        PlatformManager pm = PlatformManager.getInstance();
        pm.init();
        WxPlugin plugin = new WxPlugin();
        // what loadAgent's task adds once the plugin's executeTask runs it
        PlatformManager.getAgents(pm).add(plugin);

        // Id 2 matches the plugin's getPlatformId, so login, updateUserInfo, the permission
        // request and share below are all aimed at this plugin.
        pm.login(2);
        pm.updateUserInfo(2, 0);
        pm.askPeopleForSomething(1, new String[]{"p"}, "t", "m", 2);
        HashMap<String, String> share = new HashMap<>();
        share.put("", "2");
        pm.share(share);
        // Runs everything posted to the main looper so that callbacks the manager queued there
        // have fired before the asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // containsAll rather than equals, so the order and any extra entries such as init or
        // login2 do not matter.
        assertTrue(plugin.calls.containsAll(Arrays.asList("query", "user", "shared")));

        assertEquals("u1", pm.getLoginResult(2).get("openid"));
        // The expectation is that updateUserInfo leaves no stored user info for id 2, even though
        // the login result for the same id is kept and readable.
        assertNull(pm.getUserInfo(2));
        assertTrue(pm.isLogined(2));
    }

    @Test
    public void loginWithATypeAsksTheAgentToLogIn() {
        // Overrides the id to 7 so the lookup can't hit a plugin with id 2 that another test may
        // have left in the shared manager.
        WxPlugin plugin = new WxPlugin() {
            @Override public int getPlatformId() { return 7; }
        };
        PlatformManager.getAgents(PlatformManager.getInstance()).add(plugin);
        PlatformManager.getInstance().login(7, 5);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // An exact list: login with a type must reach login(callback, 5) and nothing else, with no
        // init, query or user calls.
        assertEquals(Arrays.asList("login5"), plugin.calls);
    }

    @Test
    public void missingAgentAnswersWithNull() {
        // Pre-filled with a non-null result, so the assertNull below passes only if the callback
        // really ran and handed over null, not if it never ran.
        ReportResult[] got = {new ReportResult()};
        PlatformManager.getInstance().login(99, result -> got[0] = result);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);
        assertNull(PlatformManager.getInstance().getLoginResult(99));
        assertFalse(PlatformManager.getInstance().isLogined(99));
    }

    @Test
    public void wxAppIdReachesWaitingAndLaterCallbacks() {
        // A new instance rather than getInstance, so an app id set by another test can't leak in;
        // ids[0] checks a callback that was waiting and ids[1] one that was added later.
        PlatformManager pm = new PlatformManager();
        String[] ids = new String[2];
        pm.registerWxConfigCallback(id -> ids[0] = id);
        pm.setWxAppid("wx1");
        pm.registerWxConfigCallback(id -> ids[1] = id);
        assertEquals("wx1", ids[0]);
        assertEquals("wx1", ids[1]);
    }
}
