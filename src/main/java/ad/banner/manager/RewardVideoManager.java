/*
 * Wraps the Xiaomi mediation rewarded-video SDK for an AdController. loadAd builds an MMAdConfig,
 * loads an ad and stores it in adsById under the controller's id. showAd looks that ad up,
 * attaches an interaction listener and plays it in the current activity. Closing the ad runs
 * finishAd, which reports success or failure from the shared rewarded flag and drops the map
 * entry. A load must have succeeded for a controller id before showAd, otherwise showAd reports a
 * failure.
 */
package ad.banner.manager;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import app.promo.ui.PromoConfig;
import app.ads.sdk.runtime.SdkManager;
import app.cache.util.AppLog;
import app.ads.manager.AdCallback;
import app.ads.manager.AdController;
import app.stats.report.DailyReporter;
import app.util.text.decode.core.StringDecoder;
import app.util.text.decode.core.StringDecoder2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoManager {

    /**
     * One flag shared by every ad this instance shows: showAd clears it, the complete and reward
     * callbacks set it, and finishAd reads it, so it only reflects the most recently shown ad.
     */
    public boolean rewarded;
    public String logPrefix = StringDecoder2.decode(new byte[]{}, 138);
    /**
     * Loaded ads keyed by AdController id; a later load for the same id replaces the earlier
     * entry, and destroyAd leaves the key mapped to null.
     */
    public HashMap<Integer, MMRewardVideoAd> adsById = new HashMap<>();

    /**
     * Reports availability unconditionally, whatever args holds.
     */
    public boolean isAvailable(String... args) {
        return true;
    }

    /**
     * Loads one ad for the controller's slot; the result arrives asynchronously through the
     * listener, which either records the ad and signals readiness or reports a load failure.
     */
    public void loadAd(final AdController controller) {
        Activity activity = SdkManager.getSharedInstance().getTopActivity();
        // Without a top activity there is no Application or activity to hand to the SDK, so the
        // controller gets a failure and no load starts.
        if (activity == null) {
            String logMsg = logPrefix + StringDecoder2.decode(new byte[]{}, 192);
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 216), logMsg);
            controller.reportFailure(StringDecoder2.decode(new byte[]{}, 12), StringDecoder2.decode(new byte[]{}, 227), "", "");
            return;
        }

        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity.getApplication(), controller.getSlotId());
        String logMsg = logPrefix + StringDecoder.decode(new byte[]{}, 230);
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 68), logMsg);
        // Starts from portrait 1080 by 1920 image sizes and a reward count of 5; the branch below
        // rewrites image and view sizes for the chosen orientation.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecoder.decode(new byte[]{}, 101);
        adConfig.userId = StringDecoder.decode(new byte[]{}, 255);
        // Layout mode 0 selects landscape, with image and view 1920 wide by 1080 high; any other
        // mode selects portrait at 1080 wide by 1920 high.
        if (PromoConfig.getInstance().getLayoutMode() == 0) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;

            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;

            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // The SDK receives the activity to play the video in as part of the config, alongside the
        // sizes set above.
        adConfig.setRewardVideoActivity(activity);
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                String logMsg = logPrefix + StringDecoder.decode(new byte[]{}, 76) + error.errorCode + StringDecoder.decode(new byte[]{}, 26) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 40) + error.errorMessage;
                AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 117), logMsg);
                controller.reportLoadFailure(StringDecoder.decode(new byte[]{}, 222), "", "" + error.errorCode, StringDecoder2.decode(new byte[]{}, 220) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 17) + error.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String logMsg = logPrefix + StringDecoder.decode(new byte[]{}, 54);
                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 98), logMsg);
                // Stored before onAdLoaded and notifyReady so that a showAd triggered by those
                // calls can already find the ad.
                adsById.put(controller.getId(), mmRewardVideoAd);
                controller.onAdLoaded();
                controller.notifyReady();
            }
        });
    }

    /**
     * Runs when the ad is closed: reports success if the video completed or a reward arrived
     * during this show, otherwise a failure, then finishes the controller and removes its entry
     * from adsById. A null controller does nothing.
     */
    public void finishAd(AdController controller) {
        if (controller != null) {
            if (this.rewarded) {
                controller.onSuccess();
            } else {
                controller.reportFailure(StringDecoder2.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 219), "", "");
            }
            String logMsg = logPrefix + StringDecoder2.decode(new byte[]{}, 119) + rewarded;
            AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 7), logMsg);
            controller.finish();

            // Iterator.remove lets entries be deleted while walking the map without a
            // ConcurrentModificationException; each entry whose key equals the controller id is
            // removed.
            if (adsById != null && adsById.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = adsById.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> entry = iterator.next();
                    if (entry.getKey() == controller.getId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Frees the SDK ad for the controller id; the key is kept but mapped to null, so a later
     * showAd for that id takes the not-loaded branch. Any exception, including one from a null
     * controller, is swallowed.
     */
    public void destroyAd(AdController controller) {
        try {
            int slotId = controller.getId();
            MMRewardVideoAd rewardVideoAd = adsById.get(slotId);
            if (rewardVideoAd != null) {
                // The map entry is cleared before destroy so the ad is no longer reachable from
                // the map even if destroy throws.
                adsById.put(slotId, null);
                rewardVideoAd.destroy();
            }
        } catch (Exception e) {
        }
    }

    public void showAd(final AdController controller, AdCallback callback) {
        MMRewardVideoAd rewardVideoAd = adsById.get(controller.getId());
        // Uses the current activity here, while loadAd uses the top activity; with none, a failure
        // is reported even when an ad is loaded.
        Activity activity = SdkManager.getSharedInstance().getCurrentActivity();
        if (activity == null) {
            String logMsg = logPrefix + StringDecoder2.decode(new byte[]{}, 229);
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 40), logMsg);
            controller.reportFailure(StringDecoder.decode(new byte[]{}, 149), StringDecoder2.decode(new byte[]{}, 44), "", "");
            return;
        }

        //判断当前广告是否可用
        if (rewardVideoAd != null) {

            // Reset before each show so a reward earned by an earlier ad does not count for this
            // one.
            rewarded = false;
            rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String logMsg = logPrefix + StringDecoder.decode(new byte[]{}, 108);
                    AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 190), logMsg);
                    controller.onClick();
                }

                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String logMsg = logPrefix + StringDecoder2.decode(new byte[]{}, 123);
                    AppLog.logTrace(StringDecoder.decode(new byte[]{}, 186), logMsg);
                    controller.onShown();
                    DailyReporter.reportAdInfo(controller);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String logMsg = logPrefix + StringDecoder2.decode(new byte[]{}, 238);
                    AppLog.logTrace(StringDecoder.decode(new byte[]{}, 12), logMsg);
                    // Closing is the only callback that reaches finishAd, so success or failure
                    // depends on whatever rewarded holds at that moment.
                    finishAd(controller);
                }

                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError error) {
                    String logMsg = logPrefix + StringDecoder2.decode(new byte[]{}, 248) + error.errorCode + StringDecoder.decode(new byte[]{}, 192) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 91) + error.errorMessage;
                    AppLog.logDebug(StringDecoder.decode(new byte[]{}, 55), logMsg);
                    // Play errors are reported but the entry stays in adsById, since only finishAd
                    // removes it.
                    controller.reportFailure(StringDecoder2.decode(new byte[]{}, 160), "", "" + error.errorCode, StringDecoder.decode(new byte[]{}, 132) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 30) + error.errorMessage);
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    String logMsg = logPrefix + StringDecoder2.decode(new byte[]{}, 87);
                    AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 105), logMsg);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String logMsg = logPrefix + StringDecoder.decode(new byte[]{}, 206);
                    AppLog.logTrace(StringDecoder.decode(new byte[]{}, 4), logMsg);
                    // Either completion or the explicit reward callback is enough to mark the show
                    // as rewarded.
                    rewarded = true;
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                    String logMsg = logPrefix + StringDecoder.decode(new byte[]{}, 216);
                    AppLog.logTrace(StringDecoder.decode(new byte[]{}, 56), logMsg);
                    rewarded = true;
                }
            });
            rewardVideoAd.showAd(activity);
        } else {
            // No ad is stored for this id, because it was never loaded, was already finished, or
            // was destroyed, so the controller gets a failure.
            String logMsg = logPrefix + StringDecoder2.decode(new byte[]{}, 138);
            AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 191), logMsg);
            controller.reportFailure(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 108), "", "");
        }
    }
}
