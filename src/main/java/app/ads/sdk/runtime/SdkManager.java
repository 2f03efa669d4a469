/*
 * Keeps one process-wide manager that tracks the application and its activities, loads three
 * configuration blocks from an XML file in the app's files directory, and hands most real work to
 * AnalyticsBridge and other static helpers. The app is expected to call
 * applicationAttachBaseContext, then applicationOnCreate and init, while the activity hooks keep
 * baseActivity and currentActivity current for every method that needs a screen. Configuration
 * results reach callers in two ways: EventListener objects get (ConfigType, SdkAction) pairs, and
 * StatusCallback objects wait in pendingCallbacks until a status of 1 releases them. The startup
 * step runs at most once, either at the end of init when a start was requested earlier, or on a
 * later request once init is done.
 */
package app.ads.sdk.runtime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.app.analytics.AnalyticsBridge;
import com.app.events.EventLogger;
import com.device.info.DeviceUtils;
import com.hub.EventHub;
import com.nativebridge.NativeBridge;
import com.notice.NoticeHub;
import com.pay.PayHub;
import com.plugin.PluginInit;
import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;
import com.qq.e.base.IOutApp;
import com.qq.e.base.IStart;
import com.reporting.EventReporter;
import com.sdk.config.ConfigHelper;

import app.cache.util.AppLog;
import app.cache.util.MainThread;
import app.cache.util.MainThreadRunner;
import app.cache.util.PrefsStore2;
import app.cache.util.StringCodec;
import app.config.RemoteConfig;
import app.config.UpdateDialogs;
import app.config2.LaunchConfig;
import app.config3.AppConfig;
import app.launch2.MessageDialog;
import app.launch2.MessageLauncher;
import app.lifecycle.AppLifecycle;
import app.log.base.Singleton;
import app.log.model.DownloadTaskFactory;
import app.promo.ui.ConfigLoader;
import app.promo.ui.ConfigXmlParser;
import app.promo.ui.DomConfig;
import app.promo.ui.PromoConfig;
import app.startup.StartupTasks;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * getSharedInstance casts whatever Singleton.getInstance returns for this class; all state sits in
 * public instance fields, so any holder of the instance can read or change it directly.
 */
public class SdkManager extends Singleton {
	
	/**
	 * Final, so both dispatchEvent and loadLocalConfigs parse new text into this same object
	 * instead of replacing it.
	 */
	public final ConfigXmlParser settings = new ConfigXmlParser();
	public Application application = null;
	public Activity baseActivity = null;
	public Activity currentActivity = null;
	/**
	 * Set by init before the rest of its setup; it gates runStartup through onStartRequested and
	 * the foreground reports in the resume and pause hooks.
	 */
	public boolean initialized = false;
	/**
	 * Latched true by the first runStartup call, so AnalyticsBridge.start is not reached a second
	 * time through it.
	 */
	public boolean startRequested = false;
	public boolean firstRun = false;
	/**
	 * Remembers a start request that arrived before init; init reads it only after its setup steps
	 * succeed.
	 */
	public boolean autoStart = false;
	/**
	 * Becomes true only if init's setup block reaches its end without an exception.
	 */
	public boolean ready = false;
	public ArrayList<EventListener> listeners = new ArrayList<>();
	public ConfigLoader remoteConfig = null;
	public DomConfig localConfig = null;
	/**
	 * Sent on the next resume of an IBase activity, then emptied in place.
	 */
	public HashMap<String, String> pendingParams = null;
	public boolean paused = false;
	/**
	 * Result callbacks are kept for the life of the manager, while pendingCallbacks are dropped
	 * only once a status of 1 is delivered.
	 */
	public Vector<ResultCallback> resultCallbacks = new Vector<>();
	public Vector<StatusCallback> pendingCallbacks = new Vector<>();
	public boolean logEnabled = true;
	
	public static SdkManager getSharedInstance() {
		return (SdkManager) Singleton.getInstance(SdkManager.class);
	}
	
	/**
	 * Static entry used by the delayed runnable in scheduleFinish.
	 */
	public static void dispatchStatus(SdkManager manager, int code) {
		manager.notifyStatus(code);
	}
	
	public void setAutoStart(boolean enabled) {
		autoStart = enabled;
	}
	
	public boolean isInitialized() {
		return initialized;
	}
	
