/*
 * Loads template ads and shows each one once, keyed by the controller's id. requestTemplateView,
 * normally reached through postRequest on the main thread, inflates a container and calls
 * loadTemplate. On success an AdHolder goes into holders, gets destroy and bind callbacks, and is
 * attached to the controller. When the holder is bound, the callback stretches the host container,
 * records the view group in containers and calls showAdInGroup, which takes the holder out and
 * shows the ad. Load errors, clearAd, removeAdContainer and the destroy callback drop map entries
 * again.
 */
package ad.banner.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jh.jzyfk.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import app.core.ads.holder.AdHolder;
import app.core.ads.holder.AdViewBinder;
import app.core.ads.holder.AdViewWrapper;
import app.ads.manager.AdController;
import app.ads.model.AdInfo;
import app.ads.manager.AdManager;
import app.ads.sdk.runtime.SdkManager;
import app.cache.util.AppLog;
import app.cache.util.MainThreadRunner;
import app.ads.sdk.common.view.ViewUtils;
import app.text.codec.string.decode.StringDecoder;
import app.text.codec.string.decode.StringDecoder2;

import java.util.List;

public class TemplateAdManager {
    /**
     * Overwritten on every requestTemplateView with the current top activity, then used for
     * inflating and for creating the loader.
     */
    public Activity activity;
    /**
     * An entry lives from a successful load until showAdInGroup takes it out, or until clearAd
     * removes it.
     */
    public SparseArray<AdHolder> holders = new SparseArray<>();
    /**
     * The displayed view group per controller id; removeAdContainer uses it to detach the view
     * from its parent.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();
    // 最近一次展示的广告 id
    public int currentId = -2;

    /**
     * 判断广告类型
     */
    public final boolean isLandscapeAd(final AdController wrapper) {
        // The check is true only when the placement contains the decoded marker and the top
        // activity is in landscape right now. A marked placement shown in portrait returns false
        // and so gets resized.
        String placement = wrapper.getPlacement();
        int orientation = SdkManager.getSharedInstance().getTopActivity().getResources().getConfiguration().orientation;
        boolean isLandspaceAd = placement.contains(StringDecoder.decode(new byte[]{}, 199)) && orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandspaceAd;
    }

