/*
 * Loads analytics plugins by reflection from class names listed in XML config entries, then passes
 * activity lifecycle calls, events and payments on to every plugin that was loaded. The
 * Application must be set first: applicationOnCreate stores it, fills the two static name lists
 * through fetchPluginConfig and loads the startup classes. After that, init loads the init classes
 * once. Because of this order, calling init before applicationOnCreate loads nothing, since
 * initClassNames is still empty. Each lifecycle and event call also drives StatsManager, and
 * map-based events are forwarded to EventTracker2.
 */
package app.analytics3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.startup.StartupHook;

import app.log.base.Singleton;
import app.cache.util.AppLog;
import app.cache.util.ConfigLoader2;
import app.cache.util.PrefsStore2;
import app.config3.AppConfig;
import app.promo.ui.PromoConfig;
import sdk.support.text.codec.strings.StringDecoder;
import sdk.support.text.codec.strings.TextDecoder;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PluginManager extends Singleton {
    /**
     * Both static lists are filled by fetchPluginConfig and hold no duplicates; init reads the
     * first list, applicationOnCreate reads the second.
     */
    private final static List<String> initClassNames = new ArrayList<>();
    private final static List<String> startupClassNames = new ArrayList<>();

    /**
     * getActiveFlag returns this only when reading the promo parameter throws; setActiveFlag sets
     * it.
     */
    private int activeFlag = 0;
    /**
     * Holds the plugins whose init returned true, in load order; every forwarding method walks
     * this list.
     */
    private final List<TrackingPlugin> plugins = new ArrayList<>();
    /**
     * Makes init run StartupHook and load the init classes at most once per instance.
     */
    private boolean initialized = false;
    private Application application = null;

    /**
     * The result of each load is ignored, so a class that fails is simply skipped.
     */
    private void loadInitClasses() {
        for (String className: initClassNames) {
            loadPlugin(className);
        }
    }

    /**
     * Returns true when the class is a TrackingPlugin or an AppModuleCheck and could be built;
     * returns false when the class is neither, or when loading or construction throws, for example
     * a missing class or no usable no-arg constructor. An AppModuleCheck instance is not kept:
     * only its shouldEnable is called.
     */
    @SuppressWarnings("unchecked")
    private boolean loadPlugin(String className) {
        if (className == null) {
            return false;
        }
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, 152), className);
        try {
            Class<TrackingPlugin> pluginCls = TrackingPlugin.class;
            Class<?> clazz = Class.forName(className);
            if (pluginCls.isAssignableFrom(clazz)) {
                TrackingPlugin plugin = (TrackingPlugin)clazz.newInstance();
                // A plugin whose init returns false is dropped, yet the method still returns true
                // for it.
                if (plugin.init(application)) {
                    plugins.add(plugin);
                }
                return true;
            } else if (AppModuleCheck.class.isAssignableFrom(clazz)) {
                AppModuleCheck mc = (AppModuleCheck)clazz.newInstance();
                mc.shouldEnable(application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void fetchPluginConfig() {
        // The lists are cleared before the null check, so a call made without an application
        // leaves them both empty.
        initClassNames.clear();
        startupClassNames.clear();
        if (application == null) {
            return;
        }

        String configName;
        try {
            // If the config name can't be read, the method returns with the lists empty.
            configName = AppConfig.sharedInstance().getString(StringDecoder.decode(new byte[]{}, 69));
        } catch(Throwable e) {
            e.printStackTrace();
            return;
        }
        List<String> xml = null;
        try {
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 216), TextDecoder.decode(new byte[]{}, 195) + configName);
            // Each entry is parsed below as one XML document; if loading throws, the method
            // returns with the lists empty.
            xml = ConfigLoader2.loadEntries(application, configName);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            AppLog.logInfo(StringDecoder.decode(new byte[]{}, 5), TextDecoder.decode(new byte[]{}, 161) + xml.size());
            // Each entry is an XML document; collect the class names it lists for init and for startup.
            for (int i = 0; i < xml.size(); i++) {
                String doc = xml.get(i);
                DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = domFactory.newDocumentBuilder();
                // getBytes uses the platform default charset when it encodes the entry for the
                // parser.
                Document doc2 = docBuilder.parse(new ByteArrayInputStream(doc.getBytes()));
                Element root = doc2.getDocumentElement();
                if (root == null) {
                    continue;
                }
                // Only the first matching element is used; more elements with the same tag in one
                // entry are ignored. If any entry fails to parse, the outer catch ends the loop,
                // which keeps the names gathered so far and skips the remaining entries.
                NodeList ne = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 10));
                Element e = (Element) ne.item(0);
                if (e != null && !initClassNames.contains(e.getTextContent())) {
                    initClassNames.add(e.getTextContent());
                }
                ne = root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 169));
                e = (Element) ne.item(0);
                if (e != null && !startupClassNames.contains(e.getTextContent())) {
                    startupClassNames.add(e.getTextContent());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static PluginManager getInstance() {
        // The instance comes from Singleton's registry keyed by this class, so every caller shares
        // one manager.
        return (PluginManager) Singleton.getInstance(PluginManager.class);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (TrackingPlugin plugin: plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * The plugins are called first, and then StatsManager stops all; onResume starts all again,
     * while onPause and onDestroy flush.
     */
    public void activityOnCreate(Activity activity) {
        for (TrackingPlugin plugin: plugins) {
            plugin.onCreate(activity);
        }

        AppLog.logTrace(TextDecoder.decode(new byte[]{}, 169), TextDecoder.decode(new byte[]{}, 17));
        StatsManager.shared().stopAll();
    }

    public void activityOnDestroy(Activity activity) {
        for (TrackingPlugin plugin: plugins) {
            plugin.onDestroy(activity);
        }
        StatsManager.shared().flushAll();
    }

    public void activityOnPause(Activity activity) {
        for (TrackingPlugin plugin: plugins) {
            plugin.onPause(activity);
        }

        AppLog.logTrace(TextDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 86));

        StatsManager.shared().flushAll();
    }

    public void activityOnResume(Activity activity) {
        for (TrackingPlugin plugin: plugins) {
            plugin.onResume(activity);
        }
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 227));
        StatsManager.shared().startAll();
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        // Only stores the application; the config is not read until applicationOnCreate.
        application = app;
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 79), TextDecoder.decode(new byte[]{}, 188));
    }

    public void applicationOnCreate(Application app) {
        // The application must be set before fetchPluginConfig, which returns early when it is
        // null; loadPlugin also passes it to each plugin's init.
        this.application = app;

        fetchPluginConfig();
        for (String className: startupClassNames) {
            loadPlugin(className);
        }

        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 116) + startupClassNames.size() + StringDecoder.decode(new byte[]{}, 136) + initClassNames.size());
    }

    /**
     * This string variant goes straight to the plugins, with no logging, no StatsManager and no
     * EventTracker2.
     */
    public void event(String event, String eventInfo) {
        for (TrackingPlugin p : plugins) {
            p.event(getApplication(), event, eventInfo);
        }
    }

    public void event(String event, HashMap<String, String> eventInfo) {
        if (eventInfo == null) {
            // A null map becomes empty, so the logging and copying below never see null.
            eventInfo = new HashMap<>();
        }
        String msg = StringDecoder.decode(new byte[]{}, 65) + event + TextDecoder.decode(new byte[]{}, 26) + eventInfo.toString();
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 142), msg);
        HashMap<String, String> copyMap = new HashMap<String, String>();
        try {
            if (eventInfo.size() > 0) {
                copyMap.putAll(eventInfo);
            }
            for (TrackingPlugin p : plugins) {
                // Each plugin gets its own copy, so a plugin that changes its map doesn't affect
                // the other plugins or the map sent to StatsManager and EventTracker2. If plugin A
                // throws, the plugins after it are skipped, but keyBehaviorEvent and recordEvent
                // still run.
                p.event(getApplication(), event, new HashMap<String, String>(copyMap));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        keyBehaviorEvent(event, copyMap);
        EventTracker2.getInstance().recordEvent(event, copyMap);
    }

    public int getActiveFlag() {

        try {
            // An empty parameter falls back to the stored int, which defaults to 0. A number such
            // as "3" is saved as the launch count and returned as 3. A value such as "abc" throws,
            // is logged, and the activeFlag field is returned.
            String num = PromoConfig.getInstance().getParam(TextDecoder.decode(new byte[]{}, 50));
            if (TextUtils.isEmpty(num)){
                return PrefsStore2.getInt(StringDecoder.decode(new byte[]{}, 198), 0);
            } else {
                int val = Integer.parseInt(num);
                StatsManager.shared().saveLaunchCount(val);
                return val;
            }
        } catch (Throwable e){
            e.printStackTrace();
            AppLog.logDebug(TextDecoder.decode(new byte[]{}, 57), TextDecoder.decode(new byte[]{}, 165) + e);
        }

        return activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    public void init() {
        // Logging comes before the guard, so every call is logged, even repeated ones.
        AppLog.logTrace(TextDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 193));

        if (initialized) {
            return;
        }
        initialized = true;
        // StartupHook runs before the init classes load, and StatsManager is set up last.
        StartupHook.run();
        loadInitClasses();

        StatsManager.shared().init();
    }

    public boolean isQueryEventTrigger(String event) {
        return EventTracker2.getInstance().isEventTriggered(event);
    }

    public void keyBehaviorEvent(String key, HashMap<String, String> values) {
        if (values == null) {
            values = new HashMap<>();
        }

        String msg = StringDecoder.decode(new byte[]{}, 106) + key + TextDecoder.decode(new byte[]{}, 122) + values;
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 240), msg);
        // A null map is replaced with an empty one, so StatsManager always gets a map.
        StatsManager.shared().event(key, values);
    }

    public void pay(double total, double highestPrice, int sectionCounts) {
        for (TrackingPlugin p : plugins) {
            // The arguments are passed by position to each plugin's pay(double, double, int).
            p.pay(total, highestPrice, sectionCounts);
        }
    }

    public void pay(double total, String payType, int coinAmount, double payAmount, int virtualCurrencyAmount) {
        for (TrackingPlugin p : plugins) {
            p.pay(total, payType, coinAmount, payAmount, virtualCurrencyAmount);
        }
    }

    public int queryAdTypeDisPlayCount(String type) {
        return EventTracker2.getInstance().queryAdDisplayCount(type);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String type) {
        return EventTracker2.getInstance().queryAdDisplayIgnoreOutsideCount(type);
    }

    public long queryEventTriggerNewTime(String msg) {
        return EventTracker2.getInstance().queryEventTriggerTime(msg);
    }

    public void registerMonitorEvent(ArrayList<String> events) {
        EventTracker2.getInstance().registerMonitorEvents(events);
    }

    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
        // The new value is also pushed to StatsManager as the launch count; getActiveFlag returns
        // the field only when its remote read fails.
        StatsManager.shared().saveLaunchCount(this.activeFlag);
    }

    public void setAppointEventListener(EventTracker2.EventListener listener) {
        // The listener is passed through EventTracker2 to EventTracker.
        EventTracker2.getInstance().setEventListener(listener);
    }
}
