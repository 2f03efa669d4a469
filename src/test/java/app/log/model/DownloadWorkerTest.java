/*
 * Tests how DownloadTaskFactory uses WorkManager. Enqueuing a task starts a worker, and the test
 * checks the worker's final state and the task's target path. Failure events posted on the
 * EventBus drive the retry rule: a task allowed to retry is enqueued once more under new work, and
 * a second failure removes it from the factory's task map.
 */
package app.log.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.UUID;

import app.main.SyncWork;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadWorkerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SyncWork.init(app);
        // Clearing the singleton gives each test a factory with an empty task map.
        DownloadTaskFactory.instance = null;
    }

    @Test
    public void theEnqueuedWorkerStopsBeforeTheClientOnItsHiddenKeysAndFails() throws Exception {
        DownloadTaskFactory.DownloadTask task = new DownloadTaskFactory.DownloadTask("https://dl.invalid/game.apk");
        task.setDescription("update");
        DownloadTaskFactory.getInstance(app).enqueue(task);
        // Idling the main looper lets the enqueued work run to its end before its state is read.
        shadowOf(Looper.getMainLooper()).idle();

        WorkInfo info = WorkManager.getInstance(app).getWorkInfoById(task.workId).get();
        // Its url, path and Range header are read and named through hidden strings: no request can be built
        assertEquals(WorkInfo.State.FAILED, info.getState());
        // The target path ends in the URL's last segment, yet no file is left there after the
        // failure.
        assertTrue(task.path.endsWith("game.apk"));
        assertFalse(new File(task.path).exists());
    }

    @Test
    public void aFailedTaskThatMayRetryIsEnqueuedOnceMore() {
        DownloadTaskFactory factory = DownloadTaskFactory.getInstance(app);
        DownloadTaskFactory.DownloadTask task = new DownloadTaskFactory.DownloadTask("https://dl.invalid/a.apk");
        task.setRetryOnFail(true);
        factory.enqueue(task);
        UUID firstWork = task.workId;

        // A LogEntry carrying the task's id is handled as a failure; the first one re-enqueues the
        // task, which sets retried and gives it a new work id.
        EventBus.getDefault().post(new LogEntry(task.id, 3, (int) task.id, "refused"));
        assertTrue(task.retried);
        assertNotEquals(firstWork, task.workId);
        // The retried task stays in the map under its URL.
        assertEquals(task, factory.tasks.get(task.url));

        EventBus.getDefault().post(new LogEntry(task.id, 3, (int) task.id, "refused"));
        // With retried already set, a second failure removes the task instead of retrying again.
        assertNull(factory.tasks.get(task.url));
    }
}
