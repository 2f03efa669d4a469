/*
 * A Handler bound to the main looper that passes each incoming Message to its registered
 * MessageListener objects, and logs an error when none are registered. One shared instance is
 * reachable through getInstance, which reads it from the nested InstanceHolder. The listeners
 * Vector is read on every message, so it must be assigned before the first message arrives.
 */
package app.bootstrap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.support.text.codec.decode.StringDecoder;
import app.support.text.codec.decode.StringDecoder2;

import java.util.Vector;

public class EventDispatcher extends Handler {

   public static final String TAG = EventDispatcher.class.getSimpleName();
   
    // Not created by this class; it has to be assigned before the first message is handled.
    public Vector<EventDispatcher.MessageListener> listeners;
    
    /**
     * INSTANCE is created when InstanceHolder is first initialized, which the JVM does on first
     * access and only once.
     */
    public static class InstanceHolder {
        public static final EventDispatcher INSTANCE = new EventDispatcher();

        public static EventDispatcher getInstance() {
            return INSTANCE; 
        }
    }

    public static EventDispatcher getInstance() {
    	return InstanceHolder.getInstance();
    }

    public interface MessageListener {
        public void handleMsg(Message paramMessage);
    }
   
    public EventDispatcher() {
        // Binding to the main looper means handleMessage runs on the main thread, whichever thread
        // sent the message.
        super(Looper.getMainLooper());
        byte[] decodableBytes = {};
        Log.e(TAG, StringDecoder2.decode(decodableBytes, 55));
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);

        
        // listenerCount locks this dispatcher, but the dispatch below does not; it works on a
        // snapshot instead.
        if (listenerCount() > 0) {
            notifyListeners(message);
            return;
        }
    	byte[] decodableBytes = {};
        Log.e(TAG, StringDecoder.decode(decodableBytes, 156));
    }
    

    // Hands the message to every listener, walking the list from its end.
    public final void notifyListeners(Message message) {
    	// Vector.toArray copies under the vector's own lock, so listeners added or removed during
    	// dispatch do not change this loop.
    	Object[] arrayOfObject = this.listeners.toArray();
    	// With no listeners, i starts at -1 and the loop body never runs.
    	int i = arrayOfObject.length - 1;
    	while(i >= 0) {
    		((EventDispatcher.MessageListener)arrayOfObject[i]).handleMsg(message);
    		i--;
    	}
    }
    
    public synchronized int listenerCount() {
        return this.listeners.size();
    }
}
