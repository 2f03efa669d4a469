/*
 * Abstract bridge that binds an AdController with an AdCallback, unbinds it, resets, logs
 * four-string events and holds an EventHook.
 */
package app.lifecycle.base;

import app.ads.manager.AdCallback;
import app.ads.manager.AdController;

public abstract class EventBridge extends HandlerBase {
    public EventHook hook;

    public abstract void bind(AdController ac, AdCallback callback);

    public abstract void unbind(AdController ac);

    public abstract void reset();

    public abstract void logEvent(String category, String action,  String label, String value);
}
