/*
 * Shared setup for the game-center tests. Before each test it binds the service component to a
 * recording binder, resumes an activity, runs MiCommplatform.Init and waits for the connection.
 * After each test it disconnects, waits for the service to drop, and resets the static flags and
 * pending statistics the tests change. It also provides waitFor, a polling helper, and tracked,
 * which looks for a pending statistics number.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.service.GameCenterService;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public abstract class GameCenterTestBase {
    /**
     * Records each anti and heartbeat call as text, such as "anti true", for tests to compare;
     * ConnServiceNew returns connectResult, 0 unless a test sets it.
     */
    static class RecordingService extends GameCenterService.SdkBinder {
        final List<String> calls = new ArrayList<>();
        int connectResult;

        @Override
        public int ConnServiceNew(MiAppInfo appInfo, String clientInfo) {
            return connectResult;
        }

        @Override
        public void disableAnti(String packageName, boolean disable) {
            calls.add("anti " + disable);
        }

        @Override
        public void disableHeartBeatReport(String packageName, boolean disable) {
            calls.add("heartbeat " + disable);
        }
    }

    protected final RecordingService service = new RecordingService();
    protected Activity activity;
    protected MiCommplatform platform;

    /**
     * Polls up to 400 times, idling the main looper and sleeping 25 ms each round (about 10 s in
     * all), then idles once more and fails if the condition is still false.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    static boolean tracked(int num) {
        // Scans pending while holding the factory's monitor, since statistics can be added from
        // other threads.
        synchronized (DataCollectFactory.getInstance()) {
            for (Object o : DataCollectFactory.getInstance().pending) {
                if (o instanceof OneTrackNumBean && ((OneTrackNumBean) o).num == num) {
                    return true;
                }
            }
        }
        return false;
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes bindService for the GameCenterService component connect to the recording binder
        // instead of a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameCenterService.class), service);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId("2882303761517");
        MiCommplatform.Init(activity, appInfo);
        platform = MiCommplatform.getInstance();
        // Tests start only once the connection reports connected, so they can call the service
        // straight away.
        waitFor(() -> SDKConnection.getConnectStatus() == SDKConnection.STATE_CONNECTED);
    }

    @After
    public void tearDown() throws Exception {
        // Disconnects and waits for the service to clear before tearing down the float window and
        // resetting statics, so no late callback sees them half reset.
        platform.miAppDisconnect();
        waitFor(() -> SDKConnection.getService() == null);
        MiFloatManager.getInstance().onAppExit();
        platform.setTouch(false);
        GameCenterService.paid = false;
        MiCommplatform.crashNotice = null;
        MiAntiConstants.antiEnabled = true;
        HeartBeatTimeReporter.reportEnabled = true;
        DataCollectFactory.getInstance().pending.clear();
    }
}
