/*
 * Fans analytics calls out to a list of StatsAdapter plugins and, for event and level calls, also
 * to a PluginManager backend. applicationAttachBaseContext must run first: it reads XML config
 * entries, takes one class name from each, and creates those classes by reflection into the shared
 * plugins list, which every other method walks in load order. Event and level methods also feed
 * trackEvent, which probes PluginManager once and remembers whether it is reachable. init runs
 * plugin setup once per instance, then raises startup events through the same event path.
 */
package com.evlato.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.info.DeviceUtils;

import app.analytics3.PluginManager;
import sdk.adapter.StatsAdapter;
import app.log.base.Singleton;
import app.cache.util.ConfigLoader2;
import app.cache.util.ElapsedTimer;
import app.cache.util.PrefsStore2;
import app.config3.AppConfig;
import app.text.crypto.codec.strings.StringDecoder;
import app.text.crypto.codec.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AnalyticsManager extends Singleton {
    /**
     * Filled only by loadPlugin, in the order the config names appear; empty until plugins are
     * loaded, so until then every forwarding method does nothing.
     */
    private final List<StatsAdapter> plugins = new ArrayList<StatsAdapter>();
    private int backendState = -1; // -1 not checked yet, 0 backend unavailable, 1 backend available
    /**
     * Set before plugin init runs, so a repeat call to init returns without doing anything.
     */
    private boolean initialized = false;

    // Collects plugin class names from the configured XML entries and loads each one once.
    private void loadPlugins(Context context) {
        // Names are de-duplicated here, so a class listed in several entries is created only once
        // per load.
        List<String> plugNames = new ArrayList<String>();
        try {
            List<String> strings = ConfigLoader2.loadEntries(context, AppConfig.sharedInstance().getString(StringDecoder2.decode(new byte[]{}, 15)));
            // A null or empty entry list returns before any class is loaded.
            if (strings == null || strings.size() == 0) {
                return;
            }
            for (String str : strings) {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                // external entities are never resolved
                db.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                // getBytes uses the platform default charset, so entries are decoded with it.
                Document doc = db.parse(new ByteArrayInputStream(str.getBytes()));
                Element rootNode = doc.getDocumentElement();
                if (rootNode == null) {
                    continue;
                }
                NodeList nodes = rootNode.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 165));
                // item(0) returns null when the tag is absent, which the null check below treats
                // as "no name"; only the first matching element of each entry counts.
                Element node = (Element) nodes.item(0);
                if (node != null && !plugNames.contains(node.getTextContent())) {
                    plugNames.add(node.getTextContent());
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ParserConfigurationException ex) {
            ex.printStackTrace();
        } catch (SAXException ex) {
            ex.printStackTrace();
        }
        // This loop sits outside the try, so when a parse error stops the entry loop, the names
        // gathered before it are still loaded.
        for (String name : plugNames) {
            loadPlugin(name, context);
        }
    }

    /**
     * Classes that are not StatsAdapter subtypes are skipped, and any failure (class not found, no
     * accessible no-argument constructor, constructor throwing) is swallowed, so a bad name just
     * yields no plugin.
     */
    private void loadPlugin(String pluginName, Context context) {
        if (pluginName == null) {
            return;
        }
        final ClassLoader loader = getClass().getClassLoader();
        try {
            final Class<StatsAdapter> callerClass = StatsAdapter.class;
            final Class<?> aClass = loader.loadClass(pluginName);
            if (callerClass.isAssignableFrom(aClass)) {
                StatsAdapter plugin = (StatsAdapter) aClass.newInstance();
                plugins.add(plugin);
            }
        } catch (Exception e) {
        }
    }

    public static AnalyticsManager getInstance() {
        // Delegates to Singleton's lookup keyed by this class and casts the result.
        return (AnalyticsManager) Singleton.getInstance(AnalyticsManager.class);
    }

    public void trackEvent(String eventName, HashMap<String, String> paramMap) {
        // The probe runs on the first call only. State is set to 0 before the attempt, so if
        // PluginManager.getInstance throws anything, including a linkage error, the backend stays
        // marked unavailable and is never probed again.
        if (backendState == -1) {
            backendState = 0;
            try {
                PluginManager.getInstance();
                backendState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (backendState == 1) {
            // A null paramMap is passed on as is; the level and plain event calls in this class
            // send null.
            PluginManager.getInstance().keyBehaviorEvent(eventName, paramMap);
        }
    }

    //activity tracking
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The activity and application hooks forward to every plugin in load order and do not
        // touch trackEvent.
        for (StatsAdapter plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (StatsAdapter plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (StatsAdapter plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (StatsAdapter plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (StatsAdapter plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    //application tracking
    public void applicationAttachBaseContext(Application application, Context context) {
        // load plugins
        loadPlugins(application);
        // loadPlugins runs just before this loop, so it reaches the newly created plugins; plugins
        // is never cleared, so calling this again appends further instances.
        for (StatsAdapter plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        // Reaches only plugins already loaded by applicationAttachBaseContext.
        for (StatsAdapter plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    public void bonus(double bonusAmount, int itemType) {
        // Purchase and reward calls such as bonus, buy, pay and use go to plugins only, not to
        // trackEvent.
        for (StatsAdapter plugin : plugins) {
            plugin.bonus(bonusAmount, itemType);
        }
    }

    public void bonus(String bonusAmount, int itemType, double currencyTotal, int source) {
        for (StatsAdapter plugin : plugins) {
            plugin.bonus(bonusAmount, itemType, currencyTotal, source);
        }
    }

    public void buy(String item, int amount, double price) {
        for (StatsAdapter plugin : plugins) {
            plugin.buy(item, amount, price);
        }
    }

    //event tracking
    public void event(Context context, String event) {
        // Names with the decoded prefix are rerouted through the map overload with timing
        // parameters added; all other names, including null or empty ones, take the plain path
        // below.
        if (!TextUtils.isEmpty(event) && event.startsWith(StringDecoder.decode(new byte[]{}, 82))) {
            HashMap<String, String> paramMap = new HashMap();
            int time = ElapsedTimer.obtain().getElapsedSeconds();
            // values above 40 are reported as 40 plus an extra marker
            if (time > 40) {
                paramMap.put(StringDecoder2.decode(new byte[]{}, 132), 40 + "");
                paramMap.put(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 241));
            } else {
                paramMap.put(StringDecoder2.decode(new byte[]{}, 240), time + "");
            }
            // Example: 55 seconds elapsed stores "40" plus the marker, and this key still gets
            // "55"; 12 seconds stores "12" under both the capped-branch key and this key.
            paramMap.put(StringDecoder2.decode(new byte[]{}, 72), time + "");
            event(context, event, paramMap);

        } else {
            for (StatsAdapter plugin : plugins) {
                plugin.event(context, event);
            }
            // Plain events reach the backend with no parameters.
            trackEvent(event, null);
        }
    }

    public void event(Context context, String event, String extra) {
        // A null extra falls back to the two-argument form, so prefixed names still get timing
        // parameters.
        if (extra == null) {
            event(context, event);
            return;
        }
        for (StatsAdapter plugin : plugins) {
            plugin.event(context, event, extra);
        }
        HashMap<String, String> extraMap = new HashMap<String, String>(1);
        // The single backend parameter is keyed by the event name itself.
        extraMap.put(event, extra);
        trackEvent(event, extraMap);
    }

    public void event(Context context, String event, HashMap<String, String> extraMap) {
        try {
            // A null extraMap makes this copy throw NullPointerException, which the catch prints,
            // so nothing is sent. Each plugin and the backend get separate copies, so a change one
            // receiver makes to its map does not reach the others.
            HashMap<String, String> extraMap2 = new HashMap<String, String>(extraMap);
            for (StatsAdapter plugin : plugins) {
                plugin.event(context, event, new HashMap<String, String>(extraMap2));
            }
            trackEvent(event, new HashMap<String, String>(extraMap2));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void eventValue(Context context, String event, HashMap<String, String> extraMap, int value) {
        // The map and value go to plugins only, uncopied, and trackEvent is not called.
        for (StatsAdapter plugin : plugins) {
            plugin.eventValue(context, event, extraMap, value);
        }
    }
    //end event tracking

    public void failLevel(String levelId, String levelName) {
        for (StatsAdapter plugin : plugins) {
            plugin.failLevel(levelId, levelName);
        }
        // The backend event name is a decoded prefix followed by levelId; a null levelId appends
        // the text "null".
        trackEvent(StringDecoder2.decode(new byte[]{}, 234) + levelId, null);
    }

    public void finishLevel(String levelId, String levelName) {
        for (StatsAdapter plugin : plugins) {
            plugin.finishLevel(levelId, levelName);
        }
        trackEvent(StringDecoder2.decode(new byte[]{}, 58) + levelId, null);
    }

    public void init(Context context) {
        // Plugin init and the startup events run only on the first call for this instance.
        if (!initialized) {
            initialized = true;
            for (StatsAdapter plugin : plugins) {
                plugin.init(context);
            }

            // one-time event guarded by a stored flag
            if (PrefsStore2.getInt(StringDecoder2.decode(new byte[]{}, 228), 0) == 0) {
                PrefsStore2.putInt(StringDecoder2.decode(new byte[]{}, 12), 1);
                event(context, StringDecoder2.decode(new byte[]{}, 223));
            }

            // Sent on every first init of the instance, after the conditional event above.
            event(context, StringDecoder2.decode(new byte[]{}, 180));
        }
    }

    // Adds device values to the parameters and sends the event to the plugins only.
    public void limitedEvent(Context context, String eventName, HashMap<String, String> data) {
        // A null map is replaced; a non-null map is the caller's own map, which gets the device
        // entries added in place.
        if (data == null) {
            data = new HashMap<String, String>();
        }
        // mobileId is stored as returned; the other three values go through string concatenation,
        // so a null would be stored as "null".
        String mobileId = DeviceUtils.getMobileId();
        data.put(StringDecoder.decode(new byte[]{}, 185), mobileId);
        String volStr = "" + DeviceUtils.getVolume();
        data.put(StringDecoder.decode(new byte[]{}, 131), volStr);
        String batteryStr = "" + DeviceUtils.getBattery();
        data.put(StringDecoder.decode(new byte[]{}, 178), batteryStr);
        String deviceIdStr = "" + DeviceUtils.getDeviceId();
        data.put(StringDecoder2.decode(new byte[]{}, 234), deviceIdStr);
        // Unlike event, this sends to plugins only and skips trackEvent.
        for (StatsAdapter pluginContent : plugins) {
            pluginContent.event(context, eventName, data);
        }
    }

    public void onPageEnd(String page) {
        // Page markers go to plugins only; callers are expected to pair onPageStart and onPageEnd
        // for the same page.
        for (StatsAdapter plugin : plugins) {
            plugin.onPageEnd(page);
        }
    }

    public void onPageStart(String page) {
        for (StatsAdapter plugin : plugins) {
            plugin.onPageStart(page);
        }
    }

    public void pay(double cash, double virtualCoin, int source) {
        for (StatsAdapter plugin : plugins) {
            plugin.pay(cash, virtualCoin, source);
        }
    }

    public void pay(double cash, String item, int amount, double price, int source) {
        for (StatsAdapter plugin : plugins) {
            plugin.pay(cash, item, amount, price, source);
        }
    }

    public void profileSignIn(String userId) {
        // Sign-in, sign-off and account calls pass through unchanged to each plugin.
        for (StatsAdapter plugin : plugins) {
            plugin.profileSignIn(userId);
        }
    }

    public void profileSignIn(String provider, String userId) {
        for (StatsAdapter plugin : plugins) {
            plugin.profileSignIn(provider, userId);
        }
    }

    public void profileSignOff() {
        for (StatsAdapter plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    public void setAccountId(String accountId) {
        for (StatsAdapter plugin : plugins) {
            plugin.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> eventRoot) {
        // The same eventRoot list instance is handed to every plugin.
        for (StatsAdapter plugin : plugins) {
            plugin.setFirstLaunchEvent(context, eventRoot);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (StatsAdapter plugin : plugins) {
            plugin.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (StatsAdapter plugin : plugins) {
            plugin.setPlayerLevel(level);
        }
        // Example: level 7 sends the decoded prefix followed by "7" to the backend, after every
        // plugin has been told.
        trackEvent(StringDecoder2.decode(new byte[]{}, 134) + level, null);
    }

    public void startLevel(String levelId) {
        for (StatsAdapter plugin : plugins) {
            plugin.startLevel(levelId);
        }
        // Same naming as finishLevel and failLevel: prefix plus levelId, sent after the plugin
        // loop.
        trackEvent(StringDecoder.decode(new byte[]{}, 215) + levelId, null);
    }

    public void trackCommonParameter(Map<String, Object> trackingMap) {
        // The same map instance goes to every plugin, so a change one plugin makes is seen by the
        // plugins after it.
        for (StatsAdapter plugin : plugins) {
            plugin.trackCommonParameter(trackingMap);
        }
    }

    public void trackCustomParameter(String key) {
        for (StatsAdapter plugin : plugins) {
            plugin.trackCustomParameter(key);
        }
    }

    public void use(String itemId, int amount, double price) {
        // Item use goes to plugins only, like buy and bonus.
        for (StatsAdapter plugin : plugins) {
            plugin.use(itemId, amount, price);
        }
    }
}
