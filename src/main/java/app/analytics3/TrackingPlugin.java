/*
 * Base class for analytics plugins that PluginManager builds with a no-arg constructor and drives:
 * init once with the Application, then lifecycle callbacks for each activity, events and payments.
 */
package app.analytics3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class TrackingPlugin  {
    /**
     * Return true to keep the plugin; a plugin that returns false is dropped and gets no further
     * calls.
     */
    abstract public boolean init(Context context);
    abstract public void onCreate(Activity activity);
    abstract public void onDestroy(Activity activity);
    abstract public void onPause(Activity activity);
    abstract public void onResume(Activity activity);
    abstract public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Does nothing by default; subclasses may override it.
     */
    public void trackEvent(Context mainContext, String event, HashMap<String, String> values){}
    abstract public void event(Context context, String event);
    abstract public void event(Context context, String event, String misc);
    /**
     * PluginManager passes a fresh map on each call, so changes made here stay local to this
     * plugin.
     */
    abstract public void event(Context context, String event, HashMap<String, String> values);

    abstract public void pay(double total, String payType, int coinAmount, double payAmount, int virtualCurrencyAmount);
    abstract public void pay(double cash, double coin, int source);
}
