/*
 * A lazily created shared hub holds at most one listener and forwards notifyChanged calls to it.
 * setListener must run before notifyChanged, because listener starts null.
 */
package app.bridge;

import app.common.util.text.codec.StringDecoder;

public class ListenerHub {
    public static ListenerHub instance;
    public Listener listener;
    
    public ListenerHub() {
        // result is not used
        StringDecoder.decode(new byte[]{}, 6);
        listener = null;
    }
    
    public static ListenerHub getInstance() {
        if (instance == null) {
            instance = new ListenerHub();
        }
        return instance;
    }
    
    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setListener(Listener l) {
        listener = l;
    }
    
    public void notifyChanged(boolean forceUpdate) {
        listener.onChanged(forceUpdate);
    }
    
    public interface Listener {
        public void onChanged(boolean forceUpdate);
    }
}