	public boolean isFirstRun() {
		return firstRun;
	}
	
	public boolean isPaused() {
		return paused;
	}
	
	public void setPaused(boolean value) {
		paused = value;
	}
	
	/**
	 * Sets the in-memory flag and also stores true through PrefsStore2.
	 */
	public void markFirstRunDone() {
		firstRun = true;
		PrefsStore2.putBoolean(StringDecoder2.decode(new byte[]{}, 247), true);
	}
	
	/**
	 * A listener added after a config is already loaded gets the LOAD event for it at once, so it
	 * does not miss loads that happened before it registered.
	 */
	public void addListener(EventListener l) {
		listeners.add(l);
		if (remoteConfig != null) {
			l.onEvent(ConfigType.REMOTE_CONFIG, SdkAction.LOAD);
		}
		if (localConfig != null) {
			l.onEvent(ConfigType.LOCAL_CONFIG, SdkAction.LOAD);
		}
	}
	
	/**
	 * If the local config is already present the callback gets status 1 immediately and is not
	 * stored; otherwise it waits in pendingCallbacks for notifyStatus.
	 */
	public void registerCallback(StatusCallback cb) {
		if (localConfig != null) {
			cb.onStatus(1);
		} else {
			pendingCallbacks.add(cb);
		}
	}
	
