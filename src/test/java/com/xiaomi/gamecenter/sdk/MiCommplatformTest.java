/*
 * Robolectric tests that drive the game-center platform against a test service, using the
 * platform, activity, service, waitFor and tracked members of GameCenterTestBase. Many calls
 * answer on another thread or a later looper turn, so a test starts a call, stores its callback
 * value in an atomic holder and polls with waitFor until a sentinel or status changes. The tests
 * read and set static state (SDKConnection's status and service, MiCommplatform.IS_LOGGED_IN,
 * GameCenterService.paid, MiFloatManager.mFloatView), so each step sees what earlier calls left
 * there.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.service.GameCenterService;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MiCommplatformTest extends GameCenterTestBase {
    // Pays for the order and waits for the pay callback's code.
    private int pay(MiBuyInfo buy) throws Exception {
        // Integer.MIN_VALUE marks that no callback has come yet, so a real answer of
        // Integer.MIN_VALUE could not be told apart from silence.
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        platform.miUniPay(activity, buy, code::set);
        waitFor(() -> code.get() != Integer.MIN_VALUE);
        return code.get();
    }

    @Test
    public void initConnectsToTheServiceAndAppliesAntiSettingsThenDisconnects() throws Exception {
        // The connection is expected to be up before the body starts: the service is reachable and
        // the test service holds AntiDialogController's instance as its callback.
        assertNotNull(SDKConnection.getService());
        assertSame(AntiDialogController.getInstance(), service.callback);
        // The anti setting reaches the test service asynchronously, so its call log is polled for
        // "anti false" rather than checked at once.
        waitFor(() -> service.calls.contains("anti false"));

        platform.miAppDisconnect();
        waitFor(() -> SDKConnection.getConnectStatus() == SDKConnection.STATE_IDLE);
        assertNull(SDKConnection.getService());
    }

    @Test
    public void refusedBindingOrRejectedHandshakeLeavesNoService() throws Exception {
        platform.miAppDisconnect();
        waitFor(() -> SDKConnection.getConnectStatus() == SDKConnection.STATE_IDLE);
        // A handshake result of 2 from the test service makes the bound connection end in
        // STATE_REJECTED with no service kept.
        service.connectResult = 2;
        SDKConnection.getInstance().connect(activity, MiCommplatform.appInfo, AntiDialogController.getInstance());
        waitFor(() -> SDKConnection.getConnectStatus() == SDKConnection.STATE_REJECTED);
        assertNull(SDKConnection.getService());

        // Robolectric now refuses to bind this action, so binding fails inside connect itself and
        // the status is STATE_FAILED at once, with no waiting.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(IGameCenterSDK.class.getName());
        SDKConnection.getInstance().connect(activity, MiCommplatform.appInfo, AntiDialogController.getInstance());
        assertEquals(SDKConnection.STATE_FAILED, SDKConnection.getConnectStatus());
        assertNull(SDKConnection.getService());
    }

    @Test
    public void loginThroughTheServiceGivesThePlainAccountAndShowsTheFloat() throws Exception {
        AtomicReference<MiAccountInfo> account = new AtomicReference<>();
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        // Cleared first so that finding the plain uid there afterwards proves login wrote it.
        FloatConfigManager.getInstance().setMilinkAccountProps(null);
        platform.miLogin(activity, (c, a) -> {
            account.set(a);
            code.set(c);
        });
        waitFor(() -> code.get() != Integer.MIN_VALUE);
        assertEquals(0, code.get());
        assertEquals(GameCenterService.PLAIN_UID, account.get().getUid());
        assertEquals(GameCenterService.PLAIN_UID, FloatConfigManager.getInstance().getMilinkAccountProps().uid);
        assertTrue(MiCommplatform.IS_LOGGED_IN);
        assertTrue(tracked(2012));
        // The float is added on a later main-thread turn, so poll until it has a parent, which
        // must be the activity's content frame.
        waitFor(() -> MiFloatManager.mFloatView != null && MiFloatManager.mFloatView.getParent() != null);
        assertSame(activity.findViewById(android.R.id.content), MiFloatManager.mFloatView.getParent());
        waitFor(() -> platform.getMiAccountInfo() != null);
        assertEquals(1000L, GeneralStatInfo.fuid);
    }

    @Test
    public void secondLoginWhileOneRunsIsRefused() {
        AtomicInteger code = new AtomicInteger();
        // setTouch(true) makes miLogin answer CODE_IN_PROGRESS synchronously, so the code is read
        // on the next line without waiting.
        platform.setTouch(true);
        platform.miLogin(activity, (c, a) -> code.set(c));
        assertEquals(MiCommplatform.CODE_IN_PROGRESS, code.get());
    }

    @Test
    public void payAnswersUnpaidUnlessTheServiceSaysPaid() throws Exception {
        MiBuyInfo buy = new MiBuyInfo();
        buy.setCpOrderId("order-1");
        buy.setAmount(600);
        // Before paid is set, the expected answer is PAY_UNPAID with event 3091 untracked; setting
        // the static flag gives code 0 with 3091 tracked.
        assertEquals(GameCenterService.PAY_UNPAID, pay(buy));
        assertFalse(tracked(3091));

        GameCenterService.paid = true;
        assertEquals(0, pay(buy));
        assertTrue(tracked(3091));
    }

    @Test
    public void invalidOrderIsRefusedWithoutAskingTheService() throws Exception {
        GameCenterService.paid = true;
        // The empty MiBuyInfo is refused with -18003 although the service would report paid, which
        // shows the order is checked before the service is asked.
        assertEquals(-18003, pay(new MiBuyInfo()));
    }

    @Test
    public void reportOrderAndRewardQueryTakeTheServerFailurePath() throws Exception {
        platform.miReportOrder(new MiReportOrder());
        waitFor(() -> tracked(10000));

        AtomicInteger error = new AtomicInteger(Integer.MIN_VALUE);
        // onSuccess stores 0, so a success ends the poll and then fails the -1 check.
        platform.requestReward(activity, "session", new RewardListener() {
            @Override
            public void onSuccess(String data, String extra, boolean flag) {
                error.set(0);
            }

            @Override
            public void onError(int code) {
                error.set(code);
            }
        });
        waitFor(() -> error.get() != Integer.MIN_VALUE);
        assertTrue(tracked(2053));
        assertEquals(-1, error.get());
    }

    @Test
    public void exitWithoutTheServiceAppShowsThePlainExitDialog() {
        // The exit dialog appears only after the main looper is idled; clicking the positive
        // button and idling again must dismiss it.
        platform.miAppExit(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
