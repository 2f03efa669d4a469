/*
 * Routes ad items to one of seven type-specific handlers, and holds work back until ReportCallback
 * reports that it is initialized. The constructor builds every handler once. showAd, loadAd and
 * closeAd each map the item's type string to a slot and call the matching handler, while clearAd
 * hands the item to all of them. Before initialization, loadAd parks items in pendingItems, and
 * openItem or reportEvent park one item in currentItem and call connect, which starts
 * initialization unless one is already under way. Its success callback routes currentItem first
 * and then replays the parked items through loadAd.
 */
package ad.banner.manager;

import android.app.Activity;
import android.text.TextUtils;

import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.ads.manager.AdManager;
import app.cache.util.AppLog;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class SyncManager {
    public BannerAdManager bannerManager;
    public InterstitialAdCache interstitialCache;
    public FeedAdManager feedManager;
    public TemplateAdManager templateManager;
    public SplashAdHelper splashHelper;
    public RewardVideoManager rewardVideoManager;
    public FullScreenInterstitialAdapter fullScreenAdapter;
    /**
     * Holds items whose loadAd arrived before initialization, keyed by the decimal string of their
     * id, so a second item with the same id replaces the first; for example, two loads of id 42
     * leave one entry under "42". It is emptied after the replay in connect's success callback.
     */
    public Map<String, AdController> pendingItems=new HashMap<>();
    public static SyncManager instance;
    /**
     * Set when connect starts ReportCallback init, so later connect calls return at once instead
     * of starting a second init.
     */
    public boolean syncing;

    /**
     * Creates the instance on the first call and returns the same one afterwards; the constructor
     * is public, so other instances can still be built directly.
     */
    public static SyncManager getInstance(){
        if(instance==null){
            instance=new SyncManager();
        }
        return instance;
    }
    /**
     * Builds each of the seven handlers and calls one setup or check method on it; every return
     * value is discarded, so only the side effects of those calls matter.
     */
    public SyncManager(){
        bannerManager =new BannerAdManager();
        bannerManager.init();
        interstitialCache=new InterstitialAdCache();
        interstitialCache.hasPermissions();
        feedManager =new FeedAdManager();
        feedManager.initAdSize();
        templateManager=new TemplateAdManager();
        templateManager.checkPermissions();
        splashHelper=new SplashAdHelper();
        splashHelper.isAvailable();
        rewardVideoManager=new RewardVideoManager();
        rewardVideoManager.isAvailable();
        fullScreenAdapter=new FullScreenInterstitialAdapter();
        fullScreenAdapter.hasPermissions();
    }

    public void initActivity(Activity activity) {
    }

    // hands the item to every handler
    public void clearAd(AdController item){
        // The calls run in this fixed order with no type check, so each handler receives items of
        // every type, including ones it does not own.
        bannerManager.removeAd(item);
        interstitialCache.releaseAd(item);
        feedManager.removeAd(item);
        templateManager.clearAd(item);
        splashHelper.clearAd(item);
        rewardVideoManager.destroyAd(item);
        fullScreenAdapter.releaseAd(item);
    }

    /**
     * Does nothing if ReportCallback is already initialized or an init is under way. Otherwise it
     * sets syncing and passes appId to init; type is captured for the callback, where it decides
     * how currentItem is routed.
     */
    public void connect(String appId,final String type){
        if(!ReportCallback.getInstance().isInitialized()) {
            if(syncing){
                return;
            }
            syncing=true;
            ReportCallback.getInstance().init(appId, new ReportCallback.SuccessCallback() {
                @Override
                public void onSuccess() {
                    // Traces the number of queued items before they are replayed.
                    AppLog.logTrace(StringDecoder.decode(new byte[]{},53),StringDecoder2.decode(new byte[]{},238)+pendingItems.size());
                    // currentItem is routed before the queue, so it is handled ahead of every
                    // parked loadAd item.
                    if(currentItem!=null){
                        routeItem(currentItem,type);
                    }
                    if(pendingItems!=null){
                        if(pendingItems.size()>0){
                            // replay the items queued before the SDK was ready
                            for(AdController item:pendingItems.values()){
                                loadAd(item);
                            }
                            // The map is cleared after the loop rather than inside it, because
                            // removing from a HashMap while iterating its values would throw
                            // ConcurrentModificationException.
                            pendingItems.clear();
                        }
                    }
                }
            });
        }
    }
    /**
     * A null type throws NullPointerException at hashCode, and a type matching none of the ten
     * cases leaves slot at -1 and returns without calling anything. callback is passed to the
     * banner, splash, reward, feed and full-screen handlers, while the template handler gets the
     * ad info from AdManager instead.
     */
    public void showAd(final AdController item, AdCallback callback){
        String type = item.getType();
        String logMessage = null;
        // resolve the ad type to a handler slot
        int slot = -1;
        // The hashCode switch only narrows the candidate and equals confirms it, since different
        // strings can share a hash; for example, a type hashing to 108417 that fails equals stays
        // at slot -1 and is ignored.
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringDecoder2.decode(new byte[]{},93))) slot = 0;
                break;
            case -1733298371:
                if (type.equals(StringDecoder2.decode(new byte[]{},83))) slot = 1;
                break;
            case -1643404568:
                if (type.equals(StringDecoder.decode(new byte[]{},214))) slot = 2;
                break;
            case -1396342996:
                if (type.equals(StringDecoder2.decode(new byte[]{},73))) slot = 3;
                break;
            case -985760068:
                if (type.equals(StringDecoder2.decode(new byte[]{},166))) slot = 4;
                break;
            case -895866265:
                if (type.equals(StringDecoder.decode(new byte[]{},181))) slot = 5;
                break;
            case 108417:
                if (type.equals(StringDecoder2.decode(new byte[]{},31))) slot = 6;
                break;
            case 112202875:
                if (type.equals(StringDecoder.decode(new byte[]{},78))) slot = 7;
                break;
            case 115328330:
                if (type.equals(StringDecoder2.decode(new byte[]{},206))) slot = 8;
                break;
            case 433879839:
                if (type.equals(StringDecoder.decode(new byte[]{},213))) slot = 9;
                break;
            default:
                break;
        }
        // Slots 0, 1, 2 and 6 share the template handler, and 4 and 9 share the full-screen
        // adapter, each of those two first tracing type, id and placement id.
        switch (slot) {
            case 0:
            case 1:
            case 2:
            case 6:
                templateManager.onAdBound(item, AdManager.getInstance().getAdInfo(item));
                return;
            case 3:
                bannerManager.loadAd(item, callback);
                return;
            case 4:
                // The message is built only for tracing and has no effect on which handler is
                // called.
                logMessage = StringDecoder2.decode(new byte[]{},128)+type+StringDecoder.decode(new byte[]{},196)+item.getId()+StringDecoder.decode(new byte[]{},224)+item.getPlacementId();
                AppLog.logTrace(StringDecoder.decode(new byte[]{},2),logMessage);
                fullScreenAdapter.showAd(item, callback);
                return;
            case 5:
                splashHelper.loadWithHost(item, callback);
                return;
            case 7:
                logMessage = StringDecoder2.decode(new byte[]{},7)+type+StringDecoder.decode(new byte[]{},116)+item.getId()+StringDecoder2.decode(new byte[]{},47)+item.getPlacementId();
                AppLog.logTrace(StringDecoder2.decode(new byte[]{},26),logMessage);
                rewardVideoManager.showAd(item, callback);
                return;
            case 8:
                feedManager.onAdReady(item, callback);
                return;
            case 9:
                logMessage = StringDecoder.decode(new byte[]{},49)+type+StringDecoder.decode(new byte[]{},182)+item.getId()+StringDecoder.decode(new byte[]{},29)+item.getPlacementId();
                AppLog.logTrace(StringDecoder2.decode(new byte[]{},86),logMessage);
                fullScreenAdapter.showAd(item, callback);
                return;
            default:
                return;
        }
    }
    /**
     * Queues the item while uninitialized; otherwise it dispatches by type with the same ten-slot
     * table as showAd, but calls each handler's load-side method and passes no callback.
     */
    public void loadAd(AdController item){
        String type = item.getType();
        if (!ReportCallback.getInstance().isInitialized()) {
            // queue until the SDK is ready
            pendingItems.put(""+item.getId(),item);
            return;
        }
        // The logged size counts items still queued; during the replay from connect it equals the
        // whole queue, because clearing happens only after the loop.
        String logMessage = StringDecoder2.decode(new byte[]{},238)+type+StringDecoder2.decode(new byte[]{},66)+item.getId()+StringDecoder.decode(new byte[]{},80)+pendingItems.size();
        AppLog.logTrace(StringDecoder2.decode(new byte[]{},254),logMessage);
        // resolve the ad type to a handler slot
        int slot = -1;
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringDecoder.decode(new byte[]{},46))) slot = 0;
                break;
            case -1733298371:
                if (type.equals(StringDecoder2.decode(new byte[]{},27))) slot = 1;
                break;
            case -1643404568:
                if (type.equals(StringDecoder2.decode(new byte[]{},14))) slot = 2;
                break;
            case -1396342996:
                if (type.equals(StringDecoder.decode(new byte[]{},144))) slot = 3;
                break;
            case -985760068:
                if (type.equals(StringDecoder2.decode(new byte[]{},40))) slot = 4;
                break;
            case -895866265:
                if (type.equals(StringDecoder.decode(new byte[]{},226))) slot = 5;
                break;
            case 108417:
                if (type.equals(StringDecoder.decode(new byte[]{},192))) slot = 6;
                break;
            case 112202875:
                if (type.equals(StringDecoder.decode(new byte[]{},104))) slot = 7;
                break;
            case 115328330:
                if (type.equals(StringDecoder2.decode(new byte[]{},203))) slot = 8;
                break;
            case 433879839:
                if (type.equals(StringDecoder.decode(new byte[]{},247))) slot = 9;
                break;
            default:
                break;
        }
        // Slots 0, 1, 2 and 6 post a template request, and 4 and 9 both reach
        // fullScreenAdapter.loadAd after tracing.
        switch (slot) {
            case 0:
            case 1:
            case 2:
            case 6:
                templateManager.postRequest(item);
                return;
            case 3:
                bannerManager.releaseAd(item);
                return;
            case 4:
                logMessage = StringDecoder.decode(new byte[]{},21)+type+StringDecoder2.decode(new byte[]{},149)+item.getId()+StringDecoder.decode(new byte[]{},57)+item.getPlacementId();
                AppLog.logTrace(StringDecoder.decode(new byte[]{},147),logMessage);
                fullScreenAdapter.loadAd(item);
                return;
            case 5:
                splashHelper.destroy(item);
                return;
            case 7:
                logMessage = StringDecoder2.decode(new byte[]{},82)+type+StringDecoder2.decode(new byte[]{},160)+item.getId()+StringDecoder2.decode(new byte[]{},241)+item.getPlacementId();
                AppLog.logTrace(StringDecoder2.decode(new byte[]{},197),logMessage);
                rewardVideoManager.loadAd(item);
                return;
            case 8:
                feedManager.dispatchAdLoad(item);
                return;
            case 9:
                logMessage = StringDecoder.decode(new byte[]{},249)+type+StringDecoder.decode(new byte[]{},56)+item.getId()+StringDecoder2.decode(new byte[]{},39)+item.getPlacementId();
                AppLog.logTrace(StringDecoder2.decode(new byte[]{},195),logMessage);
                fullScreenAdapter.loadAd(item);
                return;
            default:
                return;
        }
    }

    /**
     * Resolves the type the same way and calls one handler's close-side method; unlike showAd and
     * loadAd it traces only the type, and slots 4 and 9 share a single branch.
     */
    public void closeAd(AdController item) {
        String type = item.getType();
        AppLog.logTrace(StringDecoder2.decode(new byte[]{},240),StringDecoder.decode(new byte[]{},180)+type);
        // resolve the ad type to a handler slot
        int slot = -1;
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(StringDecoder2.decode(new byte[]{},221))) slot = 0;
                break;
            case -1733298371:
                if (type.equals(StringDecoder.decode(new byte[]{},214))) slot = 1;
                break;
            case -1643404568:
                if (type.equals(StringDecoder2.decode(new byte[]{},164))) slot = 2;
                break;
            case -1396342996:
                if (type.equals(StringDecoder.decode(new byte[]{},161))) slot = 3;
                break;
            case -985760068:
                if (type.equals(StringDecoder.decode(new byte[]{},10))) slot = 4;
                break;
            case -895866265:
                if (type.equals(StringDecoder2.decode(new byte[]{},214))) slot = 5;
                break;
            case 108417:
                if (type.equals(StringDecoder2.decode(new byte[]{},60))) slot = 6;
                break;
            case 112202875:
                if (type.equals(StringDecoder.decode(new byte[]{},115))) slot = 7;
                break;
            case 115328330:
                if (type.equals(StringDecoder2.decode(new byte[]{},153))) slot = 8;
                break;
            case 433879839:
                if (type.equals(StringDecoder.decode(new byte[]{},110))) slot = 9;
                break;
            default:
                break;
        }
        switch (slot) {
            case 0:
            case 1:
            case 2:
            case 6:
                templateManager.removeAd(item);
                return;
            case 3:
                bannerManager.cacheAd(item);
                return;
            case 4:
            case 9:
                fullScreenAdapter.destroyAd(item);
                return;
            case 5:
                splashHelper.release(item);
                return;
            case 7:
                rewardVideoManager.finishAd(item);
                return;
            case 8:
                feedManager.closeAd(item);
                return;
            default:
                return;
        }
    }

    /**
     * The one item parked by openItem or reportEvent while uninitialized; a later call overwrites
     * an earlier one, so only the last is routed by connect's success callback.
     */
    public AdController currentItem;
    /**
     * Sends the item to splashHelper.load only when type equals one decoded constant, and to
     * templateManager.postRequest otherwise. TextUtils.equals accepts a null type without
     * throwing, so the null type that connectWithArgs leads to is handled here.
     */
    public final void routeItem(AdController item, String type) {
        if(TextUtils.equals(type,StringDecoder2.decode(new byte[]{},57))){
            splashHelper.load(item);
            return;
        }
        templateManager.postRequest(item);
    }

    /**
     * Routes at once when initialized; otherwise it parks the item in currentItem and calls
     * connect with the item's app id, keeping type for routing after init.
     */
    public void openItem(AdController item, String type) {
        if (!ReportCallback.getInstance().isInitialized()) {
            currentItem=item;
            connect(item.getAppId(),type);
            return;
        }
        routeItem(item,type);
    }

    /**
     * Wraps the four arguments plus two fixed entries into a six-entry map and builds an
     * AdController from it, then follows the same path as openItem. The route is chosen by
     * message, not by type.
     */
    public void reportEvent(String type, String appId, String adId, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{},224), type);
        params.put(StringDecoder2.decode(new byte[]{},252), appId);
        params.put(StringDecoder.decode(new byte[]{},148), adId);
        params.put(StringDecoder2.decode(new byte[]{},236), message);
        params.put(StringDecoder.decode(new byte[]{},68), StringDecoder.decode(new byte[]{},193));
        params.put(StringDecoder.decode(new byte[]{},52), StringDecoder.decode(new byte[]{},119));
        AdController item=new AdController(params);
        if(!ReportCallback.getInstance().isInitialized()) {
            currentItem=item;
            connect(appId,message);
            return;
        }
        routeItem(item,message);
    }

    /**
     * Uses only args[0] as the app id and passes a null type, so an empty array throws
     * ArrayIndexOutOfBoundsException. Otherwise it returns true whether or not connect starts an
     * init.
     */
    public boolean connectWithArgs(String... args) {
        connect(args[0],null);
        return true;
    }
}
