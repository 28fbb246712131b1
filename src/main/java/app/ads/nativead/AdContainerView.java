/*
 * Builds and sizes a native ad view. setupViews either builds a plain white container holding a
 * ratio frame in code or inflates a layout with root, media, close and skip views, wires the close
 * actions and adds the container centered. isAdReady then reads the ad's width, height, x and y
 * from its extras, reshapes them by screen size, orientation, open type and style, writes the
 * result back into the extras and applies it as this view's layout params. setImageViewParams and
 * setMediaViewParams later drop the creative into the media frame. isAdReady depends on the fields
 * that setupViews assigns.
 */
package app.ads.nativead;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.widget.RatioFrameLayout;
import com.yh.wdxxqs.mi.R;

import ad.manager.AdManager2;
import app.ad.view.AdBaseView;
import app.asset.codec.AppLogger;
import app.asset.codec.DeviceInfo;
import app.asset.codec.IntPair;
import app.config.xml.SplashConfig;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.messaging.toast.DensityUtils;
import app.messaging.toast.ViewUtils;
import app.startup2.AdSdkManager;
import app.ui.store.ViewLayoutHelper;
import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.VideoNativeAdView;

public class AdContainerView extends AdBaseView {


    /**
     * Either a code-built FrameLayout or the inflated layout, depending on the ad type seen in
     * setupViews.
     */
    public ViewGroup containerView;//容器布局
    public ImageView skipButton, closeIcon;//跳过按钮，关闭按钮
    public RatioFrameLayout mediaView;//广告图片视图
    public RelativeLayout rootLayout;//容器布局
    /**
     * Set from the ad type in setupViews; the fallback branch of isAdReady overwrites it with
     * another decoded constant.
     */
    public String layoutType;

    /**
     * Tag passed to AppLogger for this view's debug and error output.
     */
    public String logTag = StringDecoder2.decodeString(new byte[]{}, 97);


    public AdContainerView(@NonNull Context context, VideoNativeAdView message) {
        super(context, message);
    }

    @Override
    public void setupViews() {
        FrameLayout.LayoutParams params;
        layoutType = adInfo.getAdType();
        // The code-built branch creates no root, close or skip views, so those fields stay null
        // here and bindClickListeners skips them.
        if (TextUtils.equals(layoutType, StringDecoder.decodeString(new byte[]{}, 168))) {
            containerView = new FrameLayout(getContext());
            containerView.setBackgroundColor(Color.WHITE);
            mediaView = new RatioFrameLayout(getContext());
            containerView.addView(mediaView);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with a null parent, so the layout's own root params are not applied until
            // addView below.
            containerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.wd, null);
            rootLayout = containerView.findViewById(R.id.hyo);
            mediaView = containerView.findViewById(R.id.i1y);
            closeIcon = containerView.findViewById(R.id.w90);
            skipButton = containerView.findViewById(R.id.yb9);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The binder wraps the whole container and is stored in the inherited builder field, with
        // the media frame's id registered as its title id.
        AdViewBinder.Builder binder = new AdViewBinder.Builder(containerView);
        binder.setTitleId(R.id.i1y);
        builder = binder;
        // Must run after the views are looked up, since it only attaches listeners to views that
        // are non-null.
        bindClickListeners();

        // In the code-built branch rootLayout is still null at this point and is added as such.
        childViews.add(rootLayout);
        childViews.add(mediaView);
        // Both branches create the same wrap-content params; centering is applied once here.
        params.gravity = Gravity.CENTER;
        addView(containerView, params);  // 将容器布局添加到指定容器中
    }

    @Override
    public String getAdType() {
        // Read live from adInfo rather than from layoutType, which isAdReady may have replaced.
        return adInfo.getAdType();
    }


