/*
 * Routes ad requests for one platform to a set of optional handler agents, picking the agent and
 * the call by comparing the controller's platform string against decoded constants. loadAD may
 * hold a request on the main thread until the init agent reports enabled or a set delay has
 * passed, then dispatchAd picks the agent. clearTimeOutAd, closeAD and openAD each keep their own
 * string-to-agent table. The six public agent fields are shared state set from outside, and each
 * use checks for null, so a missing agent turns that call into a silent no-op.
 */
package app.ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.cache.util.AppLog;
import app.cache.util.MainThread;
import app.lifecycle.base.ActivityHandler;
import app.lifecycle.base.FragmentHandler;
import app.lifecycle.base.HandlerBase;
import app.lifecycle.base.EventHook;
import app.lifecycle.base.PageHandler;
import app.lifecycle.base.AppLifecycleHandler;
import app.lifecycle.base.EventBridge;
import app.core.ads.holder.AdHolder;
import app.common.text.codec.impl.StringDecoder;
import app.common.text.codec.impl.StringDecoder2;

public abstract class AdPlatformBase {
    /**
     * These fields are public and may stay null. Every method below tests for null before calling
     * an agent, so a platform only needs to fill the agents it supports.
     */
    public ActivityHandler baseRewardVideoAgent;
    public PageHandler baseIntersitialAgent;
    public FragmentHandler baseBannerAgent;
    public AppLifecycleHandler baseMsgAgent;
    public EventBridge baseSplashAgent;
    public EventHook baseInitAgent;

    /**
     * Set during field initialization by calling the overridable getLogTag, so a subclass override
     * runs before that subclass's own fields are initialized and must not read them.
     */
    public String TAG = getLogTag();

    // 延迟加载广告位的时间
    private int delayLoadAdTime = 0;

    public String getLogTag() {
        return AdPlatformBase.class.getSimpleName();
    }

    /**
     * The application and activity hooks below do nothing by default; subclasses override the ones
     * they need.
     */
    public void applicationOnCreate(Application application) {

    }

    public void applicationAttachBaseContext(Application application, Context base) {

    }

