/*
 * Singleton hub that discovers third-party plugin agents and routes app calls to them by platform
 * id. init reads config entries, parses each as XML to get a class name, instantiates each
 * BasePlugin subclass reflectively, and picks defaultType from an asset file. Agents join the
 * shared list only when the plugin runs the task handed to executeTask. Lifecycle forwarders,
 * queries and the MainThread-posted actions all resolve their target through getAgent, so they
 * find nothing until init has run and agents have registered. A separate channel stores a WeChat
 * app id and hands it to ReportClient listeners registered before or after it is set.
 */
package com.pririrex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.plugin.base.BasePlugin;

import app.cache.util.ConfigLoader2;
import app.cache.util.AppLog;
import app.cache.util.MainThread;
import app.ads.sdk.runtime.SdkManager;
import app.config3.AppConfig;
import app.sdk.callback.ReportClient;
import app.sdk.callback.ReportCallback;
import app.sdk.callback.ReportResult;
import app.crypto.string.decode.impl.StringDecoder;
import app.crypto.string.decode.impl.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Holds the agent registry, the init flag, the default platform id and the WeChat app-id state
 * that every method shares; the constructor does no setup, so this state is only filled by init.
 */
public class PlatformManager
{
    /**
     * 单例
     */
    private static PlatformManager instance = null; 
    
    /**
     * 三方sdk列表
     */
    private List<BasePlugin> agents = new ArrayList<BasePlugin>();
    
    /**
     * 三方sdk是否初始化
     */
    private boolean initialized = false;
    
    /**
     * 提供默认三方sdk
     */
    private int defaultType = 0;
    
    /**
     * 微信appid
     */
    private volatile String wxAppId;

    /**
     * Listeners waiting for the WeChat app id; null until the first registerWxConfigCallback call.
     * The copy-on-write list gives notifyWxCallbacks a snapshot iterator, so removing each entry
     * during the loop does not throw.
     */
    private CopyOnWriteArrayList<ReportClient> wxCallbacks;
    
    /**
     * 配置中读取到的agent类名
     */
    private static final List<String> configUrls = new ArrayList<String>()
    {
    };

    /**
     * Static accessor through which the anonymous task in loadAgent reaches the live agents list,
     * so whatever it adds is seen by getAgent and every lifecycle forwarder.
     */
    public static List getAgents(PlatformManager agent) {
        return agent.agents;
    }
    
    public PlatformManager()
    {
    }
    
    private void notifyWxCallbacks(){
        // Locks on the class object, unlike init, which locks on the instance. Each queued
        // listener receives the current wxAppId once and is removed, so it is consumed even if
        // setWxAppid passed null or an empty string.
        synchronized (PlatformManager.class) {
            if (wxCallbacks == null || wxCallbacks.size() == 0) {
                AppLog.logInfo(StringDecoder2.decode(new byte[] {}, 229), StringDecoder.decode(new byte[] {}, 70));

                return;
            }
            Iterator<ReportClient> it = wxCallbacks.iterator();
            while (it.hasNext()) {
                ReportClient cb = it.next();
                cb.onAppIdReady(wxAppId);
                wxCallbacks.remove(cb);
            }
        }
    }

