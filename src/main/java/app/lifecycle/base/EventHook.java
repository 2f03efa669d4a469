/*
 * Abstract hook with an enabled flag, called with a ParsedResult and an Observer.
 */
package app.lifecycle.base;

import app.ads.manager.ParsedResult;

public abstract class EventHook {

    public boolean enabled;

    public interface Observer {

    }

    public abstract void onHook(ParsedResult parse, Observer observer);

}
