/*
 * Renders a banner ad template from a BaseAdInfo and reports its life cycle to a ViewListener.
 * bindAd picks the template type, inflates its layout into this frame and wires the child views in
 * bindViews, then hands the local image path to setImage, which fills either a two-page
 * ViewFlipper or a single picture and then calls show. Clicks on the wired areas reach onAdClicked
 * along with touch data that onInterceptTouchEvent records for the current gesture, while the
 * close view reaches onClose. release stops the flipper and the download button animation.
 */
package ad.banner.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.analytics.AdTrackParams;
import ad.animation.FadeScaleInAnimation;
import ad.loader.AdCache;
import ad.net.ActivityUtils;
import ad.net.AdLogger2;
import ad.net.OutlineRounder;
import ad.net.ResourceIds;
import ad.net.ThreadPools;
import ad.net.ThreadUtils;
import ad.net.ServerClock;
import ad.reflect.DeviceInfo;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public final class BannerView extends FrameLayout {
    /**
     * -1 means not yet resolved; onInterceptTouchEvent replaces it with the scaled touch slop on
     * the first event and keeps that value afterwards.
     */
    public int touchSlop = -1;
    /**
     * Set on each ACTION_DOWN so that ACTION_UP can measure how long the press lasted.
     */
    public long touchDownTime;
    /*触摸事件数据，对外数据上报使用*/
    public AdTrackParams touchInfo = new AdTrackParams();

    /**
     * May stay null; every callback site checks for null before calling it.
     */
    public ViewListener viewListener;

    public Context context;

    public BaseAdInfo adInfo;

    public BannerAdTemplateType templateType;
    public TextView summaryView;
    public ViewFlipper flipper;
    public TextView downloadView;
    public ImageView pictureView;
    public ImageView forwardView;
    public ImageView closeView;
    public ViewGroup bannerRoot;
    public TextView adMarkView;
    public MimoTemplateFiveElementsView fiveElementsView;

    //当前activity，用于广告跳转
    public Activity activity;
    //广告模板根布局
    public ViewGroup rootView;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * 加载图片
     *
     * @param imagePath 图片路径
     */
    private void setImage(final String imagePath) {
        // The background task does nothing except post back to the main thread, so all view and
        // Glide work below runs on the UI thread.
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only TEMPLATE_2 uses the flipper; every other template shows the image
                        // in pictureView, and each branch attaches the banner click listener to
                        // the view it fills.
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());
                            // Clearing first keeps the page count at two if the image is bound
                            // more than once.
                            flipper.removeAllViews();

                            // Both pages load the same path, each with its own error and
                            // placeholder drawables looked up by decoded resource names.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = new ImageView(getContext());
                                Glide.with(getContext())
                                        .load(imagePath)
                                        .centerCrop()
                                        .error(ResourceIds.getIdForTypeD(StringDecoder2.decode(new byte[]{}, 178)))
                                        .placeholder(ResourceIds.getIdForTypeD(StringDecoder2.decode(new byte[]{}, 33)))
                                        .into(imageView);
                                flipper.addView(imageView, new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT
                                ));
                            }

                            // Outline clipping exists only from API 21, so older devices show the
                            // pages without rounded corners.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new OutlineRounder(DeviceInfo.dpToPx(getContext(), 2.18f)));
                                flipper.setClipToOutline(true);
                            }

                            // Pages switch every 3000 ms until release calls stopFlipping.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            animateDownloadButton();
                        } else {
                            Glide.with(getContext())
                                    .load(imagePath).into(pictureView);
                            pictureView.setOnClickListener(getBannerViewClickListener());
                        }
                        // Reached on both branches, so onShown fires only after an image load has
                        // been started, not after it finishes.
                        show();
                    }
                });
            }
        });
    }


    /*
     * 开启下载按钮的动画
     */
    public FadeScaleInAnimation buttonAnimation;
    /**
     * Cancels a running animation before restarting it and reuses a single FadeScaleInAnimation
     * instance; release nulls that instance, so the next call creates a new one. With no download
     * view this does nothing.
     */
    public final void animateDownloadButton() {
        if (downloadView != null) {
            if (buttonAnimation != null && buttonAnimation.isRunning()) {
                buttonAnimation.cancel();
            }
            if (buttonAnimation == null) {
                buttonAnimation = new FadeScaleInAnimation(false);
            }
            buttonAnimation.applyTo(downloadView);
            buttonAnimation.start();
        }
    }

    /**
     * 绑定数据
     *
     * @param activity 当前activity实例(广告跳转)
     * @param adInfo   广告数据
     */
    public void bindAd(Activity activity, BaseAdInfo adInfo) {
        // adInfo and templateType must be set before bindViews, which reads both to fill texts and
        // the five-elements view.
        this.adInfo = adInfo;
        this.activity = activity;
        templateType = BannerAdTemplateType.typeOf(adInfo);
        // The layout depends on the template type and on whether the ad uses app elements, and it
        // is inflated into this frame before any lookup in bindViews.
        rootView = (ViewGroup) ServerClock.inflateInGroup(context,
                templateType.getLayoutId(adInfo.isUseAppElements()), this);

        bindViews();

        // With no local image path the view is never shown: notifyFailed runs instead of setImage.
        String localPath = adInfo.getImgLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            setImage(localPath);
        } else {
            notifyFailed();
        }

    }

    /**
     * 安全的设置点击监听
     */
    public final void setClickListenerSafely(View v, OnClickListener listener) {
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    /**
     * 绑定Views点击事件
     */
    public final void bindViews() {
        // Most lookups also pass a ClickAreaType; any view missing from the chosen layout stays
        // null, and the null checks below skip it.
        summaryView = ServerClock.findTaggedView(rootView,
                ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 175)),
                ClickAreaType.TYPE_SUMMARY);

        flipper = ServerClock
                .findTaggedView(rootView, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 30)),
                        ClickAreaType.TYPE_PICTURE);
        downloadView = ServerClock.findTaggedView(rootView,
                ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 210)),
                ClickAreaType.TYPE_BUTTON);

        pictureView = ServerClock.findTaggedView(rootView,
                ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 188)),
                ClickAreaType.TYPE_PICTURE);
        bannerRoot =
                ServerClock.findTaggedView(rootView, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 212)),
                        ClickAreaType.TYPE_OTHER);
        adMarkView = ServerClock.findTaggedView(rootView,
                ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 61)),
                ClickAreaType.TYPE_ADMARK);
        // The close view is looked up without a click area type and, unlike the other areas,
        // reports onClose instead of onAdClicked.
        closeView = ServerClock
                .findView(rootView, ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 99)));
        forwardView = ServerClock.findTaggedView(rootView,
                ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 83)),
                ClickAreaType.TYPE_FORWARD);
        fiveElementsView = ServerClock.findTaggedView(rootView,
                ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 183)),
                ClickAreaType.TYPE_OTHER);

        // Each call builds a separate listener, but all of them forward the clicked view and the
        // current touchInfo to onAdClicked.
        setClickListenerSafely(summaryView, getBannerViewClickListener());
        setClickListenerSafely(downloadView, getBannerViewClickListener());
        setClickListenerSafely(bannerRoot, getBannerViewClickListener());
        setClickListenerSafely(adMarkView, getBannerViewClickListener());
        setClickListenerSafely(forwardView, getBannerViewClickListener());
        setClickListenerSafely(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });

        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }

        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }

        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }

        // Both item callbacks of the listener below open the given URL through openLandingPage
        // rather than reporting an ad click.
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            fiveElementsView.a(adInfo.getAppName(),
                    adInfo.getAppDeveloper(),
                    adInfo.getAppVersion(),
                    adInfo.getAppPrivacy(),
                    adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String url) {
                    openLandingPage(url);
                }

                @Override
                public void b(View view, String url) {
                    openLandingPage(url);
                }
            });
        }
    }


    /**
     * 触摸事件回调
     *
     * @return 点击事件跟踪
     */
    private OnClickListener getBannerViewClickListener() {
        // touchInfo is read at click time, not when the listener is created, so the listener
        // reports the data of the latest gesture that onInterceptTouchEvent recorded.
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击跳转
                if (viewListener != null) {
                    viewListener.onAdClicked(view, touchInfo);
                }
            }
        };
    }

    /**
     * 拦截触摸事件回调
     * 用于特殊场景下精准获取手指触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The slop depends on the display density, so it is read from ViewConfiguration once and
        // cached.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            // A fresh object per gesture keeps values from an earlier tap from leaking into this
            // one; the down X and Y go into sourceType and adSize.
            touchInfo = new AdTrackParams();
            touchInfo.sourceType = (int) ev.getX();
            touchInfo.adSize = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Up X and Y go into retryCount and durationSec, the view width and height into
            // actionType and adPosition.
            touchInfo.retryCount = (int) ev.getX();
            touchInfo.durationSec = (int) ev.getY();
            touchInfo.actionType = getWidth();
            touchInfo.adPosition = getHeight();
            float dx = Math.abs(touchInfo.retryCount - touchInfo.sourceType);
            float dy = Math.abs(touchInfo.durationSec - touchInfo.adSize);
            float duration = Math.abs(System.currentTimeMillis() - touchDownTime);
            // Counts as a tap only if both moves stay under the slop and the press is shorter than
            // the tap timeout; for example, with slop 16, a down at (100,40) and an up at (108,45)
            // after 80 ms gives dx 8 and dy 5 and is a tap if 80 is below the timeout.
            boolean isClick = (dx < touchSlop && dy < touchSlop && duration < ViewConfiguration.getTapTimeout());
            if (isClick) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                // Screen position of this view is recorded only for taps; for drags or long
                // presses playType and viewType keep their defaults.
                touchInfo.playType = location[0];
                touchInfo.viewType = location[1];
            }
        }
        // Always defers to the superclass, so the gesture is only observed and children still
        // receive their own touch and click events.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 打开落地页
     */
    public final void openLandingPage(String landingPageUrl) {
        try {
            // An empty URL or an activity that is gone makes this a silent no-op.
            if (TextUtils.isEmpty(landingPageUrl) || ActivityUtils.isActivityGone(activity)) {
                return;
            }
            // The ad is cached under its id, and the same id is put in the intent, along with the
            // URL and a further decoded extra.
            AdCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the activity in a new task if needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 18), adInfo.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 82), landingPageUrl);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 171),
                    StringDecoder2.decode(new byte[]{}, 6));
            activity.startActivity(intent);

            AdLogger2.info(StringDecoder2.decode(new byte[]{}, 202),
                    StringDecoder.decode(new byte[]{}, 158));
        } catch (Exception e) {
            AdLogger2.errorWithThrowable(StringDecoder.decode(new byte[]{}, 38),
                    StringDecoder2.decode(new byte[]{}, 107), e);
        }
    }

    /*释放广告动画资源*/
    public void release() {
        AdLogger2.debug(StringDecoder.decode(new byte[]{}, 203),
                StringDecoder2.decode(new byte[]{}, 192));

        // Each step checks for null, so release can run before binding or more than once.
        if (flipper != null) {
            flipper.stopFlipping();
        }

        if (downloadView != null) {
            downloadView.clearAnimation();
        }

        if (buttonAnimation != null) {
            buttonAnimation.cancel();
            // Nulling the field makes the next animateDownloadButton build a new animation instead
            // of reusing the cancelled one.
            buttonAnimation = null;
        }
    }

    /**
     * Callbacks the host implements; onShown receives this view, and onFailed fires only from
     * notifyFailed when no local image path exists.
     */
    public interface ViewListener {
        void onAdClicked(View view, AdTrackParams clickAreaBean);//点击回调

        void onClose();// 关闭按钮回调

        void onFailed();//广告失败回调

        void onShown(BannerView shownView);//广告展示回调
    }

    /**
     * 绑定数据失败
     */
    public void notifyFailed() {
        AdLogger2.error(StringDecoder.decode(new byte[]{}, 79),
                StringDecoder.decode(new byte[]{}, 178));
        if (viewListener != null) {
            viewListener.onFailed();
        }
    }

    /**
     * The view is made visible before onShown is called, so the host sees a visible banner in that
     * callback.
     */
    public void show() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 129),
                StringDecoder.decode(new byte[]{}, 110));
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onShown(BannerView.this);
        }
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }
}
