package app.download.core;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadHubTest {

    @Test
    public void theConfigLoaderTakesTheReportClientsManager() {
        ConfigLoader loader = new ConfigLoader(RuntimeEnvironment.getApplication());
        assertSame(lib.report.client.ReportClient.getInstance().getManager(), loader.manager);
    }
}
