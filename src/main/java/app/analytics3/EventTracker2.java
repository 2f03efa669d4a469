/*
 * Looks up per-event and per-unit values stored in PrefsStore2 and passes event dispatch, listener
 * setup and the monitored event list on to EventTracker's shared instance. Each stored value is
 * read under a key made of a decoded prefix followed by the event name or unit id.
 */
package app.analytics3;

import app.cache.util.PrefsStore2;
import sdk.support.text.codec.strings.StringDecoder;
import sdk.support.text.codec.strings.TextDecoder;

import java.util.ArrayList;
import java.util.HashMap;

public class EventTracker2 {
    public static EventTracker2 instance;
    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static EventTracker2 getInstance() {
        if (instance == null ){
            instance = new EventTracker2();
        }
        return instance;
    }

    /**
     * Callback that gets an event name and its info map; it is registered through
     * setEventListener, which hands it to EventTracker.
     */
    public interface EventListener{
        void onEvent(String event, HashMap<String,String> eventInfo);
    }

    public int queryAdDisplayIgnoreOutsideCount(String unitId){
        // The key is a decoded prefix followed by unitId; the result is 0 when nothing is stored
        // under it.
        return PrefsStore2.getInt(StringDecoder.decode(new byte[]{}, 85) + unitId,0);
    }

    public void recordEvent(String event, HashMap<String,String> eventInfo){
        EventTracker.getInstance().onEvent(event,eventInfo);
    }

    public void setEventListener(EventListener listener) {
        EventTracker.getInstance().setListener(listener);
    }


    public long queryEventTriggerTime(String event){
        // The result is -1 when no time has been stored for the event.
        return PrefsStore2.getLong(TextDecoder.decode(new byte[]{}, 224) + event,-1L);
    }

    public void registerMonitorEvents(ArrayList<String> events){
        EventTracker.getInstance().setTrackedEvents(events);
    }


    public int queryAdDisplayCount(String unitId) {
        return PrefsStore2.getInt(TextDecoder.decode(new byte[]{}, 205) + unitId,0);
    }

    public boolean isEventTriggered(String event){
        // The result is false when no flag has been stored for the event.
        return PrefsStore2.getBoolean(StringDecoder.decode(new byte[]{}, 178) + event , false);
    }
}
