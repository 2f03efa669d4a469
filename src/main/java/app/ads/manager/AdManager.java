/*
 * Coordinates ad sources, ad requests and the on-screen containers that hold ad views. At
 * application start it reads class names from configuration entries, instantiates each one that
 * extends AdPlatformBase, and keeps those whose init succeeds in adSources. Requests are stored in
 * adRequests by request id, usually from preloadAd. Later show, check, close and dismiss calls
 * find a request by that id and send it to the source whose name matches its source name. Most
 * view and source work is posted to the main thread. Each activity gets a lazily built set of
 * FrameLayouts in layoutCache, and bannerState, bannerHideMode and layoutWidth decide how the
 * banner container is hidden and restored.
 */
package app.ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.nativebridge.NativeBridge;
import com.qq.e.base.IInApp;

import app.cache.ConfigSync;
import app.ads.model.AdInfo;
import app.log.base.Singleton;
import app.cache.module.ModuleHolder;
import app.cache.module.component.AdLimiter;
import app.cache.module.component.Prefs;
import app.cache.module.component.Sanitizer;
import app.cache.util.AppLog;
import app.cache.util.ConfigLoader2;
import app.cache.util.MainThread;
import app.cache.util.MainThreadRunner;
import app.config3.AppConfig;
import app.core.params.ParamFilter;
import app.promo.ui.PromoConfig;
import app.ads.sdk.runtime.SdkManager;
import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * A process-wide instance obtained through getInstance; the public fields are read and written
 * both directly and through the static accessors below, which the anonymous Runnables use.
 */
public final class AdManager extends Singleton {
    /**
     * Because this constant is true, the null class-loader assertion in loadAdSourceClass can
     * never fire.
     */
    private static final boolean assertionsOff = true;
    /**
     * Static and shared by every instance; loadAdSourceConfig clears and refills it, and
     * loadAdSources walks it, so the config must be loaded before the sources.
     */
    public static final List<String> adClassNames = new ArrayList();
    public Application application;
    /**
     * Holds only sources whose init returned true; findAdSource scans it in insertion order and
     * returns the first case-insensitive name match.
     */
    public List<AdPlatformBase> adSources;
    /**
     * Maps request id to controller; entries are added by preloadAd and removed by finishAd or
     * removeExpiredAds, and a ConcurrentHashMap lets background callers and main-thread Runnables
     * touch it together.
     */
    public ConcurrentHashMap<Integer, AdController> adRequests;
    /**
     * Keyed by the activity's hashCode as a decimal string, then by container key; several keys
     * can point at the same FrameLayout, and activityOnDestroy drops an activity's whole entry.
     */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> layoutCache;
    /**
     * Stays -1 (MATCH_PARENT) until getAdContainer first builds containers for an activity and
     * measures the screen.
     */
    public int defaultBannerWidth;
    public boolean enabled;
    /**
     * Set to 1 by showBanners and to 0 by collapseLayout; collapseLayout returns early when it is
     * already 0, so repeated collapses do nothing.
     */
    public int bannerState;
    /**
     * 1 resizes the banner container to 1x1 pixel and keeps it visible, 2 resizes it and also sets
     * GONE, and any other value changes only visibility.
     */
    public int bannerHideMode;
    /**
     * -3 means no width is saved; collapseLayout stores the container's width here before
     * shrinking it, and showBanners restores it and sets -3 again.
     */
    public int layoutWidth;

    /**
     * Static accessors take the instance explicitly so anonymous Runnables can read and write the
     * fields through AdManager.this.
     */
    public static int getDefaultBannerWidth(AdManager manager) {
        return manager.defaultBannerWidth;
    }

    public static int getBannerHideMode(AdManager manager) {
        return manager.bannerHideMode;
    }

    public static int getLayoutWidth(AdManager manager) {
        return manager.layoutWidth;
    }

    public static int setLayoutWidth(AdManager manager, int width) {
        return manager.layoutWidth = width;
    }

    /**
     * Returns the instance kept by Singleton for this class, so every caller shares one set of
     * sources, requests and containers.
     */
    public static AdManager getInstance() {
        return (AdManager) Singleton.getInstance(AdManager.class);
    }

