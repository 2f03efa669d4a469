package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiPredicate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.service.GameCenterService;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameCenterJobsTest extends GameCenterTestBase {
    // A patch redirect that answers isSupport as told and dispatches nothing.
    private static ChangeQuickRedirect redirect(BiPredicate<String, Object[]> isSupport) {
        // accessDispatch always returns null, so a redirect only matters where isSupport says yes.
        return new ChangeQuickRedirect() {
            @Override
            public Object accessDispatch(String methodName, Object[] args) {
                return null;
            }

            @Override
            public boolean isSupport(String methodName, Object[] args) {
                return isSupport.test(methodName, args);
            }
        };
    }

    private void login() throws Exception {
        // Starts at MIN_VALUE so 0 can only come from the login callback.
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        platform.miLogin(activity, (c, a) -> code.set(c));
        // Login counts as done only once the code is 0 and the float view exists and is attached
        // to a parent.
        waitFor(() -> code.get() == 0 && MiFloatManager.mFloatView != null && MiFloatManager.mFloatView.getParent() != null);
    }

    @Test
    public void inSdkLoginRunsTheLoginActionWhenTheServiceIsGone() throws Exception {
        // Disconnects first and waits for the idle state, so miLogin runs without a bound service.
        platform.miAppDisconnect();
        waitFor(() -> SDKConnection.getConnectStatus() == SDKConnection.STATE_IDLE);
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        AtomicReference<MiAccountInfo> account = new AtomicReference<>();
        platform.miLogin(activity, (c, a) -> {
            account.set(a);
            code.set(c);
        });
        AtomicReference<Intent> started = new AtomicReference<>();
        // Each getNextStartedActivity call takes one intent off the queue, so the loop skips other
        // started activities until one targets ActionTransfor.
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(ActionTransfor.class.getName())) {
                started.set(next);
            }
            return started.get() != null;
        });
        // Robolectric does not launch started activities by itself, so the test creates
        // ActionTransfor from the captured intent to let the login flow go on.
        Robolectric.buildActivity(ActionTransfor.class, started.get()).create();
        waitFor(() -> code.get() != Integer.MIN_VALUE);
        assertEquals(0, code.get());
        assertEquals(GameCenterService.PLAIN_UID, account.get().getUid());
        // tracked looks for a pending statistics bean with this number, here 2045.
        assertTrue(tracked(2045));
        assertTrue(MiCommplatform.IS_LOGGED_IN);
    }

    @Test
    public void aFailedLoginOnAClosedActivityReportsAFailure() throws Exception {
        // A binder whose miLogin throws, standing for a service that dies during login.
        SDKConnection.setService(SDKConnection.getInstance(), new GameCenterService.SdkBinder() {
            @Override
            public LoginResult miLogin(String sdkVersion, Bundle extra, Bundle options) {
                throw new IllegalStateException("service died");
            }
        });
        Activity closed = Robolectric.buildActivity(Activity.class).create().get();
        closed.finish();
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        // Runs LoginTask on its own daemon thread; join waits at most five seconds, and the daemon
        // flag keeps a stuck task from holding the JVM open.
        Thread worker = new Thread(new LoginTask(closed, (c, a) -> code.set(c), LoginType.AUTO, null));
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        // -102 is the failure code the callback is expected to get when the service throws and the
        // activity is already finished.
        assertEquals(-102, code.get());
    }

    @Test
    public void antiSettingsFollowTheServiceVersionAndTheSwitch() throws Exception {
        service.calls.clear();
        // With the switch off and service version 7000500, both disable calls are expected with
        // true and heartbeat reporting is expected to end up off.
        MiAntiConstants.antiEnabled = false;
        MiAppInfo.sServiceVerCode = 7000500;
        AntiDialogController.getInstance().applyAntiSettings(service);
        assertEquals("[anti true, heartbeat true]", service.calls.toString());
        assertFalse(HeartBeatTimeReporter.reportEnabled);

        service.calls.clear();
        // With the switch on and version 6010100, only the anti call with false is expected and no
        // heartbeat call.
        MiAntiConstants.antiEnabled = true;
        MiAppInfo.sServiceVerCode = 6010100;
        AntiDialogController.getInstance().applyAntiSettings(service);
        assertEquals("[anti false]", service.calls.toString());
    }

    @Test
    public void timeoutDialogExitEndsTheGameItWasShownOn() {
        AlertDialog dialog = new AlertDialog.Builder(MiAntiSDK.getActivity()).create();
        dialog.show();
        // onClick gets a null view; the listener is expected to dismiss the dialog and finish the
        // game activity.
        new TimeoutExitListener(AntiDialogController.getInstance(), dialog).onClick(null);
        assertFalse(dialog.isShowing());
        // The activity from the base setup is checked, so MiAntiSDK.getActivity must have returned
        // that same activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void realNameVerificationWithoutAServerAnswerFails() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        platform.miRealNameVerify(activity, new OnRealNameVerifyProcessListener() {
            @Override
            public void closeProgress() {
            }

            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFailure() {
                result.set("failed");
            }
        });
        // miRealNameVerify is expected to start MiVerifyActivity; the test builds it from that
        // intent since nothing launches it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MiVerifyActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(MiVerifyActivity.class, intent).setup();
        waitFor(() -> result.get() != null);
        assertEquals("failed", result.get());
    }

    @Test
    public void watcherMovesTheFloatToTheResumedActivityAndShowsTheCrashNotice() throws Exception {
        login();
        // A crash notice parsed from JSON with status 1 and type 1, which should make the resumed
        // activity start ForceInterceptActivity.
        MiCommplatform.crashNotice = new SdkInitResult(new JSONObject("{\"crashNotice\":{\"status\":1,\"type\":1}}")).getCrashNotice();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // The float view has to be moved under the second activity's content view after that
        // activity resumes.
        waitFor(() -> MiFloatManager.mFloatView != null && MiFloatManager.mFloatView.getParent() == second.findViewById(android.R.id.content));
        Intent intent = shadowOf(second).getNextStartedActivity();
        assertEquals(ForceInterceptActivity.class.getName(), intent.getComponent().getClassName());
        assertSame(second, MiCommplatform.foregroundActivity.get());
    }

    @Test
    public void oauthInitHandsTheInitResultToTheInitLoggerAndToastGoesToTheForegroundActivity() {
        List<Object[]> results = new ArrayList<>();
        // Records the arguments of every isSupport query and answers false, so no call is
        // redirected while the init runs.
        InitProcessLogger.changeQuickRedirect = redirect((methodName, args) -> {
            results.add(args);
            return false;
        });
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId("2882303761518");
        try {
            new MiOauthProvider(appInfo).init(activity);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The redirect is a static field, so it is cleared in finally to keep it out of other
            // tests.
            InitProcessLogger.changeQuickRedirect = null;
        }
        assertSame(appInfo, platform.getMiAppInfo());
        assertEquals(1, results.size());
        // Exactly one query is expected, with an empty list and 0 as its arguments.
        assertEquals(Arrays.asList(new ArrayList<>(), 0), Arrays.asList(results.get(0)));
        platform.sendToastMsg();
        shadowOf(Looper.getMainLooper()).idle();
        // Counts toasts shown so far; one is expected after sendToastMsg and an idle of the main
        // looper.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void patchGuardHandsTheWatchedResumeToARedirectThatTakesIt() {
        // Answers yes only for method names ending in ":197", so only that spot goes to the
        // redirect, whose dispatch returns null.
        ActivityWatchHandler.changeQuickRedirect = redirect((methodName, args) -> methodName.endsWith(":197"));
        try {
            Robolectric.buildActivity(Activity.class).setup();
            // While the redirect holds, resuming a new activity does not change the foreground
            // activity; it stays the base one.
            assertSame(activity, MiCommplatform.foregroundActivity.get());
        } finally {
            ActivityWatchHandler.changeQuickRedirect = null;
        }
        // With the redirect gone, the next resumed activity becomes the foreground one.
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(third, MiCommplatform.foregroundActivity.get());
    }

    @Test
    public void initAsksForNoticesAndLeavesAnEmptyOaidTheBuildFactsAndThePayListOff() throws Exception {
        // Waits for any log under the NoticeManager tag and then for the cached app id to be set,
        // both left by the base setup's Init.
        waitFor(() -> !org.robolectric.shadows.ShadowLog.getLogsForTag("NoticeManager").isEmpty());
        waitFor(() -> AppInfo.cachedAppId != null);
        assertEquals("", AppInfo.cachedAppId);
        assertNotNull(AppInfo.buildInfo);
        assertFalse(platform.payListReady);
    }

    @Test
    public void aNoticeFromTheServerIsShownOnTheForegroundActivityWithItsStatistics() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/notice", exchange -> {
            // The notice body the server returns: an id, type 0 and the message shown in the
            // dialog.
            byte[] body = "{\"id\":\"notice-7\",\"type\":0,\"message\":\"maintenance\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Points notice requests at the local server; the finally block puts back an empty URL
            // and stops the server.
            NoticeManager.NOTICE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/notice";
            MiCommplatform.Init(activity, MiCommplatform.appInfo);
            // Statistics number 200 is waited for before the dialog is checked, then 2020 is
            // expected with it and 201 after the positive button is clicked.
            waitFor(() -> tracked(200));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("maintenance", shadowOf(dialog).getMessage().toString());
            assertTrue(tracked(2020));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(tracked(201));
        } finally {
            NoticeManager.NOTICE_URL = "";
            server.stop(0);
        }
    }
}