	/**
	 * Replaces one substring with another, parses the result as a JSON object, copies every
	 * top-level key into a string map and asks DeviceUtils to open the first installed app
	 * matching it. The fallback URL is opened instead when the text is empty, no activity is
	 * available, parsing fails, or no app was opened.
	 */
	public void handleConfigJson(String fallbackUrl, String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			if (getTopActivity() != null) {
				try {
					jsonStr = jsonStr.replace(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 19));
					JSONObject json = new JSONObject(jsonStr);
					Iterator<String> keys = json.keys();
					HashMap<String, String> params = new HashMap<>();
					while (keys.hasNext()) {
						String key = keys.next();
						params.put(key, json.getString(key));
					}
					if (!DeviceUtils.openFirstInstalledApp(getTopActivity(), params)) {
						openUrl(fallbackUrl);
					}
					// Returns after either outcome so the fallback below is not opened a second
					// time.
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached for empty text, a missing activity or any exception from the parse.
		openUrl(fallbackUrl);
	}
	
	/**
	 * Uses baseActivity while it is alive; otherwise the application, which is still null before
	 * applicationAttachBaseContext has run.
	 */
	public Context getActiveContext() {
        if (baseActivity == null || baseActivity.isDestroyed() || baseActivity.isFinishing()) {
            return application;
        } else {
            return baseActivity;
        }
	}
	
	/**
	 * Does nothing without an activity; otherwise the dialog is built inside a posted runnable
	 * because Android views must be created on the main thread.
	 */
	public void showDialog(String result, String callback) {
		if (getTopActivity() != null) {
			MainThreadRunner.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					MessageDialog dlg = new MessageDialog(SdkManager.this.getTopActivity(), callback, result);
					dlg.setCallback(new MessageDialog.Callback() {
						@Override
						public void onResult(String id, String msg) {
							// Ids other than these two decoded values are ignored.
							if (id.equals(StringDecoder2.decode(new byte[]{}, 239))) {
								AnalyticsBridge.handleConfirm(msg);
							} else if (id.equals(StringDecoder.decode(new byte[]{}, 116))) {
								AnalyticsBridge.handleCancel(msg);
							}
						}
						@Override
						public void onOpened(MessageDialog dialog) {
						}
					});
					dlg.show();
				}
			});
		}
	}
	
	/**
	 * Silently skipped when neither a base nor a current activity is known.
	 */
	public void showMessage(String message, String popupType) {
		if (getTopActivity() != null) {
			MessageLauncher.obtain().openPage(getTopActivity(), message, popupType, "");
		}
	}
	
	public void setErrorHandler(AnalyticsBridge.ResponseCallback cb) {
		AnalyticsBridge.setResponseListener(cb);
	}
	
	public void setEventHandler(AnalyticsBridge.TextResponder cb) {
		AnalyticsBridge.setTextResponder(cb);
	}
	
	public void registerObserver(AnalyticsBridge.LogCallback cb) {
		AnalyticsBridge.setLogListener(cb);
	}
	
	public void setStateHandler(AnalyticsBridge.StateCallback cb) {
		AnalyticsBridge.setStateListener(cb);
	}
	
	public void setTracker(EventHub.Tracker callback) {
		EventHub.setTracker(callback);
	}
	
	public void registerLeakListener(EventLogger.EventListener cb) {
		EventLogger.setListener(cb);
	}
	
	public void registerAdListener(NoticeHub.Listener cb) {
		NoticeHub.addListener(cb);
	}
	
	public void registerPayListener(PayHub.Listener cb) {
		PayHub.setListener(cb);
	}
	
	/**
	 * Queues a download task for the channel that is limited to Wi-Fi and retried on failure, in
	 * the factory obtained for the top activity.
	 */
	public void requestAd(String channel) {
		DownloadTaskFactory df = DownloadTaskFactory.getInstance(getTopActivity());
		DownloadTaskFactory.DownloadTask task = new DownloadTaskFactory.DownloadTask(channel);
		task.setWifiOnly(true);
		task.setRetryOnFail(true);
		df.enqueue(task);
	}
	
	public void openRewardCenter() {
		UpdateDialogs.showConfirmDialog(getTopActivity());
	}
	
	public String resolveKey(String key) {
		return AnalyticsBridge.resolveKey(key);
	}
	
	public String resolveValue(String key) {
		return AnalyticsBridge.resolveValue(key);
	}
	
	public Application getApplication() {
		return application;
	}
	
	public String lookupValue(String key) {
		return AnalyticsBridge.lookupValue(key);
	}
	
	public void setAppId(String appId) {
		AnalyticsBridge.setAppId(appId);
	}
	
	public void setChannel(String channel) {
		AnalyticsBridge.setChannel(channel);
	}
	
	public void setLayoutMode(int mode) {
		AnalyticsBridge.setLayoutMode(mode);
	}
	
	public void reportEvent(int type, String appId, int channelId, int releaseFlag, int buildNumber, String deviceId, String appVersion, String systemVersion) {
		AnalyticsBridge.reportEvent(type, appId, channelId, releaseFlag, buildNumber, deviceId, appVersion, systemVersion);
	}
	
	public void reportFullEvent(int type, String appId, String field5, String deviceId, String appVersion, int channelId, int releaseFlag, int buildNumber, int osVersion, String model, String brand, String systemVersion, String extra) {
		AnalyticsBridge.reportFullEvent(type, appId, field5, deviceId, appVersion, channelId, releaseFlag, buildNumber, osVersion, model, brand, systemVersion, extra);
	}
	
	public void shutdownTasks() {
		AnalyticsBridge.shutdown();
	}
	
	public void showAdWithTag(String tag) {
		if (getTopActivity() != null) {
			MessageLauncher.obtain().launch(getTopActivity(), tag);
		}
	}
	
	/**
	 * Both page openers pass the page limit from PromoConfig.
	 */
	public void openDebugPanel() {
		RemoteConfig.obtain().openFallbackPage(getTopActivity(), PromoConfig.getInstance().getPageLimit());
	}
	
	public void showAdInspector() {
		RemoteConfig.obtain().openSecondaryPage(getTopActivity(), PromoConfig.getInstance().getPageLimit());
	}
	
	public void resetSession() {
		AnalyticsBridge.resetSession();
	}
	
	public boolean isReady() {
		return ready;
	}
	
	public void closeSession() {
		AnalyticsBridge.closeSession();
	}
	
	public void configureSdk(String name, String publisher, String packageName, String timestamp, String appKey, int nativeMode) {
		AnalyticsBridge.configure(name, publisher, packageName, timestamp, appKey, nativeMode);
	}
	
	public ConfigLoader getRemoteConfig() {
		return remoteConfig;
	}
	
	public DomConfig getLocalConfig() {
		return localConfig;
	}
	
	/**
	 * Builds the page from a config request and two fixed values and opens it through the active
	 * context, so it can run when no activity is alive.
	 */
	public void showBanner() {
		Context ctx = getActiveContext();
		String url = ConfigHelper.requestConfig(StringDecoder2.decode(new byte[]{}, 12));
		String javascript = StringDecoder2.decode(new byte[]{}, 4);
		String channel = StringDecoder2.decode(new byte[]{}, 209);
		MessageLauncher.obtain().openPage(ctx, url, javascript, channel);
	}
	
	public void flushLogs() {
		AnalyticsBridge.flushLogs();
	}
	
	public void setSessionTag(String jni) {
		AnalyticsBridge.setSessionTag(jni);
	}
	
	public void setLogEnabled(boolean enable) {
		logEnabled = enable;
	}
	
	public void setRegion(String region) {
		AnalyticsBridge.setRegion(region);
	}
	
	public void setPendingParams(HashMap<String, String> params) {
		pendingParams = params;
	}
	
	/**
	 * Null callbacks are ignored. If a stored marker is non-empty, the new callback immediately
	 * receives the stored URL and script, so a late subscriber still sees the last result.
	 */
	public void addResultCallback(ResultCallback cb) {
		if (cb != null) {
			resultCallbacks.add(cb);
			String needPlay = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 144), "");
			if (!TextUtils.isEmpty(needPlay)) {
				String url = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 126), "");
				String javascript = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 2), "");
				cb.onResult(url, javascript);
			}
		}
	}
	
	/**
	 * Before init the request is only remembered in autoStart; init then calls runStartup itself.
	 */
	public void onStartRequested() {
		if (initialized) {
			runStartup();
		} else {
			setAutoStart(true);
		}
	}
	
	/**
	 * Only the first call acts. scheduleFinish is queued only if an OAID is available at that
	 * moment.
	 */
	public final void runStartup() {
		if (!startRequested) {
			startRequested = true;
            AnalyticsBridge.start();
			String oaid = DeviceUtils.getOaidValue();
			if (!TextUtils.isEmpty(oaid)) {
				scheduleFinish();
			}
		}
	}
	
	/**
	 * After 4000 ms every pending callback gets status -1; since that is not 1, they stay queued
	 * for a later status.
	 */
	public final void scheduleFinish() {
		AppLog.logTrace(StringDecoder.decode(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 48));
		MainThread.postDelayed(new Runnable() {
			@Override
			public void run() {
				dispatchStatus(SdkManager.this, -1);
			}
		}, 4000L);
	}
	
	/**
	 * page and event must be ordinals of ConfigType and SdkAction; values outside those ranges
	 * throw when the listener loop indexes values(). Example: page = LOCAL_CONFIG.ordinal() with
	 * event = LOAD.ordinal() replaces localConfig if the bridge returns text, sends status 1, then
	 * informs every listener.
	 */
	public void dispatchEvent(int page, int event) {
		AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 175) + page + StringDecoder2.decode(new byte[]{}, 75) + event);
		if (event == SdkAction.LOAD.ordinal()) {
			if (page == ConfigType.REMOTE_CONFIG.ordinal()) {
				String json = AnalyticsBridge.loadRemoteConfig();
				if (!TextUtils.isEmpty(json)) {
					remoteConfig = ConfigLoader.parseConfig(json);
				}
			} else if (page == ConfigType.SETTINGS.ordinal()) {
				String xml = AnalyticsBridge.loadSettings();
				// No emptiness check here, so what empty or null text does is up to
				// ConfigXmlParser.parse.
				settings.parse(xml);
			} else if (page == ConfigType.LOCAL_CONFIG.ordinal()) {
				String xml = AnalyticsBridge.loadLocalConfig();
				if (!TextUtils.isEmpty(xml)) {
					localConfig = DomConfig.fromXml(xml);
				}
				// Status 1 is sent even when the bridge returned nothing, which still releases and
				// clears the waiting callbacks.
				notifyStatus(1);
			}
		} else if (page == ConfigType.LOCAL_CONFIG.ordinal()) {
			// Refresh, close and open of the local config report status 0, which leaves callbacks
			// queued.
			if (event == SdkAction.REFRESH.ordinal() || event == SdkAction.CLOSE.ordinal() || event == SdkAction.OPEN.ordinal()) {
				notifyStatus(0);
			}
		}
		// Listeners get every event, including ones that changed no state.
		for (EventListener l : listeners) {
			l.onEvent(ConfigType.values()[page], SdkAction.values()[event]);
		}
	}
	
	/**
	 * A Throwable from one callback is swallowed so the rest still run. Only code 1 empties the
	 * queue; for example -1 from scheduleFinish followed by 1 from a load lets each callback see
	 * both codes before it is removed.
	 */
	public final void notifyStatus(int code) {
		for (StatusCallback cb : pendingCallbacks) {
			if (cb != null) {
				try {
					cb.onStatus(code);
				} catch (Throwable t) {
				}
			}
		}
		if (code == 1) {
			pendingCallbacks.clear();
		}
	}
	
	/**
	 * An activity marked with the start interface triggers onStartRequested, which starts right
	 * away after init or defers until then.
	 */
	public void activityOnCreate(Activity activity) {
		if (activity instanceof IBase) {
			baseActivity = activity;
		}
		currentActivity = activity;
		if (activity instanceof IStart) {
			onStartRequested();
		}
		AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 149));
	}
	
	/**
	 * Any resumed activity becomes current, but only IBase activities become the base and lead to
	 * the foreground report and the pending-parameter flush.
	 */
	public void activityOnResume(Activity activity) {
		String nameStr = StringDecoder2.decode(new byte[]{}, 177) + activity.getLocalClassName();
		AppLog.logTrace(StringDecoder.decode(new byte[]{}, 178), nameStr);
		currentActivity = activity;
		if (activity instanceof IBase) {
			baseActivity = activity;
			
			// Out-of-app activities that are not also in-app skip the foreground report.
			if (activity instanceof IOutApp && !(activity instanceof IInApp)) {
			} else {
				if (initialized) {
					AnalyticsBridge.setForeground(1);
					AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 151));
				}
			}
			// The map is cleared rather than nulled, so later IBase resumes pass the same, now
			// empty, map again.
			if (pendingParams != null) {
				AnalyticsBridge.sendInBackground(pendingParams);
				pendingParams.clear();
			}
		}
	}
	
	/**
	 * Unlike resume, any paused activity reports background once init has run, with no IBase
	 * check.
	 */
	public void activityOnPause(Activity activity) {
		if (initialized) {
			AnalyticsBridge.setForeground(0);
			AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 149));
		}
	}
	
	/**
	 * Order matters: application must be set before loadLocalConfigs, because readXmlElement
	 * builds its path from application.getFilesDir.
	 */
	public void applicationAttachBaseContext(Application base, Context context) {
		this.application = base;
		PrefsStore2.init(base);
		DeviceUtils.init(base);
		PromoConfig.getInstance().loadConfig(base);
		loadLocalConfigs();
	}
	
	/**
	 * Reads the stored first-run flag back into memory before lifecycle tracking and startup tasks
	 * are set up.
	 */
	public void applicationOnCreate(Application application) {
		firstRun = PrefsStore2.getBoolean(StringDecoder2.decode(new byte[]{}, 137), false);
		AppLifecycle.getInstance().register(application);
		StartupTasks.onApplicationCreate();
	}
	
	/**
	 * Reads three tags from the same file; each config is replaced only when its text is found and
	 * non-empty. Every listener is then told about each config present, and status 1 goes out only
	 * when the local config loaded.
	 */
	public void loadLocalConfigs() {
		String xml = readXmlElement(StringDecoder.decode(new byte[]{}, 81));
		if (xml != null && xml.length() > 0) {
			remoteConfig = ConfigLoader.parseConfig(xml);
		}
		xml = readXmlElement(StringDecoder.decode(new byte[]{}, 109));
		if (xml != null && xml.length() > 0) {
			settings.parse(xml);
		}
		xml = readXmlElement(StringDecoder.decode(new byte[]{}, 55));
		if (xml != null && xml.length() > 0) {
			localConfig = DomConfig.fromXml(xml);
		}
		for (EventListener l : listeners) {
			if (remoteConfig != null) {
				l.onEvent(ConfigType.REMOTE_CONFIG, SdkAction.LOAD);
			}
			if (localConfig != null) {
				l.onEvent(ConfigType.LOCAL_CONFIG, SdkAction.LOAD);
			}
		}
		if (localConfig != null) {
			notifyStatus(1);
		}
	}
	
	/**
	 * Opens and parses the whole file on every call and returns the text of the first element with
	 * the tag anywhere under the root. A missing file, bad XML or absent tag all give null.
	 */
	public final String readXmlElement(String tagName) {
		String filename = application.getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 228);
		File file = new File(filename);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Parsers that lack this feature throw ParserConfigurationException, which is ignored so
		// parsing goes on with default settings.
		try {
			// Refuse DOCTYPE declarations where the parser supports it, so no external entities are resolved
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
		}
		try {
			InputStream is = new FileInputStream(file);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(is);
			Element docEl = doc.getDocumentElement();
			// item(0) is null when no element has the tag.
			Node item = docEl.getElementsByTagName(tagName).item(0);
			if (item != null) {
				Element el = (Element) item;
				return el.getTextContent();
			}
		} catch (Exception ignored) {
		}
		return null;
	}
	
	/**
	 * A second call returns at once. initialized is set before the setup try block, so if that
	 * block throws, the flag stays true and later calls do not retry the setup.
	 */
	@SuppressLint("WrongConstant")
	public void init() {
		if (initialized) {
			return;
		}
		AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 206));
		// markFirstRunDone is skipped only when the system key contains the debug marker.
		if (hasDebugFlag()) {
		} else {
			markFirstRunDone();
		}
		// Runs only on the test channel with a cached flag of 0; the saved version string starts
		// as one decoded value and is switched to another when the reflective check returns
		// Integer 0.
		if (isTestChannel() && DeviceUtils.getCachedAppFlag() == 0) {
			String version = StringDecoder2.decode(new byte[]{}, 177);
			try {
				// Looks up a class by name, obtains its instance and asks it for a status code
				Class<?> appClass = Class.forName(StringDecoder.decode(new byte[]{}, 235));
				if (appClass != null) {
					// Invokes a no-argument method found on the class, then calls a second method
					// with the application as its Context; any failure is printed and the default
					// version is kept.
					Object obj = appClass.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 0)).invoke(appClass);
					Method checkM = appClass.getMethod(StringDecoder2.decode(new byte[]{}, 226), Context.class);
					if (checkM != null) {
						Object ret = checkM.invoke((appClass.cast(obj)), application);
						if (ret instanceof Integer) {
							if ((int) ret == 0) {
								version = StringDecoder2.decode(new byte[]{}, 196);
							}
						}
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
			String message = StringDecoder2.decode(new byte[]{}, 56) + version;
			AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 206), message);
			saveLastVersion(version);
		}
		initialized = true;
		try {
			DeviceUtils.getCachedIdFromPrefs();
			LaunchConfig.getInstance();
			if (PromoConfig.getInstance().isBannerEnabled()) {
				try {
					String key = AppConfig.sharedInstance().getString(StringDecoder2.decode(new byte[]{}, 143));
					// Strip a three-character wrapper from both ends
					if (key.startsWith(StringDecoder2.decode(new byte[]{}, 155))
							&& key.endsWith(StringDecoder.decode(new byte[]{}, 156))) {
						// Example: a 10-character key that carries the wrapper at both ends
						// becomes its middle 4 characters. Any failure here, including a null key,
						// only skips PluginInit.
						key = key.substring(3);
						key = key.substring(0, key.length() - 3);
					}
					AppLog.logTrace(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 24) + key);
					PluginInit.init(key);
				} catch (Exception ignored) {
				}
			}
			AnalyticsBridge.initNative();
			// Level 0 only when logging is disabled here and the tag is not loggable at DEBUG;
			// either one enabled gives level 1.
			AnalyticsBridge.setLogLevel(!logEnabled
					&& !Log.isLoggable(StringDecoder2.decode(new byte[]{}, 134), Log.DEBUG) ? 0 : 1);
			AppLog.logTrace(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 168) + autoStart);
			ready = true;
			// Consumes a start request that arrived before init.
			if (autoStart) {
				runStartup();
			}
		} catch (Exception ignored) {
		}
		// Scheduled whether or not the setup block above succeeded.
		DeviceUtils.scheduleTimedCheck();
	}
	
	/**
	 * A null or empty system key counts as no debug flag.
	 */
	public boolean hasDebugFlag() {
		String value = "";
		value = DeviceUtils.getSystemKey();
		if (TextUtils.isEmpty(value)) {
			return false;
		} else {
			return value.contains(StringDecoder2.decode(new byte[]{}, 164));
		}
	}
	
	/**
	 * Exact, null-safe comparison of the system key with one decoded value.
	 */
	public final boolean isTestChannel() {
		final String jM = DeviceUtils.getSystemKey();
		if (TextUtils.equals(jM, StringDecoder.decode(new byte[]{}, 83))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Records a default launch only when DeviceUtils has no launch record yet.
	 */
	public void recordDefaultLaunch(int code) {
		if (TextUtils.isEmpty(DeviceUtils.getLaunchRecord())) {
			recordLaunch(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 208), code);
		}
	}
	
	public void sendInstallReport() {
		showMessage(ConfigHelper.requestConfig(StringDecoder.decode(new byte[]{}, 6)), StringDecoder.decode(new byte[]{}, 100));
	}
	
	public void sendStartupReport() {
		showMessage(ConfigHelper.requestConfig(StringDecoder.decode(new byte[]{}, 84)), StringDecoder2.decode(new byte[]{}, 118));
	}

	public void saveLastVersion(String str) {
		PrefsStore2.putString(StringDecoder2.decode(new byte[]{}, 225), str);
	}
	
	/**
	 * Builds a JSON object of app and device identifiers plus the flag as the string "1" or "0",
	 * encodes it with StringCodec, prefixes a fixed script value and shows it under the given
	 * popup type. Nothing is shown without an activity, and a JSONException only prints its stack
	 * trace.
	 */
	public void sendLaunchReport(String type, String value, boolean flag) {
		String js = StringDecoder2.decode(new byte[]{}, 52);
		JSONObject args_json = new JSONObject();
		try {
			args_json.put(StringDecoder2.decode(new byte[]{}, 229), DeviceUtils.getAppId());
			args_json.put(StringDecoder2.decode(new byte[]{}, 3), value);
			args_json.put(StringDecoder.decode(new byte[]{}, 179), DeviceUtils.getOrCreateSerial());
			args_json.put(StringDecoder2.decode(new byte[]{}, 254), DeviceUtils.getSystemKey());
			args_json.put(StringDecoder2.decode(new byte[]{}, 109), "");
			args_json.put(StringDecoder2.decode(new byte[]{}, 117), DeviceUtils.getHashedId());
			args_json.put(StringDecoder.decode(new byte[]{}, 20), DeviceUtils.getDeviceUuid());
			args_json.put(StringDecoder2.decode(new byte[]{}, 134), DeviceUtils.getAppName());
			args_json.put(StringDecoder2.decode(new byte[]{}, 164), "" + (flag ? 1 : 0));
			args_json.put(StringDecoder2.decode(new byte[]{}, 224), DeviceUtils.getAppVersionName());
			String args_str = args_json.toString();
			AppLog.logDebug(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 36) + args_str);
			String jniStr = js + StringCodec.encode(args_str);
			AppLog.logDebug(StringDecoder.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 84) + jniStr);
			showMessage(jniStr, type);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Prefers the IBase activity, even when a different activity is current.
	 */
	public Activity getTopActivity() {
		if (baseActivity != null) {
			return baseActivity;
		} else {
			return getCurrentActivity();
		}
	}
	
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Same bookkeeping as activityOnCreate, without the start request or logging.
	 */
	public void setCurrentActivity(Activity activity) {
		if (activity instanceof IBase) {
			baseActivity = activity;
		}
		currentActivity = activity;
	}
	
	/**
	 * Builds an intent from a decoded action and the parsed URL and starts it from the top
	 * activity; with no activity it does nothing.
	 */
	public void openUrl(String url) {
		if (getTopActivity() != null) {
			Intent intent = new Intent();
			intent.setAction(StringDecoder.decode(new byte[]{}, 61));
			intent.setData(Uri.parse(url));
			getTopActivity().startActivity(intent);
		}
	}
	
	/**
	 * Joins device and app identifiers with the title into one string, logs it both plain and
	 * encoded, and shows the encoded form as a message.
	 */
	public void logDeviceInfo(String title) {
		String str = StringDecoder.decode(new byte[]{}, 214) + DeviceUtils.getDeviceUuid()
				+ StringDecoder.decode(new byte[]{}, 29) + DeviceUtils.getAppId()
				+ StringDecoder2.decode(new byte[]{}, 33) + title
				+ StringDecoder2.decode(new byte[]{}, 47) + DeviceUtils.getOrCreateSerial()
				+ StringDecoder2.decode(new byte[]{}, 23) + DeviceUtils.getSystemKey()
				+ StringDecoder.decode(new byte[]{}, 24) + DeviceUtils.getAppVersionName()
				+ StringDecoder.decode(new byte[]{}, 226) + StringDecoder2.decode(new byte[]{}, 186) + DeviceUtils.getHashedId();

		String debugInfo = StringDecoder.decode(new byte[]{}, 247) + str;
		AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 4), debugInfo);

		String encodeStr = StringDecoder2.decode(new byte[]{}, 176) + StringCodec.encode(str);

		String encodedInfo = StringDecoder2.decode(new byte[]{}, 6) + encodeStr;
		AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 64), encodedInfo);
		showMessage(encodeStr, StringDecoder2.decode(new byte[]{}, 220));
	}
	
	/**
	 * The previously stored info is read into tu before it may be overwritten, so the first
	 * recorded launch with a URL schedules the delayed -1 status. URL and info are stored only
	 * when non-empty. In debug mode an event with the app id, OAID and sub-channel is reported,
	 * and each result callback then receives the stored values.
	 */
	public void recordLaunch(String url, String info, int code) {
		String debug = StringDecoder2.decode(new byte[]{}, 139) + url + StringDecoder.decode(new byte[]{}, 36) + code;
		AppLog.logTrace(StringDecoder.decode(new byte[]{}, 83), debug);
		String tu = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 83), "");
		if (TextUtils.isEmpty(tu)) {
			if (!TextUtils.isEmpty(url)) {
				scheduleFinish();
			}
		}
		if (!TextUtils.isEmpty(url)) {
			PrefsStore2.putString(StringDecoder2.decode(new byte[]{}, 168), url);
		}
		if (!TextUtils.isEmpty(info)) {
			PrefsStore2.putString(StringDecoder.decode(new byte[]{}, 83), info);
		}
		String t = StringDecoder2.decode(new byte[]{}, 144) + url + StringDecoder2.decode(new byte[]{}, 146) + PromoConfig.getInstance().isDebugMode();
		AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 188), t);
		if (PromoConfig.getInstance().isDebugMode()) {
			HashMap<String, Object> params = new HashMap<>();
			String appId = DeviceUtils.getAppId();
			params.put(StringDecoder.decode(new byte[]{}, 219), appId);
			String oaid = DeviceUtils.getOaidValue();
			params.put(StringDecoder2.decode(new byte[]{}, 98), oaid);
			String channel = DeviceUtils.getSubChannel();
			params.put(StringDecoder2.decode(new byte[]{}, 37), channel);
			String result = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 18), "");
			// The code is attached only when the stored result equals one decoded value.
			if (TextUtils.equals(result, StringDecoder.decode(new byte[]{}, 99))) {
				String errorCodeStr = "" + code;
				params.put(StringDecoder2.decode(new byte[]{}, 5), errorCodeStr);
			}
			String eventName = StringDecoder2.decode(new byte[]{}, 75);
			// The event name depends on whether any info had been stored before this call.
			if (TextUtils.isEmpty(tu)) {
				eventName = StringDecoder.decode(new byte[]{}, 158);
			}
			EventReporter.reportEventWithParams(eventName, params);
		}
		String flag = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 158), "");
		// Flushes and notifies native code only for a non-empty stored flag that differs from one
		// decoded value.
		if (!TextUtils.isEmpty(flag) && !TextUtils.equals(flag, StringDecoder2.decode(new byte[]{}, 244))) {
			AnalyticsBridge.flushPending();
			NativeBridge.notifyLaunch();
		}
		for (ResultCallback callback : resultCallbacks) {
			if (callback != null) {
				// info serves as the default when nothing is stored under either key.
				String payurl = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 152), info);
				String script = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 7), info);
				callback.onResult(payurl, script);
			}
		}
	}
	
	/**
	 * Receives 1 once the local config is available, 0 for other local-config actions and -1 from
	 * the delayed finish.
	 */
	public interface StatusCallback {
		void onStatus(int status);
	}
	
	/**
	 * Gets a stored URL and script, either replayed on registration or sent after recordLaunch.
	 */
	public interface ResultCallback {
		void onResult(String url, String jsLocation);
	}
	
	/**
	 * Receives enum values rebuilt from the ordinals given to dispatchEvent, or fixed LOAD events
	 * when configs are loaded.
	 */
	public interface EventListener {
		void onEvent(ConfigType page, SdkAction event);
	}
	
}
