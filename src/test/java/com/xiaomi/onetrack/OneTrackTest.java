/*
 * Robolectric tests of the OneTrack SDK: tracking hands built events to the event cache only after
 * privacy acceptance and while not disabled, monitor URLs in an event become separate records,
 * upload delays follow priority, broadcasts schedule uploads, and the cipher helpers answer
 * failures with null. Work runs on WorkHandler and the main looper, so tests drain both before
 * asserting. Several switches outlive a test (OneTrack.setDisable, Logger2.debugEnabled, network
 * access), so the tests put them back when done.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.onetrack.cache.RetryScheduler;
import com.xiaomi.onetrack.cache.WorkHandler;
import com.xiaomi.onetrack.crypto.CipherUtils;
import com.xiaomi.onetrack.event.EventBatch;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.storage2.UploadConfig;
import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneTrackTest {

    /**
     * Posts a countdown through WorkHandler and waits up to 5 s; the tests rely on tasks posted
     * before it having run by then.
     */
    private static void drainWorker() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        WorkHandler.post(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    /**
     * Each call builds a new SDK-mode instance for app id "app" on channel "test".
     */
    private static OneTrack create() {
        Configuration configuration = new Configuration.Builder()
                .setMode(OneTrack.Mode.SDK)
                .setChannel("test")
                .setAppId("app")
                .build();
        return OneTrack.createInstance(RuntimeEnvironment.getApplication(), configuration);
    }

    /**
     * Scans Robolectric's captured log for the first throwable whose stack passes through
     * EventCache.insertRecord; null means no logged save attempt reached that method.
     */
    private static Throwable saveFailure() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.throwable != null) {
                for (StackTraceElement e : item.throwable.getStackTrace()) {
                    if (e.getClassName().endsWith("cache.EventCache") && e.getMethodName().equals("insertRecord")) {
                        return item.throwable;
                    }
                }
            }
        }
        return null;
    }

    // The event table's name is a hidden string (""), so the save stops where the database is opened.
    @Test
    public void trackedEventIsBuiltAndHandedToTheEventTable() throws Exception {
        OneTrack oneTrack = create();
        // Acceptance is needed first; the next test shows that a track made before it saves
        // nothing.
        oneTrack.setCustomPrivacyPolicyAccepted(true);
        HashMap<String, Object> props = new HashMap<>();
        props.put("level", 3);
        oneTrack.track("start", props);
        drainWorker();
        assertTrue(saveFailure() instanceof StringIndexOutOfBoundsException);
    }

    @Test
    public void nothingIsTrackedBeforePrivacyIsAcceptedOrWhileDisabled() throws Exception {
        OneTrack oneTrack = create();
        oneTrack.track("start", new HashMap<>());
        oneTrack.setCustomPrivacyPolicyAccepted(true);
        // setDisable is static, so it is reset to false before the drain and before other tests
        // run.
        OneTrack.setDisable(true);
        oneTrack.track("start", new HashMap<>());
        OneTrack.setDisable(false);
        drainWorker();
        assertNull(saveFailure());
    }

    @Test
    public void monitorUrlsOfAnEventBecomePingRecords() throws Exception {
        JSONObject params = new JSONObject();
        // Of the three URLs the empty one is skipped, so two records come out, each with its URL
        // as event id and the package and channel from the constructor, and the URLs are taken out
        // of the extras.
        params.put(EventBatch.EventKeys.KEY_EVENTS, new JSONArray(Arrays.asList("https://a/1", "", "https://b/2")));
        JSONObject extras = new JSONObject();
        extras.put(EventBatch.EventKeys.KEY_EXTRA_D, params);

        EventBatch batch = new EventBatch("pkg", "app", "click", extras.toString());

        List<EventRecord> records = batch.getEvents();
        assertEquals(2, records.size());
        assertEquals("https://a/1", records.get(0).getEventId());
        assertEquals("pkg", records.get(0).getPackageName());
        assertEquals("app", records.get(0).getChannel());
        assertFalse(batch.getExtras().toString().contains("https"));
    }

    @Test
    public void uploadDelaysFollowPriorityWithDefaultsAndDebugSendsAtOnce() {
        create();
        // Priorities 0, 1 and 2 default to 1 s, 15 s and 15 min; with Logger2 debug on, priority 2
        // drops to 0, and the finally puts the static flag back.
        assertEquals(1000, UploadConfig.getIntervalByType(0));
        assertEquals(15000, UploadConfig.getIntervalByType(1));
        assertEquals(900000, UploadConfig.getIntervalByType(2));
        Logger2.debugEnabled = true;
        try {
            assertEquals(0, UploadConfig.getIntervalByType(2));
        } finally {
            Logger2.debugEnabled = false;
        }
    }

    // The trigger actions are hidden strings (""): a broadcast of that action asks for the monitor-URL upload.
    @Test
    public void triggerBroadcastSchedulesTheUpload() throws Exception {
        create();
        UploadScheduler.UploadHandler handler = UploadScheduler.getHandler(UploadScheduler.getInstance());
        // Pending messages are cleared so a message 0 found afterwards can only come from the
        // broadcast.
        handler.removeCallbacksAndMessages(null);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(""));
        // The receiver runs on the main looper and the worker is drained after it, so scheduling
        // from either has happened before the check.
        shadowOf(Looper.getMainLooper()).idle();
        drainWorker();

        assertTrue(handler.hasMessages(0));
    }

    // A connectivity broadcast (its action is hidden, "") queues the three priorities, only while network access is on.
    @Test
    public void networkBroadcastQueuesUploadsOnlyWhenAccessIsAllowed() {
        create();
        RetryScheduler scheduler = new RetryScheduler(Looper.getMainLooper());

        OneTrack.setAccessNetworkEnable(RuntimeEnvironment.getApplication(), false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scheduler.hasMessages(2));

        OneTrack.setAccessNetworkEnable(RuntimeEnvironment.getApplication(), true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scheduler.hasMessages(1));
        assertTrue(scheduler.hasMessages(2));
        // Network access is put back to off so later tests start as this one did.
        OneTrack.setAccessNetworkEnable(RuntimeEnvironment.getApplication(), false);
    }

    // Three bytes are no whole cipher block, so the decryption fails.
    @Test
    public void failedBase64DecryptionGivesNull() {
        assertNull(CipherUtils.decryptFromBase64("AAAA", "0123456789abcdef"));
    }

    // Two bytes are no whole cipher block, so the decryption fails.
    @Test
    public void failedHexDecryptionGivesNull() {
        assertNull(CipherUtils.decryptFromHex("abcd", "0123456789abcdef"));
    }

    // A five-byte key is no valid cipher key, so the encryption fails.
    @Test
    public void failedBase64EncryptionGivesNull() {
        assertNull(CipherUtils.encryptToBase64("data", "short"));
    }
}
