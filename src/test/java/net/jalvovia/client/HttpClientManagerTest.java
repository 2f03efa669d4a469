/*
 * Runs HttpClientManager and HttpApi against a loopback HttpServer started before and stopped
 * after each test; the server echoes a request body back or, when there is none, a JSON object
 * with the request path.
 */
package net.jalvovia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientManagerTest {

    private HttpServer server;
    private String base;

    @Before
    public void startLoopback() throws Exception {
        // Port 0 lets the system pick a free port, read back when base is built.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            String text = in.length > 0 ? new String(in, StandardCharsets.UTF_8)
                    : "{\"path\":\"" + exchange.getRequestURI() + "\"}";
            byte[] out = text.getBytes(StandardCharsets.UTF_8);
            // The length is known up front, so the response is sent with a fixed Content-Length.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort() + "/cfg";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getAndPostReturnCodeAndText() {
        HttpClientManager http = HttpClientManager.getInstance();
        HttpResponse got = http.get(base);
        assertEquals(200, got.getCode());
        // A GET has no body, so the reply is the path JSON; as asserted, getContentType holds the
        // reply text for get and postString, while postBytesText's reply is read from getBody.
        assertEquals("{\"path\":\"/cfg\"}", got.getContentType());

        HttpResponse posted = http.postString(base, "{\"a\":1}");
        assertEquals("{\"a\":1}", posted.getContentType());
        HttpResponse raw = http.postBytesText(base, new byte[]{'o', 'k'});
        assertEquals("ok", new String(raw.getBody(), StandardCharsets.UTF_8));
    }

    @Test
    public void asyncGetCallsBack() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        HttpResponse[] result = new HttpResponse[1];
        // The callback comes on another thread; the array carries the response out, and countDown
        // before await returns makes that write visible to the test thread.
        HttpClientManager.getInstance().getAsync(base, null, r -> {
            result[0] = r;
            done.countDown();
        }, "tag");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(200, result[0].getCode());
    }

    @Test
    public void emptyUrlTakesTheFailurePath() {
        // An empty URL does not throw here but answers code 500.
        assertEquals(500, new HttpApi().get("").getCode());
    }
}