    /**
     * Passes data and the four ints through NativeBridge, parses the returned text as a JSON map
     * and, only if a required key is present, wraps it in a new AdController whose cached AdInfo
     * is looked up by request id. That controller is not added to adRequests. If the key is
     * missing, a trace is logged with the raw input and null is returned.
     */
    public AdInfo parseAdRequest(String data, int first, int second, int third, int fourth) {
        HashMap<String, String> params = ConfigSync.parseJsonMap(NativeBridge.OxZDGy(data, first, second, third, fourth, 0));

        if (params.containsKey(StringDecoder.decode(new byte[]{}, 183))) {
            AdController controller = new AdController(params);
            AdInfo info = this.getAdInfo(controller);
            return info;
        } else {
            String message = StringDecoder.decode(new byte[]{}, 84) + data;
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 0), message);
            return null;
        }
    }

    /**
     * Same as parseAdRequest with all four extra ints set to 0.
     */
    public AdInfo parseDefaultAdRequest(String data) {
        return this.parseAdRequest(data, 0, 0, 0, 0);
    }

    /**
     * Negative ids give null without touching the map, so -1 can act as a "no request" value.
     */
    public AdController findAdRequest(int requestId) {
        return requestId < 0 ? null : this.adRequests.get(requestId);
    }

    /**
     * Returns 0 when no stored request has this id, so callers cannot tell "not found" from a real
     * value of 0.
     */
    public int getAdValue(int requestId) {
        AdController controller = this.findAdRequest(requestId);
        if (controller != null) {
            return controller.getValue();
        }
        return 0;
    }

    public boolean canShowAd(AdController controller) {
        return NativeAdProxy.getInstance().canShow(controller);
    }

    /**
     * Looks up native data stored earlier under the controller's request id and, when found,
     * registers the controller as a result callback on the data's ad so it receives its outcome; a
     * null controller is logged and yields null.
     */
    public AdInfo getAdInfo(AdController controller) {
        if (controller != null) {
            String message = StringDecoder.decode(new byte[]{}, 202) + controller.getRequestId() + StringDecoder.decode(new byte[]{}, 221) + controller.getAdType();
            AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 163), message);
            AdInfo info = (AdInfo) NativeAdProxy.getInstance().getNativeData(controller.getRequestId());
            if (info != null) {
                info.getAd().addResultCallback(controller);
            }
            return info;
        }

        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 226));
        return null;
    }

    /**
     * Parses data for a request id, finds the stored controller, then reuses the controller
     * overload; empty data or an unknown id ends as a null result.
     */
    public AdInfo getAdInfo(String data) {
        return this.getAdInfo(this.findAdRequestById(data));
    }

    public AdController getAdById(int requestId) {
        return this.findAdRequest(requestId);
    }

    /**
     * Returns a fresh callback each time; callbacks are not cached per controller.
     */
    public AdCallback getCallback(AdController controller) {
        return this.createCallback(controller);
    }

    public void dispatchViewEvent(View view, String key) {
        this.addViewToContainer(view, key);
    }

    /**
     * Marks the stored request shown and reports it as failed through AdManager2 right away, on
     * the calling thread. Closing native data for two ad types, clearing the source's timeout
     * state and purging finished requests then happens on the main thread, and only when a
     * matching source is loaded.
     */
    public void dismissAd(String data) {
        HashMap<String, String> params = ConfigSync.parseJsonMap(data);
        final AdController controller = this.findAdRequestByMap(params);
        if (controller == null) {
            return;
        }
        controller.markShown();
        AdManager2.getInstance().notifyAdFailed(controller);

        // With no matching source the Runnable is never posted, so the request stays in adRequests
        // with its shown mark.
        final AdPlatformBase source = this.findAdSource(controller.getSourceName());
        if (source != null) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String adType = controller.getAdType();
                        // Only these two ad types keep native data in NativeAdProxy that must be
                        // closed by id.
                        if (adType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 53)) || adType.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 100))) {
                            NativeAdProxy.getInstance().closeNativeAdById(controller.getRequestId());
                        }

                        // Any Throwable here is logged and dropped, so a failing source cannot
                        // stop removeExpiredAds on later calls.
                        source.clearTimeOutAd(controller);
                        AdManager.this.removeExpiredAds();
                    } catch (Throwable e) {
                        AppLog.logInfo(StringDecoder.decode(new byte[]{}, 138), StringDecoder2.decode(new byte[]{}, 209));
                    }
                }
            });
        }
    }

    /**
     * Returns null for null or empty data before parsing; otherwise lookup also merges params when
     * the map has more than five entries.
     */
    public AdController findAdRequestById(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            HashMap<String, String> params = ConfigSync.parseJsonMap(data);
            AdController controller = this.findAdRequestByMap(params);
            return controller;
        }
    }

    /**
     * Takes the request out of adRequests, closes its native data for two ad types, and releases
     * the controller; null input does nothing.
     */
    public void finishAd(AdController controller) {
        if (controller != null) {
            int requestId = controller.getRequestId();
            if (this.adRequests.containsKey(requestId)) {
                this.adRequests.remove(requestId);
            }

            String adType = controller.getAdType();
            if (adType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 159)) || adType.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 127))) {
                NativeAdProxy.getInstance().closeNativeAdById(requestId);
            }

            controller.release();
        }

    }

    public void logAdEvent(String event) {
        this.reportEvent(event);
    }

    /**
     * For two placements, schedules probeRuntime 2000 ms later on the main thread; other
     * placements and a null controller do nothing.
     */
    public final void reportAdSuccess(AdController controller) {
        if (controller == null) {
            return;
        }

        if (controller.getPlacement().equals(StringDecoder.decode(new byte[]{}, 213)) || controller.getPlacement().equals(StringDecoder2.decode(new byte[]{}, 167))) {
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdManager.this.probeRuntime();
                }
            }, 2000L);
        }

    }

    /**
     * Undoes hideBanners on the main thread: in hide mode 1 the container goes back to
     * MATCH_PARENT in both directions, otherwise it is made VISIBLE again.
     */
    public void revealBanners() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = AdManager.this.getAdContainer(StringDecoder.decode(new byte[]{}, 133));
                if (layout != null) {
                    if (AdManager.getBannerHideMode(AdManager.this) != 1) {
                        layout.setVisibility(View.VISIBLE);
                        layout.requestLayout();
                    } else {
                        // In mode 1 hideBanners shrank the container to 1x1 instead of changing
                        // visibility, so only its size is restored here.
                        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                        layoutParams.height = -1;
                        layoutParams.width = -1;
                        layout.setLayoutParams(layoutParams);
                    }

                    // When the container already holds ad views and bannerState is 1,
                    // collapseLayout runs, which sets bannerState to 0 and collapses the banner
                    // container.
                    if (layout.getChildCount() > 0 && AdManager.this.getState() == 1) {
                        AdManager.this.collapseLayout();
                    }
                }

            }
        });
    }

    /**
     * Hides the banner container on the main thread; in mode 1 it becomes a 1x1 pixel box and
     * stays visible, otherwise it turns INVISIBLE and keeps its space, unlike the GONE used by
     * collapseLayout.
     */
    public void hideBanners() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = AdManager.this.getAdContainer(StringDecoder.decode(new byte[]{}, 201));
                String message = StringDecoder.decode(new byte[]{}, 190) + AdManager.getBannerHideMode(AdManager.this);
                Log.i(StringDecoder.decode(new byte[]{}, 81), message);
                if (layout != null) {
                    if (AdManager.getBannerHideMode(AdManager.this) != 1) {
                        layout.setVisibility(View.INVISIBLE);
                    } else {
                        // Unlike collapseLayout, this does not save the old width in layoutWidth,
                        // so revealBanners restores MATCH_PARENT rather than the earlier size.
                        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                        layoutParams.height = 1;
                        layoutParams.width = 1;
                        layout.setLayoutParams(layoutParams);
                    }
                }

            }
        });
    }

    /**
     * Releases and removes every request whose status is STATUS_DONE or STATUS_FAILED; the lock
     * serializes concurrent purges, and iterator.remove works because ConcurrentHashMap key-set
     * iterators support removal during iteration.
     */
    public void removeExpiredAds() {
        synchronized (this) {
            Iterator<Integer> iterator = ((AbstractMap<Integer, AdController>) this.adRequests).keySet().iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }

                Integer requestId = iterator.next();
                AdController controller = this.adRequests.get(requestId);
                // A controller that is null here was removed by another thread after its key was
                // read, so it is skipped.
                if (controller != null && (controller.getStatus() == AdController.STATUS_DONE || controller.getStatus() == AdController.STATUS_FAILED)) {
                    controller.release();
                    iterator.remove();
                }
            }

        }
    }

    /**
     * Tries every configured class name in order; failures are handled per name inside
     * loadAdSourceClass, so one bad name does not stop the rest.
     */
    public final void loadAdSources() {
        Iterator<String> iterator = adClassNames.iterator();

        while (iterator.hasNext()) {
            String className = iterator.next();
            this.loadAdSourceClass(className);
        }

    }

    public void activityOnCreate(Activity activity) {

    }

    /**
     * Forwards the resume to each loaded source in adSources order, skipping null entries; pause
     * and destroy below follow the same pattern.
     */
    public void activityOnResume(Activity activity) {
        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 199));
        Iterator<AdPlatformBase> iterator = this.adSources.iterator();

        while (iterator.hasNext()) {
            AdPlatformBase source = iterator.next();
            if (source != null) {
                source.onResume();
            }
        }

    }

    public void activityOnPause(Activity activity) {
        Iterator<AdPlatformBase> iterator = this.adSources.iterator();

        while (iterator.hasNext()) {
            AdPlatformBase source = iterator.next();
            if (source != null) {
                source.onPause();
            }
        }

    }

    public void activityOnDestroy(Activity activity) {
        Iterator<AdPlatformBase> iterator = this.adSources.iterator();

        while (iterator.hasNext()) {
            AdPlatformBase source = iterator.next();
            if (source != null) {
                source.onDestroy();
            }
        }

        // Uses the same hashCode key format as getAdContainer, so the next getAdContainer call for
        // a new activity builds a fresh container set.
        String key = "" + activity.hashCode();
        if (this.layoutCache.containsKey(key)) {
            this.layoutCache.remove(key);
        }

    }

    /**
     * Loads the class with this class's loader and keeps it only if it extends AdPlatformBase, can
     * be built with its no-argument constructor, and returns true from init. Any exception is
     * printed and the name is skipped; a class that is not a subtype is skipped silently.
     */
    public final void loadAdSourceClass(String className) {
        if (className != null) {
            ClassLoader classLoader = AdManager.class.getClassLoader();
            if (!assertionsOff && classLoader == null) {
                throw new AssertionError();
            } else {
                Class<AdPlatformBase> sourceType = AdPlatformBase.class;

                try {
                    Class loadedClass = classLoader.loadClass(className);
                    if (sourceType.isAssignableFrom(loadedClass)) {
                        AdPlatformBase source = (AdPlatformBase) loadedClass.newInstance();
                        // init gets whatever resolveActivity finds at this moment, which can be
                        // null during early application startup.
                        boolean initialized = source.init(this.resolveActivity());
                        if (initialized) {
                            this.adSources.add(source);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * application must be set before loadAdSourceConfig because that method reads
     * this.application; after the sources are loaded, each one gets the attach call, then prefs
     * are flushed and ConfigSync loads its config.
     */
    public void applicationAttachBaseContext(Application app, Context context) {
        this.application = app;
        this.loadAdSourceConfig();
        this.loadAdSources();
        if (this.adSources.size() > 0) {
            for (int i = 0; i < this.adSources.size(); ++i) {
                this.adSources.get(i).applicationAttachBaseContext(app, context);
            }
        }

        Prefs prefs = ModuleHolder.prefs;
        if (prefs != null) {
            prefs.flush();
        }

        ConfigSync.loadConfig();
    }

    /**
     * Forwards onCreate to every loaded source, so loadAdSources must already have run from
     * applicationAttachBaseContext.
     */
    public void applicationOnCreate(Application app) {
        this.application = app;
        if (this.adSources.size() > 0) {
            for (int i = 0; i < this.adSources.size(); ++i) {
                this.adSources.get(i).applicationOnCreate(app);
            }
        }

    }

    /**
     * Rebuilds adClassNames from configuration: a config value names entries loaded by
     * ConfigLoader2, each entry is parsed as an XML document, and the text of the first element
     * with a given tag name becomes a class name. Duplicate names are added once. If loading the
     * entries fails the list stays empty.
     */
    public void loadAdSourceConfig() {
        adClassNames.clear();
        List entries;
        try {
            String configValue = AppConfig.sharedInstance().getString(StringDecoder2.decode(new byte[]{}, 0));
            entries = ConfigLoader2.loadEntries(this.application, configValue);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String tag = StringDecoder2.decode(new byte[]{}, 126);

        // One try covers the whole loop, so a parse error in one entry skips that entry and every
        // entry after it.
        try {
            AppLog.logInfo(tag, StringDecoder.decode(new byte[]{}, 94) + entries.size());

            for (int i = 0; i < entries.size(); ++i) {
                String entry = (String) entries.get(i);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Entity references are not expanded while the configured XML is parsed.
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Element documentElement = builder.parse(new ByteArrayInputStream(entry.getBytes())).getDocumentElement();
                if (documentElement != null) {
                    // item(0) gives null when no element has this tag, so such entries add
                    // nothing.
                    Element element = (Element) documentElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 243)).item(0);
                    if (element != null && !adClassNames.contains(element.getTextContent())) {
                        adClassNames.add(element.getTextContent());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prefers the top activity reported by SdkManager and falls back to AdManager2's search only
     * when that is null; the result can still be null.
     */
    public Activity resolveActivity() {
        Activity activity = SdkManager.getSharedInstance().getTopActivity();

        if (activity != null) {
            String message = StringDecoder.decode(new byte[]{}, 146) + activity.getLocalClassName();
            AppLog.logInfo(StringDecoder2.decode(new byte[]{}, 150), message);
        }

        if (activity == null) {
            activity = AdManager2.getInstance().findTopActivity();
        }

        return activity;
    }

    public Application getApplication() {
        return this.application;
    }

    /**
     * The callback resolves the activity on each call rather than storing one. Its view event
     * marks the controller clicked for two ad types or one placement, then adds the view to the
     * named container.
     */
    public AdCallback createCallback(final AdController controller) {
        return new ActivityAdCallback() {
            @Override
            public Activity getActivity() {
                return AdManager.this.resolveActivity();
            }

            @Override
            public void onViewEvent(View view, String containerKey) {
                if (controller != null && (controller.getAdType().equals(StringDecoder.decode(new byte[]{}, 5)) || controller.getAdType().equals(StringDecoder.decode(new byte[]{}, 134)) || controller.getPlacement().equals(StringDecoder2.decode(new byte[]{}, 244)))) {
                    controller.markClicked();
                }

                AdManager.getInstance().addViewToContainer(view, containerKey);
            }
        };
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns the container for key in the current activity, building the default set on first use
     * for that activity. Returns null when there is no activity, or when key is one of two special
     * keys and the activity does not implement IInApp.
     */
    public FrameLayout getAdContainer(String key) {
        Activity activity = this.resolveActivity();
        if (activity == null) {
            return null;
        } else if ((!key.equals(StringDecoder2.decode(new byte[]{}, 168)) && !key.equals(StringDecoder2.decode(new byte[]{}, 14))) || activity instanceof IInApp) {
            FrameLayout container;
            // Containers are per activity instance; the hashCode string key matches the one
            // activityOnDestroy removes.
            String activityKey = "" + activity.hashCode();
            HashMap<String, FrameLayout> containers = this.layoutCache.get(activityKey);
            FrameLayout fullLayout;
            // A cached set without this key falls through to the code after the if that adds a new
            // full-screen layout under that key.
            if (containers != null) {
                if (containers.containsKey(key)) {
                    return containers.get(key);
                }
            } else {
                // first request for this activity: create the shared set of containers
                containers = new HashMap<>();
                FrameLayout.LayoutParams params;

                // Layouts are stacked in the order added with addContentView, so later containers
                // lie above earlier ones over the activity content.
                container = new FrameLayout(activity);
                container.setTag(StringDecoder.decode(new byte[]{}, 38));
                activity.addContentView(container, new FrameLayout.LayoutParams(-1, -1));
                containers.put(StringDecoder2.decode(new byte[]{}, 115), container);
                // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, and one full-size layout is stored
                // under two keys.
                container = new FrameLayout(activity);
                params = new FrameLayout.LayoutParams(-1, -1);
                params.gravity = 81;
                container.setTag(StringDecoder.decode(new byte[]{}, 175));
                activity.addContentView(container, params);
                containers.put(StringDecoder2.decode(new byte[]{}, 229), container);
                containers.put(StringDecoder.decode(new byte[]{}, 38), container);
                // The banner container: its width is worked out from the screen below and its
                // height is WRAP_CONTENT.
                container = new FrameLayout(activity);
                container.setTag(StringDecoder.decode(new byte[]{}, 179));
                WindowManager windowManager = (WindowManager) activity.getSystemService(StringDecoder2.decode(new byte[]{}, 192));
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                int widthPixels = metrics.widthPixels;
                int heightPixels = metrics.heightPixels;
                // use the short side as width and the long side as height
                if (widthPixels >= heightPixels) {
                    int shortSide = heightPixels;
                    heightPixels = widthPixels;
                    widthPixels = shortSide;
                }

                // Near-square screens or layout mode 0 get a fixed width of three fifths of the
                // long side; for example 1600x1800 gives a ratio of 0.89 and a width of 1800 * 3 /
                // 5 = 1080 px, while a 1080x1920 phone with a nonzero mode gets ratio 0.56 and -1
                // (MATCH_PARENT).
                if ((float) widthPixels / heightPixels > 0.8 || PromoConfig.getInstance().getLayoutMode() == 0) {
                    this.defaultBannerWidth = heightPixels * 3 / 5;
                } else {
                    this.defaultBannerWidth = -1;
                }

                String message = StringDecoder2.decode(new byte[]{}, 55) + this.defaultBannerWidth + StringDecoder.decode(new byte[]{}, 76) + metrics.heightPixels;
                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 255), message);
                // Uses the width just computed, anchored bottom-center like the layout above.
                params = new FrameLayout.LayoutParams(this.defaultBannerWidth, -2);
                params.gravity = 81;
                activity.addContentView(container, params);
                containers.put(StringDecoder.decode(new byte[]{}, 1), container);
                containers.put(StringDecoder.decode(new byte[]{}, 78), container);
                // Two more full-screen layouts follow, each stored under two keys.
                fullLayout = new FrameLayout(activity);
                params = new FrameLayout.LayoutParams(-1, -1);
                fullLayout.setTag(StringDecoder2.decode(new byte[]{}, 161));
                activity.addContentView(fullLayout, params);
                containers.put(StringDecoder2.decode(new byte[]{}, 134), fullLayout);
                containers.put(StringDecoder2.decode(new byte[]{}, 0), fullLayout);
                fullLayout = new FrameLayout(activity);
                params = new FrameLayout.LayoutParams(-1, -1);
                fullLayout.setTag(StringDecoder.decode(new byte[]{}, 152));
                activity.addContentView(fullLayout, params);
                containers.put(StringDecoder.decode(new byte[]{}, 83), fullLayout);
                containers.put(StringDecoder.decode(new byte[]{}, 145), fullLayout);
                // The set is cached before the return below, so later calls for this activity
                // reuse these layouts.
                this.layoutCache.put(activityKey, containers);
                // If key is not one of the default keys, execution continues and adds one more
                // layout for it.
                if (containers.get(key) != null) {
                    return containers.get(key);
                }
            }

            // A full-screen layout tagged with key is added on top of everything built so far and
            // cached under that key.
            fullLayout = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            fullLayout.setTag(key);
            activity.addContentView(fullLayout, layoutParams);
            containers.put(key, fullLayout);
            this.layoutCache.put(activityKey, containers);
            return fullLayout;
        } else {
            return null;
        }
    }

    /**
     * Shows an ad from an AdInfo: params are filtered unless the placement matches, the stored
     * request takes the controller's fields, finished requests are purged past 30 entries, success
     * is reported, and NativeAdProxy opens the ad. Any exception gives false.
     */
    public boolean showAdRequest(AdInfo info, AdCallback callback) {
        if (info != null && info.getAd() != null) {
            try {
                AdController controller = info.getAd();
                AdController request = this.findAdRequest(controller.getRequestId());
                HashMap<String, String> params = controller.getParams();
                // Here the filter runs on the incoming controller's params, not on the stored
                // request's.
                if (!controller.getPlacement().equals(StringDecoder.decode(new byte[]{}, 232))) {
                    ParamFilter.apply(params);
                }

                // A missing stored request throws here, and the catch below turns that into false.
                request.mergeFrom(controller);
                // Purging only when the map grows past 30 entries keeps removeExpiredAds off most
                // show calls.
                if (this.adRequests.size() > 30) {
                    this.removeExpiredAds();
                }

                String tag = StringDecoder2.decode(new byte[]{}, 201);
                AppLog.logTrace(tag, StringDecoder2.decode(new byte[]{}, 194) + controller);
                this.reportAdSuccess(controller);
                return NativeAdProxy.getInstance().openAd(info, callback);
            } catch (Exception e) {
            }
        }

        return false;
    }

    /**
     * Merges the controller into the stored request with the same id, then opens it through its
     * source. Native-style types go through NativeAdProxy. Other types are posted to the main
     * thread and return true before the source opens anything.
     */
    public boolean showAd(AdController controller, final AdCallback callback) {
        // The sanitizer check runs before any lookup, so a blocked slot is marked blocked with an
        // error and returns false even if no request is stored.
        Sanitizer sanitizer = ModuleHolder.sanitizer;
        // a limited slot is refused unless the controller is exempt
        if (sanitizer != null && sanitizer.isActive()
                && ModuleHolder.sanitizer.isLimited(controller.getSlot())
                && !controller.isLimitExempt()) {
            controller.setShowError(StringDecoder2.decode(new byte[]{}, 95), "");
            AppLog.logInfo(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 127));
            controller.markBlocked();
            return false;
        }

        // Only a request registered earlier, for example by preloadAd, can be shown; otherwise the
        // else path logs and returns false.
        final AdController request = this.findAdRequest(controller.getRequestId());
        if (request != null) {
            // Here the filter runs on the stored request's params, since request is the object
            // that is opened later.
            HashMap<String, String> params = request.getParams();
            if (!controller.getPlacement().equals(StringDecoder2.decode(new byte[]{}, 226))) {
                ParamFilter.apply(params);
            }

            request.mergeFrom(controller);
            String sourceName = request.getSourceName();
            if (this.adRequests.size() > 30) {
                this.removeExpiredAds();
            }

            String message = StringDecoder.decode(new byte[]{}, 160) + request;
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 187), message);
            // Reported before the source is checked, so the delayed probe can be scheduled even
            // when opening fails below.
            this.reportAdSuccess(request);
            final AdPlatformBase source = this.findAdSource(sourceName);
            String adType = request.getAdType();
            // Container gravity is set before opening so the ad view lands at the top or bottom
            // the request asks for.
            this.applyLayoutGravity(request);
            // With no matching source, the error is recorded on the request and any native data
            // for it is closed.
            if (source == null) {
                request.setShowError("", StringDecoder2.decode(new byte[]{}, 216) + sourceName);
                String errorMessage = StringDecoder2.decode(new byte[]{}, 35) + sourceName;
                AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 132), errorMessage);
                NativeAdProxy.getInstance().closeNativeAdById(request.getRequestId());
                return false;
            }

            // Types other than these two go through the source's openAD, unless cached native data
            // exists and the type matches a third value.
            if (!adType.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 176))
                    && !adType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 131))) {
                if (this.getAdInfo(controller) != null) {
                    String currentType = request.getAdType();
                    if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 184), currentType)) {
                        return NativeAdProxy.getInstance().showNativeAd(request, callback);
                    }
                }

                // The request is marked opening and the open recorded on the calling thread,
                // before the posted openAD runs.
                request.markOpening();
                request.recordOpen();
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        AdCallback currentCallback = callback;
                        if (currentCallback != null) {
                            source.openAD(request, currentCallback);
                        } else {
                            source.openAD(request, AdManager.this.createCallback(request));
                        }
                    }
                });
                return true;
            }

            // The two native-style types are shown through NativeAdProxy and return whatever it
            // reports.
            return NativeAdProxy.getInstance().showNativeAd(request, callback);
        }

        AppLog.logInfo(StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 128));
        return false;
    }

    /**
     * Refreshes the sanitizer and resets the limiter before every load, then posts the load to the
     * main thread; true means only that a source matched, not that loading worked.
     */
    public boolean dispatchLoad(ParsedResult request) {
        Sanitizer sanitizer = ModuleHolder.sanitizer;
        if (sanitizer != null) {
            sanitizer.refresh();
        }

        AdLimiter limiter = ModuleHolder.limiter;
        if (limiter != null) {
            limiter.reset();
        }

        AdPlatformBase source = this.findAdSource(request.getSourceName());
        if (source != null) {
            final ParsedResult sourceRequest = request;
            final AdPlatformBase targetSource = source;
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    targetSource.loadAdSource(sourceRequest);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public int getState() {
        return this.bannerState;
    }

    public void onNotify(String data, int value) {
    }

    public void onSignal(String data) {
    }

    /**
     * Builds a controller from data and registers it by request id; if init fails nothing is
     * stored. On the main thread it finds the source, attaches a listener for some ad types,
     * prepares the controller and asks the source to load it.
     */
    public void preloadAd(String data) {
        final AdController controller = new AdController();
        boolean initialized = controller.init(data);
        if (initialized) {
            // The lock covers only the put and the posting; the Runnable runs later on the main
            // thread without holding it.
            synchronized (this) {
                this.adRequests.put(controller.getRequestId(), controller);
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        final String sourceName = controller.getSourceName();
                        AdPlatformBase source = AdManager.this.findAdSource(sourceName);
                        if (source != null) {
                            // For these types the listener stores a ready AdInfo in NativeAdProxy
                            // under the request id, which getAdInfo and showAd later read.
                            if (controller.getAdType().equals(StringDecoder2.decode(new byte[]{}, 168)) || controller.getAdType().equals(StringDecoder.decode(new byte[]{}, 227)) || controller.getAdType().contains(StringDecoder2.decode(new byte[]{}, 90)) || controller.getAdType().equals(StringDecoder.decode(new byte[]{}, 203))) {
                                controller.setListener(new AdController.AdListener() {
                                    @Override
                                    public void onAdEvent(String event, String detail) {
                                        String message = StringDecoder.decode(new byte[]{}, 60) + controller.getRequestId();
                                        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 18), message);
                                    }

                                    @Override
                                    public void onAdReady(AdInfo info) {
                                        NativeAdProxy.getInstance().putNativeData(controller.getRequestId(), info);
                                        String message = StringDecoder.decode(new byte[]{}, 25) + controller.getRequestId();
                                        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 254), message);
                                    }
                                });
                            }

                            // prepare runs before loadAD so the controller is ready when the
                            // source starts, and the rate-limit report follows the load request.
                            controller.prepare();
                            source.loadAD(controller);
                            EventReporter.getInstance().reportRateLimited(controller.getAdType());
                        } else {
                            // The controller stays in adRequests with this error set, so later
                            // lookups by its id still find it.
                            controller.setError("", StringDecoder2.decode(new byte[]{}, 191) + sourceName);
                            String message = StringDecoder2.decode(new byte[]{}, 234) + sourceName;
                            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 196), message);
                        }

                    }
                });
            }
        }

    }

    /**
     * Switches bannerState to 0 and, on the main thread, collapses the banner container according
     * to bannerHideMode; a second call while already 0 returns early.
     */
    public void collapseLayout() {
        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 196));
        if (this.bannerState == 0) {
            return;
        }

        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 207));
        this.bannerState = 0;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = AdManager.this.getAdContainer(StringDecoder.decode(new byte[]{}, 142));
                if (layout != null) {
                    int mode = AdManager.getBannerHideMode(AdManager.this);
                    // Modes other than 1 end with GONE; mode 2 also shrinks to 1x1 first, saving
                    // the width so showBanners can restore it.
                    if (mode != 1) {
                        if (mode == 2) {
                            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                            // The width is saved only while no width is stored yet (-3), so
                            // repeated collapses do not overwrite it with 1.
                            if (AdManager.getLayoutWidth(AdManager.this) == -3) {
                                AdManager.setLayoutWidth(AdManager.this, layoutParams.width);
                            }

                            layoutParams.height = 1;
                            layoutParams.width = 1;
                            layout.setLayoutParams(layoutParams);
                        }

                        layout.setVisibility(View.GONE);
                    } else {
                        // Mode 1 keeps the container visible and only shrinks it to 1x1, saving
                        // its width the same way.
                        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                        if (AdManager.getLayoutWidth(AdManager.this) == -3) {
                            AdManager.setLayoutWidth(AdManager.this, layoutParams.width);
                        }

                        layoutParams.height = 1;
                        layoutParams.width = 1;
                        layout.setLayoutParams(layoutParams);
                    }
                }

            }
        });
    }

    /**
     * Looks up without merging params, then either marks the request cancelled or stores the new
     * gravity; applyLayoutGravity reads that gravity on the next show.
     */
    public void updateRequest(String data, boolean cancel, int gravity) {
        HashMap<String, String> params = ConfigSync.parseJsonMap(data);
        AdController controller = this.findAdRequestByMap(params, false);
        if (controller != null) {
            if (cancel) {
                controller.markCancelled();
            } else {
                controller.setGravity(gravity);
            }
        }

    }

    /**
     * Places view in the container for key: most keys clear earlier views first, two keys get
     * default centered layout params, two others get a do-nothing click listener, and a view that
     * already has a parent is added through that parent.
     */
    public void addViewToContainer(View view, String key) {
        FrameLayout container = this.getAdContainer(key);
        if (container != null) {
            // For these two keys old views stay, so new views stack on them.
            if (!StringDecoder.decode(new byte[]{}, 96).equals(key) && !StringDecoder.decode(new byte[]{}, 31).equals(key)) {
                container.removeAllViews();
            }

            if (!StringDecoder2.decode(new byte[]{}, 95).equals(key) && !StringDecoder2.decode(new byte[]{}, 57).equals(key)) {
                if (StringDecoder.decode(new byte[]{}, 46).equals(key) || StringDecoder.decode(new byte[]{}, 56).equals(key)) {
                    // swallows clicks so they do not reach the views below
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                        }
                    });
                }
            } else {
                // Missing params default to full width, wrapped height and gravity 17 (CENTER);
                // params of another class throw ClassCastException, which is logged and the view
                // is added unchanged.
                try {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new FrameLayout.LayoutParams(-1, -2);
                        layoutParams.gravity = 17;
                    }

                    view.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    String errorMessage = e.getMessage();
                    AppLog.logDebug(StringDecoder.decode(new byte[]{}, 100), errorMessage);
                }
            }

            // When the view already sits inside a parent, the parent view is the one placed in the
            // container.
            if (view.getParent() != null) {
                View parent = (View) view.getParent();
                container.addView(parent);
            } else {
                container.addView(view);
            }

        }
    }

    /**
     * For two ad types or two placements, moves the shared banner container to the bottom or top
     * from the controller's gravity; other requests leave it untouched, and any failure, such as a
     * missing container, is logged.
     */
    public final void applyLayoutGravity(AdController controller) {
        String adType = controller.getAdType();
        String placement = controller.getPlacement();
        String message = StringDecoder.decode(new byte[]{}, 178) + adType + StringDecoder2.decode(new byte[]{}, 208) + placement + StringDecoder.decode(new byte[]{}, 247) + controller.getGravity();
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 1), message);
        if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 163)) || TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 219)) || TextUtils.equals(placement, StringDecoder2.decode(new byte[]{}, 42)) || TextUtils.equals(placement, StringDecoder2.decode(new byte[]{}, 31))) {
            try {
                // For example gravity 130 gives offset 30, stored as a param, with gravity 49 (TOP
                // | CENTER_HORIZONTAL), while gravity 50 gives 81 (BOTTOM | CENTER_HORIZONTAL).
                int gravity = controller.getGravity();
                FrameLayout layout = this.getAdContainer(StringDecoder.decode(new byte[]{}, 3));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                // values from 100 up place the layout at the top, the rest is an offset
                if (gravity < 100) {
                    layoutParams.gravity = 81;
                } else {
                    int offset = gravity - 100;
                    String paramKey = StringDecoder2.decode(new byte[]{}, 4);
                    controller.setParam(paramKey, "" + offset);
                    layoutParams.gravity = 49;
                }

                layout.setLayoutParams(layoutParams);
            } catch (Exception e) {
                AppLog.logException(StringDecoder2.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 226), e);
            }
        }

    }

    /**
     * Closes a request on the main thread: the stored request takes the controller's fields, then
     * native data is removed for native-style types, or the source's closeAD runs; if neither
     * applies a trace is logged.
     */
    public void handleCloseAd(AdController controller) {
        String message = StringDecoder2.decode(new byte[]{}, 77) + controller;
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 204), message);
        AdController request = this.findAdRequest(controller.getRequestId());
        if (request == null) {
            return;
        }

        request.mergeFrom(controller);
        String sourceName = request.getSourceName();
        AdPlatformBase source = this.findAdSource(sourceName);
        String details = StringDecoder.decode(new byte[]{}, 15) + sourceName + StringDecoder.decode(new byte[]{}, 142) + controller.getSlot() + StringDecoder.decode(new byte[]{}, 2) + controller.getAdType() + StringDecoder.decode(new byte[]{}, 43) + controller.getPlacement();
        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 3), details);
        // Because && binds tighter than ||, the getAdInfo check applies only to the third type;
        // the first two always take the native path.
        if (request.getAdType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 157)) || TextUtils.equals(request.getAdType(), StringDecoder2.decode(new byte[]{}, 136)) || TextUtils.equals(request.getAdType(), StringDecoder.decode(new byte[]{}, 166)) && this.getAdInfo(controller) != null) {
            NativeAdProxy.getInstance().removeNativeData(request.getRequestId());
        } else if (source != null) {
            source.closeAD(request);
        } else {
            String errorMessage = StringDecoder2.decode(new byte[]{}, 142) + sourceName;
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 156), errorMessage);
        }

    }

    /**
     * Looks the request up with param merging and posts handleCloseAd; unknown ids do nothing.
     */
    public void closeAd(String data) {
        final AdController controller = this.findAdRequestByMap(ConfigSync.parseJsonMap(data));
        if (controller != null) {
            // The lock serializes only the posting, as in checkAdRequest and handleAdMessage.
            synchronized (this) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.this.handleCloseAd(controller);
                    }
                });
            }
        }
    }

    public final AdController findAdRequestByMap(HashMap<String, String> params) {
        return this.findAdRequestByMap(params, true);
    }

    /**
     * Reads the request id from a fixed key and returns the stored controller. With update set,
     * maps with more than five entries are merged into it, so short maps carrying only an id do
     * not overwrite fields. A non-numeric id makes Integer.parseInt throw NumberFormatException.
     */
    public final AdController findAdRequestByMap(HashMap<String, String> params, boolean update) {
        if (params == null) {
            return null;
        } else {
            String requestId = params.get(StringDecoder.decode(new byte[]{}, 168));
            if (requestId == null) {
                return null;
            } else {
                AdController controller = this.adRequests.get(Integer.parseInt(requestId));
                if (update && controller != null && params.size() > 5) {
                    controller.updateParams(params);
                }

                return controller;
            }
        }
    }

    /**
     * Updates the stored request from the message and posts showAd with a fresh callback on the
     * main thread.
     */
    public void handleAdMessage(String data) {
        HashMap<String, String> params = ConfigSync.parseJsonMap(data);
        AdController controller = this.findAdRequestByMap(params);
        if (controller != null) {
            // This merge runs even for maps of five entries or fewer; larger maps are merged
            // twice, once in findAdRequestByMap and once here.
            controller.updateParams(params);
            synchronized (this) {
                final AdController request = controller;
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.this.showAd(request, AdManager.this.createCallback(request));
                    }
                });
            }
        }

    }

    public void reportEvent(String event) {
        NativeAdProxy.getInstance().handleEvent(event);
    }

    /**
     * When bannerState is not 1, sets it to 1 and restores the banner container on the main
     * thread. If either of two other containers already holds views, it calls collapseLayout
     * instead, which sets bannerState back to 0.
     */
    public void showBanners() {
        if (this.bannerState != 1) {
            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 166));
            this.bannerState = 1;
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout layout = AdManager.this.getAdContainer(StringDecoder2.decode(new byte[]{}, 75));
                    FrameLayout otherLayout = AdManager.this.getAdContainer(StringDecoder.decode(new byte[]{}, 177));
                    if (layout != null && layout.getChildCount() > 0 || otherLayout != null && otherLayout.getChildCount() > 0) {
                        AdManager.this.collapseLayout();
                    } else {
                        FrameLayout targetLayout = AdManager.this.getAdContainer(StringDecoder2.decode(new byte[]{}, 175));
                        if (targetLayout != null) {
                            int mode = AdManager.getBannerHideMode(AdManager.this);
                            // Mode 2 must restore the width and WRAP_CONTENT height before
                            // VISIBLE, since collapseLayout left the container 1x1 and GONE.
                            if (mode != 1) {
                                if (mode == 2) {
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) targetLayout.getLayoutParams();
                                    layoutParams.height = -2;
                                    int width;
                                    // A saved width wins over defaultBannerWidth; -3 means none
                                    // was saved.
                                    if (AdManager.getLayoutWidth(AdManager.this) != -3) {
                                        width = AdManager.getLayoutWidth(AdManager.this);
                                    } else {
                                        width = AdManager.getDefaultBannerWidth(AdManager.this);
                                    }

                                    layoutParams.width = width;
                                    // Resetting to -3 lets the next collapse save the current
                                    // width again.
                                    AdManager.setLayoutWidth(AdManager.this, -3);
                                    targetLayout.setLayoutParams(layoutParams);
                                }

                                targetLayout.setVisibility(View.VISIBLE);
                            } else {
                                // Mode 1 only resized the container, so this path restores size
                                // and leaves visibility as it is.
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) targetLayout.getLayoutParams();
                                String message = StringDecoder2.decode(new byte[]{}, 123) + AdManager.getDefaultBannerWidth(AdManager.this) + StringDecoder2.decode(new byte[]{}, 32) + layoutParams.width + StringDecoder2.decode(new byte[]{}, 13) + AdManager.getLayoutWidth(AdManager.this);
                                AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 210), message);
                                layoutParams.height = -2;
                                int width;
                                if (AdManager.getLayoutWidth(AdManager.this) != -3) {
                                    width = AdManager.getLayoutWidth(AdManager.this);
                                } else {
                                    width = AdManager.getDefaultBannerWidth(AdManager.this);
                                }

                                layoutParams.width = width;
                                AdManager.setLayoutWidth(AdManager.this, -3);
                                targetLayout.setLayoutParams(layoutParams);
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * Loads a class by a decoded name, creates it with its no-argument constructor and calls a
     * no-argument declared method on it. Every failure is caught, and the returned array is always
     * {0, 0}.
     */
    public int[] probeRuntime() {
        int[] result = new int[]{0, 0};
        Class<?> probeClass;

        try {
            probeClass = Class.forName(StringDecoder.decode(new byte[]{}, 173));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        } catch (Throwable e) {
            // errors are ignored silently
            return result;
        }

        String methodName = StringDecoder2.decode(new byte[]{}, 71);

        try {
            Method method = probeClass.getDeclaredMethod(methodName);
            method.invoke(probeClass.newInstance());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // errors are ignored silently
        }

        return result;
    }

    /**
     * Looks up the request with param merging and asks its source, on the main thread, to check
     * it; with no source a trace is logged.
     */
    public void checkAdRequest(String data) {
        HashMap<String, String> params = ConfigSync.parseJsonMap(data);
        final AdController controller = this.findAdRequestByMap(params);
        if (controller != null) {
            synchronized (this) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String sourceName = controller.getSourceName();
                        AdPlatformBase source = AdManager.this.findAdSource(sourceName);
                        if (source != null) {
                            source.checkAD(controller);
                        } else {
                            String message = StringDecoder.decode(new byte[]{}, 65) + sourceName;
                            AppLog.logTrace(StringDecoder.decode(new byte[]{}, 49), message);
                        }

                    }
                });
            }
        }

    }

    /**
     * Matches names with equalsIgnoreCase and skips null entries; a null name matches nothing, so
     * the method returns null.
     */
    public AdPlatformBase findAdSource(String name) {
        Iterator<AdPlatformBase> iterator = this.adSources.iterator();

        AdPlatformBase source;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            source = iterator.next();
        } while (source == null || !source.getName().equalsIgnoreCase(name));

        return source;
    }

    /**
     * Sets bannerState to 1, which the first showBanners call skips; bannerHideMode 0 means
     * visibility-only hiding, layoutWidth -3 means no saved width, and defaultBannerWidth -1 means
     * MATCH_PARENT until measured.
     */
    public AdManager() {
        // The Handler created here is not stored in any field.
        new Handler(Looper.getMainLooper());
        this.layoutCache = new ConcurrentHashMap();
        this.application = null;
        this.adSources = new ArrayList();
        this.adRequests = new ConcurrentHashMap<Integer, AdController>();
        this.defaultBannerWidth = -1;
        this.enabled = true;
        this.bannerState = 1;
        this.bannerHideMode = 0;
        this.layoutWidth = -3;
    }
}
