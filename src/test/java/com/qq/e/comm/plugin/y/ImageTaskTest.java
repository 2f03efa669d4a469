package com.qq.e.comm.plugin.y;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qq.e.comm.plugin.util.y0;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageTaskTest {

    static class Listener implements c_2 {
        g result;
        int error;

        @Override
        public void a(String url, ImageView view, g result) {
            this.result = result;
        }

        @Override
        public void a(String url, int errorCode, Exception e) {
            error = errorCode;
        }
    }

    @Test
    public void cachedImageIsDecodedAndHandedOn() throws Exception {
        String url = "https://img.invalid/cached.png";
        File cached = new File(y0.b(), y0.f(url));
        try (FileOutputStream out = new FileOutputStream(cached)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Listener listener = new Listener();
        new f(url, view, listener, false, true, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)).run();

        assertNotNull(listener.result);
        assertEquals(0, listener.error);
        cached.delete();
    }

    @Test
    public void failedDownloadReportsTheDownloaderCode() {
        String url = "https://img.invalid/absent.png";
        new File(y0.b(), y0.f(url)).delete();
        Listener listener = new Listener();
        new f(url, new ImageView(RuntimeEnvironment.getApplication()), listener, false, true, null).run();

        assertEquals(com.qq.e.comm.plugin.o.j.f.ERROR_NO_NETWORK, listener.error);
    }
}
