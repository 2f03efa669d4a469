/*
 * Checks how far NetIpCity's fetch gets by capturing what is printed to System.err while it runs.
 * The printed stack trace must start with the URL scheme error and pass through
 * HttpClientManager.getAsync.
 */
package app.cache.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetIpCityTest {

    // The lookup's address is a hidden string (""), so the fetch stops where it is built into a request.
    @Test
    public void fetchStopsWhereTheHiddenAddressBecomesARequest() {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush puts the trace in the buffer as soon as it is printed, and the finally block
        // restores the original stream even if fetch throws.
        System.setErr(new PrintStream(printed, true));
        try {
            NetIpCity.getInstance().fetch();
        } finally {
            System.setErr(err);
        }
        String trace = printed.toString();
        assertTrue(trace.startsWith("java.lang.IllegalArgumentException: Expected URL scheme 'http' or 'https' but no colon was found"));
        // The frame check pins the stop to request building inside the HTTP client rather than
        // somewhere else.
        assertTrue(trace.contains("at net.jalvovia.client.HttpClientManager.getAsync("));
    }
}
