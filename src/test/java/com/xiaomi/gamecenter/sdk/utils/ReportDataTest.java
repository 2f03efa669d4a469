/*
 * Checks that ReportData's page-view, click and back reports reach DataSDK's pages and events
 * lists with the fields each call passes; reports are handled on ReportData's own handler, so each
 * check first waits for it with drain.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportDataTest {

    /**
     * Posts a latch countdown on the private static mHandler, reached by reflection; a Handler
     * runs its messages in order, so once the latch opens every report queued before it has been
     * handled.
     */
    private static void drain() throws Exception {
        Field field = ReportData.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        CountDownLatch latch = new CountDownLatch(1);
        ((Handler) field.get(null)).post(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void pagesAndClicksReachTheDataSdkWithWhatTheCallsCarry() throws Exception {
        // init must come first; after startEvent ReportData shares DataSDK's header object.
        ReportData.init(RuntimeEnvironment.getApplication(), "app", "1.0", "2.0", "3.0");
        ReportData.setFuid(7L);
        ReportData.startEvent();
        assertSame(DataSDK.getHeader(), ReportData.header);

        ReportData.createViewData("home", "1.2", "pv-1");
        ReportData.createClickData("home", "1.2", "buy", "gift");
        drain();
        PageBean page = ReportData.plb.peek();
        assertEquals("home", page.pageName);
        assertEquals("1.2", page.cpver);
        assertEquals("pv-1", page.pvId);
        assertSame(page, last(DataSDK.pages));
        EventBean click = last(DataSDK.events);
        assertEquals("home", click.pageName);
        assertEquals("buy", click.elementId);
        assertEquals("gift", click.elementValue);

        // A view of "shop" then a back to "home" with pv-1 makes pb the earlier home page object
        // again, and the last page sent carries pv-1.
        ReportData.createViewData("shop");
        ReportData.createBackData("home", "pv-1");
        drain();
        assertSame(page, ReportData.pb);
        assertEquals("pv-1", last(DataSDK.pages).pvId);
    }
}
