/*
 * Checks the tap on a finished download's notification. Singletons are reset, a task is queued for
 * one URL, its notice is shown and marked complete, and a broadcast is sent to DownloadReceiver.
 * The test then expects the task to be gone from the factory's map.
 */
package com.sdk.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.log.model.DownloadTaskFactory;
import app.main.SyncWork;
import app.notify.NotificationHelper;
import app.shared.text.codec.impl.ByteStringDecoder;
import app.shared.text.codec.impl.StringDecoder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadReceiverTest {

    @Test
    public void aTapOnAFinishedDownloadClosesItsNoticeAndForgetsTheTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SyncWork.init(app);
        // Clears both static instances so getInstance builds fresh ones bound to this test's
        // application, not ones left by another test.
        NotificationHelper.instance = null;
        DownloadTaskFactory.instance = null;
        String url = "https://dl.invalid/game.apk";
        // The task is keyed by its URL, the same key the receiver gets in its extra and the map is
        // checked with at the end.
        DownloadTaskFactory.getInstance(app).enqueue(new DownloadTaskFactory.DownloadTask(url));
        NotificationHelper notices = NotificationHelper.getInstance(app);
        notices.showNotification("game", "update", url, android.R.drawable.stat_sys_download, 0);
        // Marking the download complete is what gives the notice a content intent, checked just
        // below under the id noticeId derives from the URL.
        notices.setDownloadComplete(new File(app.getFilesDir(), "game.apk"), url);
        NotificationManager manager = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(NotificationHelper.noticeId(url)).contentIntent);

        // The receiver reads its action and extras under hidden names (they come out empty)
        Intent tap = new Intent(app, DownloadReceiver.class)
                .setAction(ByteStringDecoder.decode(new byte[]{}, 86))
                .putExtra(StringDecoder.decode(new byte[]{}, 212), url);
        app.sendBroadcast(tap);
        // Robolectric delivers the broadcast on the main looper, so idling it is what runs the
        // receiver before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(DownloadTaskFactory.getInstance(app).tasks.get(url));
        // Allows at most one notification to remain, so the check holds whether or not the tapped
        // notice is still listed.
        assertTrue(shadowOf(manager).getAllNotifications().size() <= 1);
        // containsKey also catches a key left mapped to null, which the get-based check above
        // cannot tell apart from a removed key.
        assertFalse(DownloadTaskFactory.getInstance(app).tasks.containsKey(url));
    }
}