    /**
     * Close and skip lead to the same close() call, so either button dismisses the ad.
     */
    public final void bindClickListeners() {
        if (null != closeIcon) {
            closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if (null != skipButton) {
            skipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        // 拦截点击，不做处理
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public boolean isAdReady() {
        // The first value serves as the horizontal screen extent and the second is compared with
        // vertical positions.
        IntPair intPair = DeviceInfo.getScreenSize(AdManager2.getInstance().getApplication());
        int W, H, y, x;
        // These parses sit outside the try block, so a missing or non-numeric extra throws
        // NumberFormatException to the caller instead of returning false.
        W = Integer.parseInt(adInfo.getExtra(StringDecoder2.decodeString(new byte[]{}, 197)));
        H = Integer.parseInt(adInfo.getExtra(StringDecoder.decodeString(new byte[]{}, 175)));
        x = Integer.parseInt(adInfo.getExtra(StringDecoder2.decodeString(new byte[]{}, 93)));
        y = Integer.parseInt(adInfo.getExtra(StringDecoder.decodeString(new byte[]{}, 83)));

        FrameLayout.LayoutParams params;

        // Two open types keep wrap-content in both directions; any other open type gets full
        // width.
        if (adInfo.getOpenType().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 116)) || adInfo.getOpenType().equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 128)))
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AppLogger.debug(logTag, StringDecoder2.decodeString(new byte[]{}, 4) + adInfo.describe());
        try {

            // Left empty when the ad has no layout name, so none of the style comparisons below
            // match.
            String adStyle = "";
            if (!TextUtils.isEmpty(adInfo.getLayoutName()))
                adStyle = adInfo.getLayoutName().toLowerCase();//类型转小写
            // The 10dp space is used only as padding for the framed styles further down.
            if (layoutType.equals(StringDecoder.decodeString(new byte[]{}, 100))) {
                int space = DensityUtils.dpToPx(getContext(), 10);

                AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 102), StringDecoder2.decodeString(new byte[]{}, 104) + adInfo.getOpenType());
                // These open types get a centered, wrap-height view; others get a parsed
                // background color and full height.
                if (adInfo.getOpenType().equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 24)) || adInfo.getOpenType().equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 64))) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 48)));
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // Makes the root square on the screen's first dimension, e.g. 1080 gives 1080 by
                // 1080.
                if (TextUtils.equals(adStyle, StringDecoder2.decodeString(new byte[]{}, 225))) {
                    ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
                    layoutParams.height = layoutParams.width = intPair.getFirst();
                    rootLayout.setLayoutParams(layoutParams);
                }
                String adData = adInfo.describe();
                int direction = AdSdkManager.getInstance().getActivity().getResources().getConfiguration().orientation;
                // Only in landscape and only when the ad description contains a given marker:
                // width is three quarters of the first dimension and height three quarters of
                // that, e.g. 2400 gives 1800 by 1350 with integer division.
                if (TextUtils.equals(adStyle, StringDecoder2.decodeString(new byte[]{}, 126)) && adData.contains(StringDecoder.decodeString(new byte[]{}, 182)) && direction == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
                    layoutParams.width = intPair.getFirst() * 3 / 4;
                    layoutParams.height = layoutParams.width * 3 / 4;
                    rootLayout.setLayoutParams(layoutParams);
                }
                // Framed styles get padding and a background; layout mode 0 shows the skip button,
                // any other mode shows another view plus the close icon.
                if (TextUtils.equals(adStyle, StringDecoder.decodeString(new byte[]{}, 120)) || TextUtils.equals(adStyle, StringDecoder2.decodeString(new byte[]{}, 227)) || TextUtils.equals(adStyle, StringDecoder.decodeString(new byte[]{}, 121))) {
                    rootLayout.setPadding(space, space, space, space);
                    rootLayout.setBackgroundResource(R.drawable.kul);
                    if (SplashConfig.getInstance().getLayoutMode() == 0) {
                        skipButton.setVisibility(VISIBLE);
                    } else {
                        containerView.findViewById(R.id.tzc).setVisibility(VISIBLE);
                        closeIcon.setVisibility(VISIBLE);
                    }
                }
            } else if (layoutType.equals(StringDecoder2.decodeString(new byte[]{}, 119))) {
                // Replaces the params chosen by open type, so this type is always full width, wrap
                // height and centered.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else {
                layoutType = StringDecoder.decodeString(new byte[]{}, 187);
                // When the ad runs past the bottom, W becomes the space left below y and x
                // recenters it, e.g. second 1920, y 1500, first 1080 gives W 420 and x 330; H is
                // unchanged.
                if (y + H > intPair.getSecond()) {
                    W = intPair.getSecond() - y;
                    x = (intPair.getFirst() - W) / 2;
                } else if (y > intPair.getSecond()) {
                    adInfo.reportError(StringDecoder2.decodeString(new byte[]{}, 9),
                            StringDecoder.decodeString(new byte[]{}, 223), "", "");
                    return false;
                }

                if (TextUtils.equals(adStyle, StringDecoder2.decodeString(new byte[]{}, 129))) {
                    // Enforces a 240dp minimum width for this style and makes it square.
                    if (W < DensityUtils.dpToPx(AdSdkManager.getInstance().getContext(), 240.0f)) {
                        W = DensityUtils.dpToPx(AdSdkManager.getInstance().getContext(), 240.0f);
                        H = W;
                    }
                }
                // No gravity is set on these params, so the margins position the view from the
                // top-left.
                params.width = W;
                params.height = H;
                params.topMargin = y;
                params.leftMargin = x;

                if (TextUtils.equals(adStyle, StringDecoder.decodeString(new byte[]{}, 255))) {
                    // The cast holds because setupViews added the container with FrameLayout
                    // params; the height becomes 90% of W on both, e.g. W 600 gives 540.
                    FrameLayout.LayoutParams left = (FrameLayout.LayoutParams) containerView.getLayoutParams();
                    params.height = left.height = (int) (W * 0.9);
                    containerView.setLayoutParams(left);
                }
                // Stores the adjusted geometry back on the ad so later readers see the clamped
                // values.
                adInfo.putExtra(StringDecoder2.decodeString(new byte[]{}, 123), W + "");
                adInfo.putExtra(StringDecoder.decodeString(new byte[]{}, 178), H + "");
                adInfo.putExtra(StringDecoder.decodeString(new byte[]{}, 126), x + "");
                adInfo.putExtra(StringDecoder2.decodeString(new byte[]{}, 116), y + "");
                // These styles get a thinner 5dp frame and always show the skip button.
                if (TextUtils.equals(adStyle, StringDecoder2.decodeString(new byte[]{}, 138)) || TextUtils.equals(adStyle, StringDecoder2.decodeString(new byte[]{}, 206))) {
                    int space = DensityUtils.dpToPx(getContext(), 5);
                    rootLayout.setPadding(space, space, space, space);
                    rootLayout.setBackgroundResource(R.drawable.kul);
                    skipButton.setVisibility(VISIBLE);
                }
                ViewGroup.LayoutParams p = mediaView.getLayoutParams();
                // Width is full in both orientations; landscape additionally forces a 1.0 ratio
                // and orientation 0 on the ratio frame.
                if (!ViewUtils.isPortrait(AdSdkManager.getInstance().getActivity())) {//横屏特殊处理
                    p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.setRatio(1.0f);
                    mediaView.setScreenOrientation(0);
                } else
                    p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mediaView.setLayoutParams(p);
            }
            // The computed params size and position this whole view, not the container inside it.
            setLayoutParams(params);
            return true;
        } catch (Exception e) {
            adInfo.reportError(StringDecoder2.decodeString(new byte[]{}, 164),
                    StringDecoder.decodeString(new byte[]{}, 144), "", "");
            AppLogger.debugError(logTag, StringDecoder.decodeString(new byte[]{}, 183) + adInfo.describe() + StringDecoder.decodeString(new byte[]{}, 164), e);
            return false;
        }
    }

    /**
     * 设置图片视图的参数
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds another ImageView, so repeated calls stack images in the media frame;
        // FIT_CENTER keeps the bitmap's aspect inside it.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mediaView.addView(imageView, params);
    }

    /**
     * Overrides the base hook with no action, so clicks on the ad body trigger nothing here.
     */
    @Override
    public void onClick() {

    }

    @Override
    public void setMediaViewParams(View mediaView1) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // 将媒体视图添加到mediaView中
        mediaView.addView(mediaView1, params);
        // Called after attaching, so the media view is already in the hierarchy when handed to
        // ViewLayoutHelper.
        ViewLayoutHelper.waitForLayout(mediaView1);
    }

}