    /**
     * 设置view显示监听
     */
    public final void setVisibilityListener(final AdController wrapper, AdHolder holder) {
        holder.setBindCallback(new AdViewBinder.BindCallback() {
            @Override
            public void onBind(AdViewWrapper adViewWrapper, List<View> views, FrameLayout.LayoutParams imgParams) {
                AppLog.logTrace(StringDecoder.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 153));
                // The holder is consumed on the first show, so this guard skips repeated binds for
                // the same id. Example: currentId starts at -2, so the first bind for id 5 passes
                // and sets currentId to 5. Further binds for id 5 do nothing until another id has
                // been shown.
                if (currentId != wrapper.getId()) {
                    // The host container is resized before the ad is shown in the group.
                    fillParentLayout(wrapper);
                    currentId = wrapper.getId();
                    ViewGroup group = (ViewGroup) adViewWrapper.getView();
                    containers.put(wrapper.getId(), group);
                    showAdInGroup(wrapper, group);
                }
            }
        });
    }

    public void postRequest(final AdController wrapper) {
        // View inflation and SDK object creation in requestTemplateView are posted through
        // MainThreadRunner rather than run on the caller's thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                requestTemplateView(wrapper);
            }
        });
    }

    /**
     * 移除缓存的广告 holder 和容器
     */
    public void clearAd(AdController wrapper) {
        // Any exception, such as a null controller, is swallowed; removing an absent key from a
        // SparseArray does nothing.
        try {
            int wrapperId = wrapper.getId();
            holders.remove(wrapperId);
            containers.remove(wrapperId);
        } catch (Exception e) {

        }
    }

    /**
     * group 广告view容器 ，显示在容器中
     */
    public final void showAdInGroup(AdController wrapper, ViewGroup group) {
        AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 15));
        // The precondition is that a holder exists for this id, meaning the ad has been loaded but
        // not yet shown or cleared. The holder is removed right away, so every loaded ad can be
        // shown only once.
        AdHolder holder = holders.get(wrapper.getId());
        holders.remove(wrapper.getId());
        MMTemplateAd templateAd = (MMTemplateAd) holder.getTemplateAd();
        // 注册广告交互监听器
        templateAd.showAd(new AdInteractionListener(TemplateAdManager.this, wrapper));
    }

    /**
     * 子类回调
     */
    public void onAdBound(AdController wrapper, AdInfo info) {

    }

    /**
     * 设置释放广告的回调
     */
    public final void setDestroyCallback(final AdController wrapper, final MMTemplateAd templateAd) {
        // On destroy, the controller's container entry is forgotten and the SDK ad object is
        // destroyed; the null checks guard each step separately.
        wrapper.setDestroyCallback(new AdController.DestroyCallback() {
            @Override
            public void onDestroy() {
                if(wrapper != null){
                    containers.remove(wrapper.getId());
                }
                if (templateAd != null) {
                    templateAd.destroy();
                }
            }
        });
    }

    /**
     * 获取实际广告容器，并设置高度、宽度为 MATCH_PARENT
     */
    public final void fillParentLayout(AdController ad) {
        String containerName = ad.getContainerName();
        // Resizing is skipped for the decoded container name and for landscape ads. Otherwise the
        // container's layout params must be FrameLayout.LayoutParams, or the cast below throws.
        if (StringDecoder.decode(new byte[]{}, 108).equals(containerName) || isLandscapeAd(ad)) {
            return;
        }
        FrameLayout ll = AdManager.getInstance().getAdContainer(containerName);
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) ll.getLayoutParams();
        parentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        parentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        ll.setLayoutParams(parentParams);
    }

    public final void requestTemplateView(AdController wrapper) {
        activity = SdkManager.getSharedInstance().getTopActivity();
        // Without a top activity nothing can be inflated, so a failure is reported and no load
        // starts.
        if (activity == null) {
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 202));
            wrapper.reportFailure(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 69), "", "");
            return;
        }
        // The pid is built only for the trace log.
        String pid = StringDecoder.decode(new byte[]{}, 24) + wrapper.getAdTag();
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 172), pid);

        // The layout is inflated with a null root, so it is not attached to any parent here.
        View inflate = activity.getLayoutInflater().inflate(R.layout.mi_template_msg, null, false);

        // The inner view with id z3p becomes the template container handed to the SDK.
        final ViewGroup group = (ViewGroup) inflate.findViewById(R.id.z3p);
        loadTemplate(activity, wrapper, group);
    }

    /**
     * 移除广告view
     */
    public void removeAd(final AdController wrapper) {
        // Left overridable, while removeAdContainer stays final.
        removeAdContainer(wrapper);
    }

    /**
     * 移除广告容器
     */
    public final void removeAdContainer(AdController wrapper) {
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 172));

        if (wrapper != null) {
            // The view is detached from its parent before the map forgets it.
            ViewUtils.removeFromParent(containers.get(wrapper.getId()));
            containers.remove(wrapper.getId());
        }
    }

    // 始终返回 true
    public boolean checkPermissions(String... permissions) {
        boolean result = true;
        return result;
    }

    /**
     * 加载模板广告
     */
    public final void loadTemplate(final Activity activity, final AdController wrapper, final ViewGroup group) {
        AppLog.logTrace(StringDecoder.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 168));
        // Each load creates a new loader for the controller's ad tag; onCreate is called before
        // load.
        MMAdTemplate templateAd = new MMAdTemplate(activity, wrapper.getAdTag());
        templateAd.onCreate();

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920; // 期望模板的分辨率
        adConfig.imageWidth = 1080;

        // Only one ad is requested, matching the success path, which uses only list.get(0).
        adConfig.adCount = 1; // 设置请求广告条数
        group.setPadding(1, 1, 1, 1);
        adConfig.setTemplateContainer(group);
        templateAd.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // Called before the list is checked, so an empty result still counts as complete
                // and is then followed by reportLoadFailure.
                wrapper.onLoadComplete();
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    MMTemplateAd templateAd = list.get(0);
                    AdHolder holder = new AdHolder(SdkManager.getSharedInstance().getApplication(), wrapper);
                    // The logo is decoded from resources and copied into a mutable RGB_565 bitmap.
                    Bitmap bitmap = BitmapFactory.decodeResource(SdkManager.getSharedInstance().getApplication().getResources(),
                            R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true);

                    holder.setLogo(bitmap);
                    holder.setTemplateAd(templateAd);
                    holder.setLabel(StringDecoder2.decode(new byte[]{}, 95));
                    holder.setContainer(group);
                    // The holder is stored and both callbacks are set before attachHolder, so a
                    // bind that follows the attach finds the holder in holders.
                    holders.put(wrapper.getId(), holder);
                    setDestroyCallback(wrapper, templateAd);
                    setVisibilityListener(wrapper, holder);
                    wrapper.attachHolder(holder);
                    String log = StringDecoder2.decode(new byte[]{}, 117) + wrapper.getId();
                    AppLog.logTrace(StringDecoder2.decode(new byte[]{}, 102), log);
                } else {
                    AppLog.logDebug(StringDecoder.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 193));
                    wrapper.reportLoadFailure(StringDecoder2.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 212), "", "");
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String errorMsg = StringDecoder.decode(new byte[]{}, 154) + mmAdError.errorCode +
                        StringDecoder.decode(new byte[]{}, 8) + mmAdError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 189) + mmAdError.errorMessage;

                AppLog.logDebug(StringDecoder2.decode(new byte[]{}, 107), errorMsg);

                String errorCode = mmAdError.errorCode + "";
                String errorType = StringDecoder.decode(new byte[]{}, 83) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 137) + mmAdError.errorMessage;
                // Load errors go to reportLoadFailure with the code and type in the last two
                // arguments. Any container recorded for this id is then detached and removed.
                wrapper.reportLoadFailure(StringDecoder.decode(new byte[]{}, 115), "", errorCode, errorType);

                removeAdContainer(wrapper);
            }
        });
    }
}
