package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

public class EventParamsTest {

    @Test
    public void builtEventBecomesJsonBesideTheCallersParams() throws Exception {
        EventData event = new EventBuilder().setTag("tag-1").setLabel("unit-1").setDuration(1500L).build();
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_id", "42");

        JSONObject json = EventParams.buildParams(event, params);

        assertEquals("42", json.getString("ad_id"));
        // every event key is a hidden string (""), so they share one slot and the last one written stays
        assertTrue(json.has(""));
        assertEquals(2, json.length());
    }
}
