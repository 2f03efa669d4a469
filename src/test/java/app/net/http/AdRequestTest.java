/*
 * Exercises the ad request path at three depths. TaskProcessor runs a whole request for a
 * JsonRecord and reports failure to the record's owner. AdReportRequest.fetch runs one exchange
 * against a server string. buildRequest and parseResponse are also checked on their own. setUp
 * gives every test the same record, with label "up-1", tag "0" and a recording AdLoadListener as
 * owner.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.TestAds;
import ad.error.AdError;
import ad.listener.AdLoadListener;
import ad.listener.AdReportRequest;
import app.device.InfoCollector;
import app.json.JsonRecord;
import app.json.JsonResponse;
import sdk.ads.core.base.impl.download.TaskProcessor;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdRequestTest {
    Application app;
    TestAds.Calls calls = new TestAds.Calls();
    JsonRecord record = new JsonRecord();

    @Before
    public void setUp() {
        app = TestAds.init();
        record.label = "up-1";
        record.tag = "0";
        // calls.of gives an AdLoadListener whose callbacks are recorded in calls.calls as text,
        // which is how the first test reads the owner's error.
        record.owner = calls.of(AdLoadListener.class);
    }

    @Test
    public void requestWithoutServerEndsInTheOwnersError() {
        new TaskProcessor().process(record);
        assertEquals(1, calls.calls.size());
        assertEquals("onError:2001 no ad returned", calls.calls.get(0));
    }

    @Test
    public void unreachableServerGivesANullResponse() {
        // With a bare name as server, fetch hands back a Result carrying Error.NULL_RESPONSE and
        // no value, without throwing.
        Result<JsonResponse> result = new AdReportRequest("ads-server").fetch(app, record);
        assertEquals(Error.NULL_RESPONSE, result.getError());
        assertNull(result.getValue());
    }

    @Test
    public void adRequestIsAPostWithItsBodyInParameters() throws Exception {
        AdReportRequest request = new AdReportRequest("https://ads.server/v2/ad?x=1");
        request.context = app;
        request.config = record;
        HttpRequest http = request.buildRequest();
        assertEquals(HttpRequest.Method.POST, http.getMethod());
        assertEquals("ads.server", http.getHost());
        assertEquals("/v2/ad", http.getPath());
        // The three parameters are the JSON body, the record's label and the fixed "2.1". The
        // url's own x=1 is not among them, and the path check above shows the query stripped from
        // the path.
        assertEquals(3, http.getQueryParams().size());
        // the body's keys are hidden (""): its parts share one slot, which keeps the last, the request's context
        JSONObject body = new JSONObject(http.getQueryParams().get(0).getValue());
        assertEquals(1, body.length());
        JSONObject context = (JSONObject) InfoCollector.collect(app, "0");
        assertEquals(context.names().toString(), body.getJSONObject("").names().toString());
        assertEquals("up-1", http.getQueryParams().get(1).getValue());
        assertEquals("2.1", http.getQueryParams().get(2).getValue());
        assertEquals(1, http.getHeaders().size());
    }

    @Test
    public void requestToAServerWithoutAPathIsBuilt() {
        AdReportRequest request = new AdReportRequest("https://ads.server");
        request.context = app;
        request.config = record;
        HttpRequest http = request.buildRequest();
        assertEquals("ads.server", http.getHost());
        // A url without a path yields the empty string rather than "/", and the parameter count
        // stays 3.
        assertEquals("", http.getPath());
        assertEquals(3, http.getQueryParams().size());
    }

    @Test
    public void responseIsCheckedForContent() {
        AdReportRequest request = new AdReportRequest("ads-server");
        request.config = record;
        assertEquals(Error.NULL_RESPONSE, request.parseResponse(null).getError());
        // A 200 response whose 8-byte body is not JSON gives INVALID_RESPONSE, which is kept apart
        // from the NULL_RESPONSE given for no response at all.
        assertEquals(Error.INVALID_RESPONSE, request.parseResponse(
                new HttpResponse(200, "OK", 8, new java.io.ByteArrayInputStream("not json".getBytes()))).getError());
    }
}
