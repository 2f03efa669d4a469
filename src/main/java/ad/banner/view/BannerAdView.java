package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.analytics.AdTrackParams;
import ad.net.MediaSizeUtils;
import ad.net.ThreadPools;
import ad.net.ResourceIds;
import ad.net.AdLogger2;
import ad.net.ServerClock;
import ad.net.AppGlobals;
import ad.net.ThreadUtils;
import ad.reflect.DeviceInfo;
import app.net.info.BitmapOptionsHolder;
import strings.codec.StringDecoder;
import strings.codec.StringDecoder2;

public final class BannerAdView extends FrameLayout {

    public Context context;
    public BannerViewListener viewListener;
    public TextView buttonView;
    public ImageView logoView;
    public ViewFlipper flipper;
    public TextView summaryView;
    public int touchSlop = -1;
    public long pressTime;
    public AdTrackParams touchInfo = new AdTrackParams();
    public ImageView pictureView;
    public BaseAdInfo adInfo;
    public TextView admarkView;
    public ViewGroup templateRoot;
    public ViewGroup bannerRoot;
    public ImageView closeView;
    public ImageView forwardView;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onBannerClicked(v, touchInfo);
                }
            }
        };
    }

    private void setImage(final String imagePath) {

        ThreadPools.scheduledExecutor.submit(new Runnable() {
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, BitmapOptionsHolder.getOptions());
                ThreadUtils.runOnMainThread(new Runnable() {

                    public void run() {
                        if (!isPictureTemplateType()) {
                            AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 94));

                            flipper.removeAllViews();

                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = (ImageView) ServerClock.inflateTaggedInContext(context, ResourceIds.getIdForTypeG(StringDecoder2.decode(new byte[]{}, 166)), ClickAreaType.TYPE_PICTURE);
                                imageView.setImageBitmap(bitmap);
                                imageView.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(imageView);
                            }

                            flipper.setFlipInterval(3 * 1000);
                            flipper.startFlipping();

                            admarkView.setText(adInfo.getAdMark());
                            summaryView.setTextColor(getResources().getColor(ResourceIds.getIdForTypeB(DeviceInfo.isDarkMode(getContext()) ? StringDecoder2.decode(new byte[]{}, 53) : StringDecoder.decode(new byte[]{}, 131))));
                            summaryView.setText(adInfo.getSummary());

                            bindCardButton();
                            highlightButton();
                            animateButton();
                        } else {
                            AdLogger2.debug(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 219));
                            pictureView.setImageBitmap(bitmap);
                            admarkView.setText(adInfo.getAdMark());
                        }
                        show();
                    }
                });
            }
        });
    }

    public final void setClickListenerIfPresent(View view, OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public final void bindCardButton() {
        if (isCardTemplate()) {
            bindButton();
        }
    }

    public final void highlightButton() {
        if (isBannerTemplate()) {
            bindButton();
            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonView.setTextColor(-1);
                    buttonView.setBackgroundResource(ResourceIds.getIdForTypeD(StringDecoder.decode(new byte[]{}, 195)));
                }
            }, 1000);
        }
    }

    public final void animateButton() {
        if (isStaticTemplate()) {
            logoView.setVisibility(View.GONE);
            buttonView.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.getIdForTypeA(StringDecoder2.decode(new byte[]{}, 123))));
        }
    }

    public void release() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 81));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }

    public final void bindViews() {
        if (!isPictureTemplateType()) {
            summaryView = (TextView) ServerClock.findTaggedView(templateRoot, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 156)), ClickAreaType.TYPE_SUMMARY);
            flipper = (ViewFlipper) ServerClock.findView(templateRoot, ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 179)));
            buttonView = (TextView) ServerClock.findTaggedView(templateRoot, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 132)), ClickAreaType.TYPE_BUTTON);
            logoView = (ImageView) ServerClock.findView(templateRoot, ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 207)));

            RequestManager requestManager = Glide.with(context);
            int logoDrawableId = ResourceIds.getIdForTypeD(StringDecoder.decode(new byte[]{}, 1));
            requestManager.load(Integer.valueOf(logoDrawableId)).into(logoView);

            setClickListenerIfPresent(summaryView, getBannerViewClickListener());
            setClickListenerIfPresent(buttonView, getBannerViewClickListener());
        } else {
            pictureView = (ImageView) ServerClock.findTaggedView(templateRoot, ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 114)), ClickAreaType.TYPE_PICTURE);
            setClickListenerIfPresent(pictureView, getBannerViewClickListener());
        }

        bannerRoot = (ViewGroup) ServerClock.findTaggedView(templateRoot, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 120)), ClickAreaType.TYPE_OTHER);
        admarkView = (TextView) ServerClock.findTaggedView(templateRoot, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 141)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ServerClock.findView(templateRoot, ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 85)));
        forwardView = (ImageView) ServerClock.findTaggedView(templateRoot, ResourceIds.getIdForTypeC(StringDecoder.decode(new byte[]{}, 128)), ClickAreaType.TYPE_FORWARD);

        setClickListenerIfPresent(bannerRoot, getBannerViewClickListener());
        setClickListenerIfPresent(admarkView, getBannerViewClickListener());
        setClickListenerIfPresent(forwardView, getBannerViewClickListener());
        setClickListenerIfPresent(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });
    }

    public final boolean isPictureTemplateType() {
        return templateType == ResourceIds.getIdForTypeG(StringDecoder2.decode(new byte[]{}, 160));
    }

    public final boolean isCardTemplate() {
        return templateType == ResourceIds.getIdForTypeG(StringDecoder2.decode(new byte[]{}, 155));
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public final boolean isBannerTemplate() {
        return templateType == ResourceIds.getIdForTypeG(StringDecoder.decode(new byte[]{}, 241));
    }

    public final boolean isStaticTemplate() {
        return adInfo.getTemplateType().equals(StringDecoder.decode(new byte[]{}, 250));
    }

    public void notifyDismissed() {
        AdLogger2.error(StringDecoder2.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 110));
        if (viewListener != null) {
            viewListener.onDismissed();
        }
    }

    public void show() {
        AdLogger2.debug(StringDecoder2.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 158));
        setVisibility(View.VISIBLE);
        if (viewListener != null) {
            viewListener.onBannerShown(this);
        }
    }

    public final void bindButton() {
        TextView view = (TextView) ServerClock.findTaggedView(templateRoot, ResourceIds.getIdForTypeC(StringDecoder2.decode(new byte[]{}, 127)), ClickAreaType.TYPE_BUTTON);
        if (view != null) {
            view.setText(adInfo.getBannerText());
            view.setOnClickListener(getBannerViewClickListener());
            ServerClock.adjustTextWidthOnLayout(view);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pressTime = System.currentTimeMillis();

            touchInfo = new AdTrackParams();
            touchInfo.sourceType = (int) ev.getX();
            touchInfo.adSize = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.retryCount = (int) ev.getX();
            touchInfo.durationSec = (int) ev.getY();
            touchInfo.actionType = getWidth();
            touchInfo.adPosition = getHeight();
            float moveX = touchInfo.retryCount - touchInfo.sourceType;
            float moveY = touchInfo.durationSec - touchInfo.adSize;
            float timeCost = Math.abs(System.currentTimeMillis() - pressTime);
            // Only a short tap within the touch slop records the view's screen position
            if (Math.abs(moveX) < touchSlop && Math.abs(moveY) < touchSlop && timeCost < ViewConfiguration.getTapTimeout()) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchInfo.playType = location[0];
                touchInfo.viewType = location[1];
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public int templateType = 0;

    public void setAdInfo(BaseAdInfo info) {
        adInfo = info;
        templateType = MediaSizeUtils.getLabelIdForKey(info.getTemplateType());
        templateRoot = (ViewGroup) ServerClock.inflateInGroup(context, templateType, this);

        bindViews();
        String imgLocalPath = info.getImgLocalPath();
        if (TextUtils.isEmpty(imgLocalPath)) {
            notifyDismissed();
        } else {
            setImage(imgLocalPath);
        }
    }

    public void setViewListener(BannerViewListener listener) {
        this.viewListener = listener;
    }

    public interface BannerViewListener {
        void onBannerClicked(View view, AdTrackParams info);

        void onBannerShown(BannerAdView instance);

        void onDismissed();

        void onClose();
    }

}
