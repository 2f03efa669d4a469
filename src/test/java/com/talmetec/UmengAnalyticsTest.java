package com.talmetec;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.device.info.DeviceUtils;

import app.cache.util.PrefsStore2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UmengAnalyticsTest {

    @Test
    public void gameEventGoesToTheUmengAgentWithItsParams() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsStore2.prefs = null;
        PrefsStore2.init(app);
        DeviceUtils.init(app);
        UmengAnalytics plugin = new UmengAnalytics();
        assertTrue(plugin.init(app));
        HashMap<String, String> params = new HashMap<>();
        params.put("score", "5");

        plugin.event(app, "level_up", params);

        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            sent |= "MobclickAgent".equals(item.tag) && item.msg.startsWith("event level_up ")
                    && item.msg.contains("score=5");
        }
        assertTrue(sent);
    }
}