    /**
     * 读取所有第三方agent的类名配置
     * 
     * @param context android.content.Context
     */
    private void loadConfig(Context context)
    {
        // Fills the static configUrls with agent class names for init to load.
        AppLog.logTrace(StringDecoder.decode(new byte[] {}, 142), StringDecoder.decode(new byte[] {}, 231));
        // A null context returns before clearing, so names from any earlier call stay in place.
        if (context == null)
        {
            return;
        }
        // Clearing first makes a reload replace the names rather than append to them.
        configUrls.clear();
        try
        {
            final String configFileName = AppConfig.sharedInstance().getString(StringDecoder2.decode(new byte[] {}, 26));
            
            AppLog.logTrace(StringDecoder2.decode(new byte[] {}, 66), new StringBuilder().append(StringDecoder2.decode(new byte[] {}, 121)).append(configFileName).toString());

            // Each entry is treated as a complete XML document in string form; a null or empty
            // list ends loading with configUrls left empty.
            final List<String> values = ConfigLoader2.loadEntries(context, configFileName);
            
            AppLog.logTrace(StringDecoder2.decode(new byte[] {}, 61), StringDecoder.decode(new byte[] {}, 178) + values);
            if (null == values || 0 == values.size()) {
                AppLog.logTrace(StringDecoder.decode(new byte[] {}, 152), StringDecoder2.decode(new byte[] {}, 112));
                return;
            }
            // The only catch wraps the whole loop, so one malformed entry stops every entry after
            // it, while names already added remain.
            for(Iterator localIterator = values.iterator();localIterator.hasNext();){
                final String entry = (String)localIterator.next();
                
                DocumentBuilderFactory dbf = null;
                DocumentBuilder db = null;
                Document doc = null;
                
                dbf = DocumentBuilderFactory.newInstance();
                db = dbf.newDocumentBuilder();
                
                ByteArrayInputStream is = null;
                is = new ByteArrayInputStream(entry.getBytes());
                // getBytes encodes with the platform default charset before parsing.
                doc = db.parse(is);

                Element root = doc.getDocumentElement();
                Element agentNode = null;
                if (root != null) {
                    AppLog.logTrace(StringDecoder2.decode(new byte[] {}, 160), StringDecoder2.decode(new byte[] {}, 135));

                    // Only the first element with the fixed tag name anywhere under the root
                    // counts, and its full text content, surrounding whitespace included, becomes
                    // the class name; an entry without that tag adds nothing.
                    agentNode = (Element)root.getElementsByTagName(StringDecoder.decode(new byte[] {}, 144)).item(0);
                    if (agentNode != null) {
                        configUrls.add(agentNode.getTextContent());
                        AppLog.logTrace(StringDecoder2.decode(new byte[] {}, 86), StringDecoder2.decode(new byte[] {}, 102) + agentNode.getTextContent());
                    }
                }
            }
            
        } catch (IOException ex) {
            // Checked I/O and parse failures are printed and swallowed, so init carries on with
            // whatever names were collected.
            ex.printStackTrace();
        } catch (ParserConfigurationException ex) {
            ex.printStackTrace();
        } catch (SAXException ex) {
            ex.printStackTrace();
        } catch (Throwable t) {
            // Anything else is logged and rethrown out of init; because init set initialized
            // before calling here, later init calls will not retry.
            AppLog.logTrace(StringDecoder.decode(new byte[] {}, 236), StringDecoder2.decode(new byte[] {}, 142));
            throw t;
        }
        AppLog.logTrace(StringDecoder2.decode(new byte[] {}, 50), StringDecoder.decode(new byte[] {}, 161));
    }
    
    /**
     * 根据class名字初始化agent
     * 
     * @param className Class名字
     */
    private void loadAgent(final String className)
    {
        AppLog.logTrace(StringDecoder2.decode(new byte[] {}, 78), StringDecoder2.decode(new byte[] {}, 42) + className);
        
        if (className == null)
        {
            return;
        }
        // The name is resolved with the class loader that loaded PlatformManager, so the plugin
        // class must be visible to that loader.
        Class<?> clz = getClass();
        Class<?> baseClz = BasePlugin.class;
        ClassLoader cl = clz.getClassLoader();
        try
        {
            Class<?> agent = cl.loadClass(className);
            // Classes that are not BasePlugin subtypes are skipped without any log.
            if (baseClz.isAssignableFrom(agent))
            {
                // Needs an accessible no-argument constructor; a missing class, a failing
                // constructor or any other Exception falls into the empty catch below, so that
                // name is simply never registered.
                final BasePlugin sdkAgent = (BasePlugin)agent.newInstance();
                
                AppLog.logTrace(StringDecoder2.decode(new byte[] {}, 174), StringDecoder2.decode(new byte[] {}, 113));
                // Registration happens inside the task given to executeTask along with the active
                // context, so the agent joins agents only if and when the plugin runs that task,
                // not necessarily before init returns.
                sdkAgent.executeTask(SdkManager.getSharedInstance().getActiveContext(), new Runnable()
                {
                    @Override
                    public void run()
                    {
                        AppLog.logTrace(StringDecoder.decode(new byte[] {}, 5), StringDecoder2.decode(new byte[] {}, 14) + className);

                        PlatformManager.getAgents(PlatformManager.this).add(sdkAgent);
                    }
                });
            }
        }catch (Exception e) {
        }        
    }

