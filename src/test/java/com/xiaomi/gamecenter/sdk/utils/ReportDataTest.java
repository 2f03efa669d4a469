package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportDataTest {

    private static void drain() throws Exception {
        Field field = ReportData.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        CountDownLatch latch = new CountDownLatch(1);
        ((Handler) field.get(null)).post(latch::countDown);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void viewedPagesAreQueuedUnderTheStartedHeader() throws Exception {
        ReportData.init(RuntimeEnvironment.getApplication(), "app", "1.0", "2.0", "3.0");
        ReportData.setFuid(7L);
        ReportData.startEvent();
        assertSame(DataSDK.getHeader(), ReportData.header);

        ReportData.createViewData("home");
        ReportData.createViewData("shop");
        drain();

        assertEquals(2, ReportData.plb.size());
        assertSame(ReportData.lastPb, ReportData.plb.peek());
    }
}
