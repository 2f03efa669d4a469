package app.analytics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import ad.TestAds;
import app.bind.AppInfo;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MonitorReporterTest {
    Application app;
    MonitorReporter<BaseAdInfo> reporter;

    @Before
    public void setUp() {
        app = TestAds.init();
        reporter = new MonitorReporter<>(app, "");
    }

    @Test
    public void adEventIsTrackedOffTheMainThread() {
        reporter.report(AdEvent.VIEW, TestAds.ad("{}"));
        TestAds.await(() -> !ShadowLog.getLogsForTag("Tracker").isEmpty());
    }

    @Test
    public void clickWithoutTouchInfoKeepsItsMonitorUrls() {
        List<String> urls = Arrays.asList("monitor-1", "monitor-2");
        assertSame(urls, reporter.appendParams(null, urls));
    }

    @Test
    public void requestInfoIsBuiltFromTheDevice() throws Exception {
        assertNotNull(AppInfo.getAppInfo(app));
        assertNotNull(AppInfo.getDeviceInfo(app));
        assertNotNull(AppInfo.getHardwareInfo(app));
    }
}