    /**
     * The source goes to the init agent only while it is not yet enabled. The observer passed in
     * overrides nothing, so no completion result comes back here.
     */
    public void loadAdSource(ParsedResult source) {
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            baseInitAgent.onHook(source, new EventHook.Observer() {
            });

        }
    }

    public boolean init(Activity activity) {
        return true;
    }

    // 加载广告
    public void loadAD(AdController adController) {
        AppLog.logTrace(TAG, StringDecoder.decode(new byte[]{}, 30) + adController.getPlatform());

        String adType = adController.getPlatform();
        // Read once and captured by the lambda, so the posted task acts on the init state as it
        // was at this call.
        boolean initPending = baseInitAgent != null && !baseInitAgent.enabled;
        if (initPending || delayLoadAdTime != 0) {
            AppLog.logTrace(TAG, adController.getAdId() + StringDecoder.decode(new byte[]{}, 184) + adController.getPlatform());
            // 初始化未完成或设置了延迟时间时 延迟广告加载
            MainThread.postDelayed(() -> {
                // Rerunning loadAD checks init and the delay again. For example, with
                // delayLoadAdTime 3 and init finishing during the first wait, dispatch happens
                // about 2000 ms plus 3000 ms after the first call.
                if (initPending) {
                    loadAD(adController);
                } else {
                    // Calls dispatchAd rather than loadAD, because loadAD would see the nonzero
                    // delay again and postpone the request forever.
                    dispatchAd(adType, adController);
                }
            }, initPending ? 2000L : delayLoadAdTime * 1000);

            // Without this return, the request would also be dispatched immediately below.
            return;
        }
        dispatchAd(adType, adController);
    }


    /**
     * 分发广告类型
     */
    private void dispatchAd(String adType, AdController adController) {
        // Types are compared in order and the first match wins. baseMsgAgent serves several types
        // through different lifecycle calls, and two strings share the onActivityResume branch. A
        // null platform string throws at the first equals call.
        if (adType.equals(StringDecoder.decode(new byte[]{}, 144))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onActivityDestroy(adController);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 50))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onFragmentCreate(adController);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 207))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onPageCreate(adController);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 194))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.unbind(adController);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 154))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onActivityCreate(adController);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 161))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onAppCreate(adController);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 85))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 140))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onActivityResume(adController);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 97))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onActivityCreate(adController);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 227))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onActivityPause(adController);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 216))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onPageStart(adController);
            }
        } else {
            // An unknown type is reported to the controller, with an empty first argument, instead
            // of throwing.
            adController.reportError("", StringDecoder.decode(new byte[]{}, 34));
        }
    }

    /**
     * 按广告类型清除超时的广告
     *
     * @param adController 广告信息
     */
    public void clearTimeOutAd(AdController adController) {
        AppLog.logTrace(TAG, StringDecoder.decode(new byte[]{}, 203) + adController.getPlatform());
        String adType = adController.getPlatform();
        // Only an agent is chosen here, followed by one handleCode call with the controller's
        // code, so every ad type shares the same timeout path through HandlerBase.
        HandlerBase handlerBase;
        if (adType.equals(StringDecoder.decode(new byte[]{}, 118))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 11))
                || adType.equals(StringDecoder.decode(new byte[]{}, 4))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 15))
                || adType.equals(StringDecoder.decode(new byte[]{}, 83))
                || adType.equals(StringDecoder.decode(new byte[]{}, 110))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 80))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 79))) {
            handlerBase = baseMsgAgent;
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 159))) {
            handlerBase = baseBannerAgent;
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 57))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 221))) {
            handlerBase = baseIntersitialAgent;
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 125))) {
            handlerBase = baseSplashAgent;
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 37))) {
            handlerBase = baseRewardVideoAgent;
        } else {
            // Returns after reporting, so an unknown type never reaches handleCode.
            adController.reportError("", StringDecoder.decode(new byte[]{}, 131));
            return;
        }
        // A known type whose agent was never set is dropped with no error report, unlike an
        // unknown type.
        if (handlerBase == null) {
            return;
        }
        handlerBase.handleCode(adController.getCode());
    }


    // 隐藏广告
    public void closeAD(AdController adController) {
        AppLog.logTrace(TAG, StringDecoder.decode(new byte[]{}, 195) + adController.getPlatform());

        String adType = adController.getPlatform();
        // This table is separate from those in dispatchAd and openAD, so a new type has to be
        // added in each method that should handle it.
        if (adType.equals(StringDecoder.decode(new byte[]{}, 156))) {
            if (baseBannerAgent != null) {
                baseBannerAgent.onFragmentDestroy(adController);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 167))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onPageDestroy(adController);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 204))) {
            if (baseSplashAgent != null) {
                // reset gets no controller, so which request is being closed is not passed to the
                // splash agent.
                baseSplashAgent.reset();
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 24))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onActivityPause(adController);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 8))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onPagePause(adController);
            }
        } else {
            // Unknown types go back through reportError, as in the other routing methods.
            adController.reportError("", StringDecoder2.decode(new byte[]{}, 201));
        }
    }

    // 直接展示广告
    public void loadAndShowAD(AdController adController) {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {

    }

    public void openAD(AdController adController, AdCallback adCallback) {
        AppLog.logTrace(TAG, StringDecoder.decode(new byte[]{}, 38) + adController.getPlatform());

        String adType = adController.getPlatform();
        // This type is matched only to do nothing, which keeps it from falling through to
        // reportError.
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 189))) {
            // 此类型无需打开
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 61))) {
            if (baseBannerAgent != null) {
                // Only the banner and splash agents receive adCallback; the interstitial and
                // reward video branches drop it.
                baseBannerAgent.onFragmentViewCreated(adController, adCallback);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 84))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onPageResume(adController);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 127))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.bind(adController, adCallback);
            }
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 160))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onActivityResume(adController);
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 4))) {
            if (baseIntersitialAgent != null) {
                baseIntersitialAgent.onPageStop(adController);
            }
        } else {
            adController.reportError("", StringDecoder.decode(new byte[]{}, 93));
        }
    }

    public abstract String getName();

    /**
     * Returns null unless a subclass overrides it, so callers must handle a null holder.
     */
    public AdHolder getNativeAd(AdController adController) {
        return null;
    }


    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Not range-checked; loadAD multiplies the value by 1000 to get milliseconds.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * 开始启动页事件
     */
    public void openSplash(String adId, String adName, String activityName, String launcherActivity) {
        if (baseSplashAgent != null) {
            // The init agent is copied into the splash agent before logEvent runs, so the splash
            // path sees the current init agent. If baseInitAgent is still null, the hook is set to
            // null.
            baseSplashAgent.hook = this.baseInitAgent;
            baseSplashAgent.logEvent(adId, adName, activityName, launcherActivity);
        } else {
            // With no splash agent, only an info log is written and no event is sent.
            AppLog.logInfo(TAG, StringDecoder2.decode(new byte[]{}, 28));
        }
    }

    /**
     * Each platform subclass must supply this along with getName.
     */
    public abstract void checkAD(AdController adController);
}
