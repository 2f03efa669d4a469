package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.device.info.DeviceUtils;

import app.config.remote.ReportManager;
import app.main.FreshPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventReporterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FreshPrefs.init(app);
        DeviceUtils.init(app);
        ReportManager.getInstance().context = app;
        EventReporter.instance = null;
    }

    // The cache's database name is a hidden string (""): no row can be written or counted.
    @Test
    public void cachedEventCannotBeStoredWithoutTheDatabaseName() {
        EventReporter reporter = EventReporter.getInstance();
        reporter.initDatabase(app);
        reporter.insertRecord("level_up", "{}");
        assertEquals(-1, reporter.getCachedCount());
    }

    // The connectivity service's name is hidden too, so the network reads as absent and no upload starts.
    @Test
    public void uploadWaitsForANetworkItCannotSee() {
        EventReporter reporter = EventReporter.getInstance();
        reporter.initDatabase(app);
        assertTrue(reporter.isUploadBlocked());
        reporter.uploadCachedEvents();
        assertEquals(0, reporter.uploading);
    }
}