    /**
     * 获取实例
     * 
     * @return PlatformManager实例
     */
    public static PlatformManager getInstance()
    {
        // Created on the first call and reused afterwards; creating it does not call init.
        if (instance == null) {
            instance = new PlatformManager();
        }
        return instance;
    }
    
    /**
     * activity执行onActivityResult时通知所有agent
     * 
     * @param activity app当前活动的activity
     * @param requestCode 请求识别码
     * @param resultCode 结果识别码
     * @param data 携带数据的intent
     */
    public void activityOnActivityResult(final Activity activity, int requestCode, int resultCode, Intent data)
    {
        // Agents are visited in registration order; with none registered yet the loop does
        // nothing.
        Iterator<BasePlugin> iterator = agents.iterator();
        while (iterator.hasNext())
        {
            BasePlugin agent = iterator.next();
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
    
    /**
     * activity执行onConfigurationChanged时通知所有agent
     * 
     * @param activity app当前活动的activity
     * @param config 最新的设备配置参数
     */
    public void activityOnConfigurationChanged(final Activity activity, Configuration config)
    {
        Iterator<BasePlugin> iterator = agents.iterator();
        while (iterator.hasNext())
        {
            BasePlugin agent = iterator.next();
            agent.onConfigChanged(activity, config);
        }
    }
    
    /**
     * 初始化后，activity执行onCreate时通知所有agent
     * 
     * @param activity app当前活动的activity
     */
    public void activityOnCreate(final Activity activity)
    {
        // init runs first so the first onCreate triggers agent discovery; later calls return from
        // init at once. Agents whose registration task has not yet run are not reached by the
        // loop.
        this.init();
        
        Iterator<BasePlugin> iterator = agents.iterator();
        while (iterator.hasNext())
        {
            BasePlugin agent = iterator.next();
            agent.onStart(activity);
        }
    }
    
    /**
     * activity执行onDestroy时通知所有agent
     * 
     * @param activity app当前活动的activity
     */
    public void activityOnDestroy(final Activity activity)
    {
        Iterator<BasePlugin> iterator = agents.iterator();
        while (iterator.hasNext())
        {
            BasePlugin agent = iterator.next();
            agent.onBackPressed(activity);
        }
    }
    
    /**
     * activity执行onNewIntent时通知所有agent
     * 
     * @param activity app当前活动的activity
     * @param intent 携带数据的intent
     */
    public void activityOnNewIntent(final Activity activity, Intent intent)
    {
        Iterator<BasePlugin> iterator = agents.iterator();
        while (iterator.hasNext())
        {
            BasePlugin agent = iterator.next();
            agent.onNewIntent(activity, intent);
        }
    }
    
    /**
     * activity执行onPause时通知所有agent
     * 
     * @param activity app当前活动的activity
     */
    public void activityOnPause(final Activity activity)
    {
        Iterator<BasePlugin> iterator = agents.iterator();
        while (iterator.hasNext())
        {
            BasePlugin agent = iterator.next();
            agent.onCreate(activity);
        }
    }
    
    /**
     * activity执行onRestart时通知所有agent
     * 
     * @param activity app当前活动的activity
     */
    public void activityOnRestart(final Activity activity)
    {
        Iterator<BasePlugin> iterator = agents.iterator();
        while (iterator.hasNext())
        {
            BasePlugin agent = iterator.next();
            agent.onResume(activity);
        }
    }
    
    /**
     * activity执行onResume时通知所有agent
     * 
     * @param activity app当前活动的activity
     */
    public void activityOnResume(final Activity activity)
    {
        Iterator<BasePlugin> iterator = agents.iterator();
        while (iterator.hasNext())
        {
            BasePlugin agent = iterator.next();
            agent.onStop(activity);
        }
    }
    
    /**
     * activity执行onSaveInstanceState时通知所有agent
     * 
     * @param activity app当前活动的activity
     * @param outState 用以保存状态的束
     */
    public void activityOnSaveInstanceState(final Activity activity, Bundle outState)
    {
        Iterator<BasePlugin> iterator = agents.iterator();
        while (iterator.hasNext())
        {
            BasePlugin agent = iterator.next();
            agent.onActivityCreate(activity, outState);
        }
    }
    
    /**
     * activity执行onStop时通知所有agent
     * 
     * @param activity app当前活动的activity
     */
    public void activityOnStop(final Activity activity)
    {
        Iterator<BasePlugin> iterator = agents.iterator();
        while (iterator.hasNext())
        {
            BasePlugin agent = iterator.next();
            agent.onPause(activity);
        }
    }
    
    /**
     * activity执行onStart时通知所有agent
     * 
     * @param activity app当前活动的activity
     */
    public void activityonStart(final Activity activity)
    {
        Iterator<BasePlugin> iterator = agents.iterator();
        while (iterator.hasNext())
        {
            BasePlugin agent = iterator.next();
            agent.onDestroy(activity);
        }
    }

    public void askPeopleForSomething(int requestCode, String[] permissions, String description,
            String message, int type) {
        // type picks the target agent; when none matches, the permission request is dropped
        // without calling any callback.
        BasePlugin agent = (BasePlugin) getInstance().getAgent(type);
        if (agent != null) {
            agent.requestPermission(requestCode, permissions, description, message,
                new ReportCallback(){

                    @Override
                    public void onResult(ReportResult result) {
                        result.writeTo(
                            new HashMap());
                    }
                });
        }
    }
    
    /**
     * 根据类型来获取不同的agent
     * 
     * @param type agent的类型
     * @return BasePlugin 对应的agent，没有时返回null
     */
    public BasePlugin getAgent(int type)
    {
        // Linear scan in registration order, so if two agents report the same platform id the one
        // added first wins. Returns null for unknown ids and before any agent has registered.
        for (int i = 0; i < agents.size(); ++i)
        {
            BasePlugin agent = (BasePlugin)agents.get(i);
            if (agent.getPlatformId() == type)
            {
                return agent;
            }
        }
        
        return null;
    }
    
    /**
     * 获取默认agent
     * 
     * @return 默认类型对应的agent
     */
    public BasePlugin getDefaultAgent()
    {
        // defaultType is 0 until init runs and then 1 to 4; while it is 0 this finds an agent only
        // if one reports platform id 0.
        return getAgent(defaultType);
    }
    
    /**
     * 根据类型来获取用户sdk授权信息
     * 
     * @param agentType agent的类型
     * @return 没有对应的agent或授权信息时返回null
     */
    public HashMap<String, String> getLoginResult(int agentType)
    {
        BasePlugin agent = (BasePlugin)getInstance().getAgent(agentType);
        if (agent != null)
        {
            ReportResult result = agent.getPlatformInfo();
            if (result != null)
            {
                // A fresh map is built per call and filled by writeTo, so the caller owns it; null
                // is returned when there is no agent or getPlatformInfo gave null.
                HashMap resultMap = new HashMap();
                result.writeTo(resultMap);
                return resultMap;
            }
        }
        
        return null;
    }
    
    /**
     * 根据类型获取用户的资料信息
     * 
     * @param agentType agent的类型
     * @return 没有对应的agent或资料信息时返回null
     */
    public HashMap<String, String> getUserInfo(int agentType)
    {
        BasePlugin agent = (BasePlugin)getInstance().getAgent(agentType);
        if (agent != null)
        {
            // Same shape as getLoginResult, but the data comes from getSdkInfo.
            ReportResult result = agent.getSdkInfo();
            if (result != null)
            {
                HashMap resultMap = new HashMap();
                result.writeTo(resultMap);
                return resultMap;
            }
        }
        
        return null;
    }
    
    public void init()
    {
        // Synchronized on the instance so concurrent callers run discovery once; initialized is
        // set before any loading, so a failure part way leaves it set and later calls return
        // immediately.
        synchronized (this)
        {
            if (initialized)
            {
                return;
            }
            initialized = true;
            
            // Class names are loaded one by one in the order the config entries listed them.
            loadConfig(SdkManager.getSharedInstance().getActiveContext());
            Iterator<String> iterator = configUrls.iterator();
            while (iterator.hasNext())
            {
                String url = iterator.next();
                loadAgent(url);
            }
            
            // Fallback default: 1 stays if the asset is missing or unparsable, lacks the tag, or
            // holds an unrecognized value.
            defaultType = 1;
            try
            {
                // Reads an XML file from the app assets through the active context; any Exception
                // here, including a null context, is swallowed by the catch below.
                InputStream is = SdkManager.getSharedInstance().getActiveContext().getAssets().open(StringDecoder.decode(new byte[] {}, 6));

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(is);
                Element root = doc.getDocumentElement();
                if (root != null)
                {
                    Element defaultNode = (Element)root.getElementsByTagName(StringDecoder.decode(new byte[] {}, 44)).item(0);
                    if (defaultNode != null)
                    {
                        String defaultTypeString = defaultNode.getTextContent();
                        // Case-insensitive match of the tag text against four fixed strings,
                        // mapping them to ids 1 through 4 in order; the text is not trimmed, so
                        // surrounding whitespace prevents a match.
                        if (defaultTypeString.equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 204)))
                        {
                            defaultType = 1;
                        }
                        else if (defaultTypeString.equalsIgnoreCase(StringDecoder2.decode(new byte[] {}, 237)))
                        {
                            defaultType = 2;
                        }
                        else if (defaultTypeString.equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 116)))
                        {
                            defaultType = 3;
                        }
                        else if (defaultTypeString.equalsIgnoreCase(StringDecoder.decode(new byte[] {}, 231)))
                        {
                            defaultType = 4;
                        }
                    }
                }
            }
            catch (Exception e) {
            }
        }
    }
    
    public void invite(final HashMap<String, String> params)
    {
        // All work runs inside a task posted through MainThread, so any exception surfaces there
        // rather than in the caller.
        MainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Null params, or no value under the type key, ends the task silently.
                if (params == null)
                {
                    return;
                }
                String typeString = (String)params.get(StringDecoder2.decode(new byte[] {}, 106));
                if (typeString == null)
                {
                    return;
                }
                // The agent id comes from its own lookup and Integer.parseInt, which throws
                // NumberFormatException for null or non-numeric text, inside the posted task.
                BasePlugin agent = PlatformManager.getInstance().getAgent(Integer.parseInt((String)params.get(StringDecoder2.decode(new byte[] {}, 231))));
                if (agent != null)
                {
                    agent.queryOrder(params, new ReportCallback()
                    {
                        @Override
                        public void onResult(ReportResult result) {
                        }
                    });
                }
            }
        });
    }
    
    public Boolean inviteEnable(HashMap<String, String> params)
    {
        // Runs on the calling thread: FALSE for null params, a missing type value or an unknown
        // agent, otherwise the agent's isAvailable answer.
        if (params == null)
        {
            return Boolean.FALSE;
        }
        String typeString = (String)params.get(StringDecoder2.decode(new byte[] {}, 186));
        if (typeString == null)
        {
            return Boolean.FALSE;
        }
        // Here a NumberFormatException from the id value reaches the caller directly.
        BasePlugin agent = getInstance().getAgent(Integer.parseInt((String)params.get(StringDecoder.decode(new byte[] {}, 142))));
        if (agent != null)
        {
            return agent.isAvailable();
        }
        return Boolean.FALSE;
    }
    
    /**
     * 用户sdk是否已初始化
     * 
     * @param agentType agent的类型
     * @return 已初始化为true，否则为false
     */
    public boolean isInited(int agentType)
    {
        BasePlugin agent = (BasePlugin)getInstance().getAgent(agentType);
        if (agent != null)
        {
            return agent.isSupported();
        }
        
        // An unknown id, including one whose agent has not registered yet, reads as false.
        return false;
    }
    
    /**
     * 用户是否已登录
     * 
     * @param agentType agent的类型
     * @return 已经登录为true，未登录为false。
     */
    public boolean isLogined(int agentType)
    {
        BasePlugin agent = (BasePlugin)getInstance().getAgent(agentType);
        if (agent != null)
        {
            return agent.isLoggedIn();
        }
        
        // As with isInited, a missing agent counts as not logged in.
        return false;
    }
    
    /**
     * 是否支持社交
     * 
     * @param agentType agent的类型
     * @return 当前agent支持为true, 不支持为false
     */
    public boolean isSupportSocialAgent(int agentType)
    {
        BasePlugin agent = (BasePlugin)getInstance().getAgent(agentType);
        if (agent != null)
        {
            return agent.isReady();
        }
        return false;
    }
    
    public void launchMiniProgram(int agentType, String extra, String available)
    {
        // Silently ignored when no agent has this id.
        BasePlugin agent = (BasePlugin)getInstance().getAgent(agentType);
        if (agent != null)
        {
            agent.setExtra(extra, available);
        }
    }
    
    /**
     * 指定应用已安装时用app_id打开页面，否则用url打开
     */
    public void launchPage(int width, String app_id, String url)
    {
        if (width != 3)
        {
            return;
        }
        try
        {
            // getPackageInfo throws when the fixed package is not installed, sending control to
            // the catch and the url path; flags 0 requests no extra info.
            SdkManager.getSharedInstance().getActiveContext().getPackageManager().getPackageInfo(StringDecoder.decode(new byte[] {}, 155), 0);
            
            Uri uri = Uri.parse(StringDecoder2.decode(new byte[] {}, 235) + app_id);
            
            Intent intent = new Intent(StringDecoder2.decode(new byte[] {}, 117), uri);
            
            // A failure while starting this intent also falls through to the url path.
            SdkManager.getSharedInstance().getActiveContext().startActivity(intent);
        }
        catch (Exception e)
        {
            // Exceptions from this fallback are not caught and reach the caller; the URI is a
            // fixed prefix joined to url without encoding.
            Uri uri = Uri.parse(StringDecoder2.decode(new byte[] {}, 76) + url);
            
            Intent intent = new Intent(StringDecoder2.decode(new byte[] {}, 115), uri);
            
            SdkManager.getSharedInstance().getActiveContext().startActivity(intent);
        }
    }
    
    /**
     * 使用指定的agent进行登录
     * @param agentType 使用指定的agent进行登录
     * @return void
     */
    public void login(int agentType)
    {
        // Queued rather than run inline; LoginTask resolves the agent only when it runs, so an
        // agent registered in the meantime is found.
        MainThread.post(new LoginTask(this, agentType));
    }
    
    public void login(int agentType, int type)
    {
        // type reaches the agent's login as loginType.
        MainThread.post(new LoginWithTypeTask(this, agentType, type));
    }
    
    public void login(int agentType, ReportCallback cb)
    {
        final ReportCallback callback = cb;
        final int theAgentType = agentType;
        MainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                BasePlugin agent = (BasePlugin)PlatformManager.getInstance().getAgent(theAgentType);
                if (agent != null)
                {
                    agent.queryUser(callback);
                }
                else
                {
                    // With no agent the callback still fires, with a null result, so callers must
                    // accept null.
                    callback.onResult(null);
                }
            }
        });
    }
    
    /**
     * 注销操作
     * @param agentType 注销agent
     * @return void
     */
    public void logout(final int agentType)
    {
        MainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Unknown ids are ignored silently, unlike login(int, ReportCallback), which
                // reports null.
                BasePlugin agent = (BasePlugin)PlatformManager.getInstance().getAgent(agentType);
                if (agent != null)
                {
                    agent.logout();
                }
            }
        });
    }
    
    public void openApplication(int agentType)
    {
        final int theAgentType = agentType;
        MainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                BasePlugin agent = (BasePlugin)PlatformManager.getInstance().getAgent(theAgentType);
                if (agent != null)
                {
                    agent.openApplication();
                }
            }
        });
    }
    
    public void openWxCustomer(final String corputId, final String url, final ReportCallback callback)
    {
        MainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Always targets platform id 1, the same value init uses as its fallback default.
                BasePlugin agent = (BasePlugin)PlatformManager.getInstance().getAgent(1);
                if (agent != null)
                {
                    agent.share(corputId, url, callback);
                }
                else
                {
                    // A null result tells the caller no agent with id 1 is registered.
                    callback.onResult(null);
                }
            }
        });
    }
    /**
     * 注册微信配置回调，appid已存在时立即回调
     * @param callback
     */
    public void registerWxConfigCallback(ReportClient callback) {
        
        // The list is created on first registration, even when the callback is null or answered at
        // once.
        if (wxCallbacks == null)
            wxCallbacks = new CopyOnWriteArrayList<ReportClient>();
        if (callback == null)
            return;
        if (!TextUtils.isEmpty(wxAppId)) {
            // 如果已经有数据，则说明已经获取了数据，
            callback.onAppIdReady(wxAppId);
            return;
        }
        // Queued until setWxAppid calls notifyWxCallbacks, which calls and removes it; adding the
        // same callback twice makes it fire twice.
        wxCallbacks.add(callback);
    }
    
    public void setUserInfo(int agentType, HashMap<String, String> params)
    {
        BasePlugin agent = (BasePlugin)getInstance().getAgent(agentType);
        if (agent != null)
        {
            agent.onConfigUpdate(params);
        }
    }
    
    public void setWxAppid(String appid)
    {
        // wxAppId is volatile and written before notifying, so a registerWxConfigCallback that
        // runs after this write answers directly instead of queueing.
        wxAppId = appid;
        notifyWxCallbacks();
    }
    
    public void share(final HashMap<String, String> params)
    {
        MainThread.post(new Runnable()
        {
            @Override
            public void run() {
                // Same guard and id parsing as invite, including NumberFormatException inside the
                // posted task, but the agent is asked to payWithParams.
                if (params == null) {
                    return;
                }
                String typeString = (String) params.get(StringDecoder2.decode(new byte[] {}, 233));
                if (typeString == null) {
                    return;
                }
                BasePlugin agent = (BasePlugin) PlatformManager.getInstance().getAgent(
                        Integer.parseInt((String) params.get(StringDecoder.decode(new byte[] {}, 241))));
                if (agent != null) {
                    agent.payWithParams(params, new ReportCallback() {
                        @Override
                        public void onResult(ReportResult result) {
                            // Only a non-null result is dispatched; null is skipped.
                            if (result != null) {
                                result.dispatch();
                            }
                        }
                    });
                }
            }
        });
    }
    
    public void updateUserInfo(int agentType, int type)
    {
        // UpdateUserInfoTask chooses setCallback for type 0 and setCallbackWithType for any other
        // value.
        MainThread.post(new UpdateUserInfoTask(this, agentType, type));
    }
    
    public void updateUserInfo(int agentType, ReportCallback cb)
    {
        final ReportCallback callback = cb;
        final int theAgentType = agentType;
        MainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                BasePlugin agent = (BasePlugin)PlatformManager.getInstance().getAgent(theAgentType);
                if (agent != null)
                {
                    agent.setCallback(callback);
                }
                else
                {
                    // As in login(int, ReportCallback), a missing agent yields a null result to
                    // the callback.
                    callback.onResult(null);
                }
            }
        });
    }
}
