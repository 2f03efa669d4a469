/*
 * Registers with the base platform an init hook and one agent each for banner, interstitial,
 * message, splash and reward video requests. Each lifecycle callback of an agent maps to one of
 * four SyncManager actions: load, show, close or clear. Events that carry no host callback show
 * through show(), which asks AdManager to build one. handleCode passes a request id to clear(),
 * which first looks the request up.
 */
package ad.banner.manager;

import android.app.Activity;

import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.ads.manager.AdManager;
import app.ads.manager.AdPlatformBase;
import app.ads.manager.ParsedResult;
import app.lifecycle.base.ActivityHandler;
import app.lifecycle.base.AppLifecycleHandler;
import app.lifecycle.base.EventBridge;
import app.lifecycle.base.EventHook;
import app.lifecycle.base.FragmentHandler;
import app.lifecycle.base.PageHandler;

/**
 * The mediation SDK as an ad platform of AdManager: its agents hand each load, show, close and clear
 * of a request on to SyncManager, which picks the handler of the request's type.
 */
public class MediationPlatform extends AdPlatformBase {
    public static final String NAME = "mediation";

    public MediationPlatform() {
        baseInitAgent = new EventHook() {
            @Override
            public void onHook(ParsedResult result, Observer observer) {
                // The app id comes from the parsed config, and enabled is set after the connect
                // call without looking at any result.
                sync().connectWithArgs(result.get(AdController.KEY_APP_ID));
                enabled = true;
            }
        };
        // Banners load when the fragment is created, show once its view exists using the callback
        // that event supplies, and close when it is destroyed.
        baseBannerAgent = new FragmentHandler() {
            @Override
            public void onFragmentCreate(AdController ac) {
                sync().loadAd(ac);
            }

            @Override
            public void onFragmentViewCreated(AdController ac, AdCallback callback) {
                sync().showAd(ac, callback);
            }

            @Override
            public void onFragmentDestroy(AdController ac) {
                sync().closeAd(ac);
            }

            @Override
            public void handleCode(int code) {
                clear(code);
            }
        };
        // Interstitials load on create and again on start, show on resume and on stop, and close
        // on pause and on destroy.
        baseIntersitialAgent = new PageHandler() {
            @Override
            public void onPageCreate(AdController ac) {
                sync().loadAd(ac);
            }

            @Override
            public void onPageStart(AdController ac) {
                sync().loadAd(ac);
            }

            @Override
            public void onPageResume(AdController ac) {
                show(ac);
            }

            @Override
            public void onPagePause(AdController ac) {
                sync().closeAd(ac);
            }

            @Override
            public void onPageStop(AdController ac) {
                show(ac);
            }

            @Override
            public void onPageDestroy(AdController ac) {
                sync().closeAd(ac);
            }

            @Override
            public void handleCode(int code) {
                clear(code);
            }
        };
        // Message ads load on app create, activity create and activity pause, show on resume, and
        // close when the activity is destroyed.
        baseMsgAgent = new AppLifecycleHandler() {
            @Override
            public void onAppCreate(AdController ac) {
                sync().loadAd(ac);
            }

            @Override
            public void onActivityCreate(AdController ac) {
                sync().loadAd(ac);
            }

            @Override
            public void onActivityDestroy(AdController ac) {
                sync().closeAd(ac);
            }

            @Override
            public void onActivityResume(AdController ac) {
                show(ac);
            }

            @Override
            public void onActivityPause(AdController ac) {
                sync().loadAd(ac);
            }

            @Override
            public void handleCode(int code) {
                clear(code);
            }
        };
        // The splash agent shows on bind with the callback it is given and starts a new load on
        // unbind.
        baseSplashAgent = new EventBridge() {
            @Override
            public void bind(AdController ac, AdCallback callback) {
                sync().showAd(ac, callback);
            }

            @Override
            public void unbind(AdController ac) {
                sync().loadAd(ac);
            }

            // Closes whatever request SplashAdManager currently holds; with none held, reset does
            // nothing.
            @Override
            public void reset() {
                AdController request = SplashAdManager.getInstance().request;
                if (request != null) {
                    sync().closeAd(request);
                }
            }

            @Override
            public void logEvent(String type, String appId, String adId, String message) {
                // Log events go to SyncManager with their fields unchanged.
                sync().reportEvent(type, appId, adId, message);
            }

            @Override
            public void handleCode(int code) {
                clear(code);
            }
        };
        // Reward videos load on activity create, show on resume and close on pause.
        baseRewardVideoAgent = new ActivityHandler() {
            @Override
            public void onActivityCreate(AdController ac) {
                sync().loadAd(ac);
            }

            @Override
            public void onActivityResume(AdController ac) {
                show(ac);
            }

            @Override
            public void onActivityPause(AdController ac) {
                sync().closeAd(ac);
            }

            @Override
            public void handleCode(int code) {
                clear(code);
            }
        };
    }

    /**
     * Every agent goes through this accessor, so all of them act on the instance
     * SyncManager.getInstance returns.
     */
    public SyncManager sync() {
        return SyncManager.getInstance();
    }

    /**
     * Used by agents whose events carry no callback; AdManager builds one for the request before
     * the show.
     */
    public void show(AdController ac) {
        sync().showAd(ac, AdManager.getInstance().createCallback(ac));
    }

    /**
     * The id from handleCode is resolved through AdManager, and an id it does not know is ignored.
     */
    public void clear(int requestId) {
        AdController request = AdManager.getInstance().findAdRequest(requestId);
        if (request != null) {
            sync().clearAd(request);
        }
    }

    @Override
    public boolean init(Activity activity) {
        // The activity is passed on to SyncManager, and the result is always true.
        sync().initActivity(activity);
        return true;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void checkAD(AdController adController) {
        // Only a request already in the ready status is notified; any other status is left as it
        // is.
        if (adController.getStatus() == AdController.STATUS_READY) {
            adController.notifyReady();
        }
    }
}
