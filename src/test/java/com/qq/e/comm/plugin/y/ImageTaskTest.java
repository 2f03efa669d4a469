/*
 * Builds f with a URL, an ImageView and a recording listener, calls run directly on the test
 * thread, and checks what reached the listener or the view. One test feeds f from a PNG written
 * under the cache path y0 gives for the URL. The other uses a local HTTP server that serves a 3x2
 * PNG at one path and 404 everywhere else.
 */
package com.qq.e.comm.plugin.y;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.qq.e.comm.plugin.util.y0;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageTaskTest {

    /**
     * Keeps only the last value from each callback; error stays 0 unless the error callback fires,
     * which is why the success cases assert 0.
     */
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
        // The .invalid top-level domain is reserved and never resolves, so a result here can only
        // come from the cached file.
        String url = "https://img.invalid/cached.png";
        // Writes a 4x4 PNG at the directory and file name that y0.b() and y0.f(url) give for this
        // URL.
        File cached = new File(y0.b(), y0.f(url));
        try (FileOutputStream out = new FileOutputStream(cached)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Listener listener = new Listener();
        new f(url, view, listener, false, true, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)).run();

        assertNotNull(listener.result);
        assertEquals(0, listener.error);
        // Removes the file so it can't feed a later run with the same URL.
        cached.delete();
    }

    @Test
    public void servedImageIsShownAndAMissingOneReportsItsHttpCode() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/img.png");
            // For the JDK HttpServer a length of -1 means no response body, so the 404 answer
            // carries no bytes.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            exchange.getResponseBody().write(found ? png.toByteArray() : new byte[0]);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            String url = base + "/img.png";
            // Deletes any cached copy first so the image has to come from the server.
            new File(y0.b(), y0.f(url)).delete();
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            Listener listener = new Listener();
            new f(url, view, listener, false, false, null).run();
            // The 3x2 size can only come from the served PNG, so this shows the downloaded bitmap
            // ended up in the view.
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(3, shown.getWidth());
            assertEquals(2, shown.getHeight());
            assertEquals(0, listener.error);

            Listener missing = new Listener();
            new f(base + "/absent.png", new ImageView(RuntimeEnvironment.getApplication()), missing, false, false, null).run();
            // The server's 404 is expected to reach the listener as the error code, with no result
            // delivered.
            assertEquals(404, missing.error);
            assertNull(missing.result);
        } finally {
            // Stops the server in finally so a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }
}
