/*
 * Builds a full-screen splash ad from a native ad. setupViews inflates one of two layouts, chosen
 * by the SplashConfig layout mode. It maps the title, body, media, logo and call-to-action ids
 * into an AdViewBinder, registers clickable child views, fills in the ad's text and attaches the
 * result to this view. A 4-second CountDownTimer is started by sendEvent, updates the skip label
 * on each tick and closes the ad when it finishes; close cancels it first. Media goes into
 * mediaContainer through setImageViewParams for a bitmap, or setMediaViewParams for a video view
 * with a cover image. setupViews assigns skipView, mediaContainer, logoLayout and countDownTimer,
 * so it has to run before the methods that use them.
 */
package app.ads.nativead;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.widget.RatioFrameLayout;
import com.widget.RippleButtonLayout;
import com.yh.wdxxqs.mi.R;

import ad.manager.AdInfo;
import ad.manager.ActivityHost;
import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.VideoNativeAdView;
import app.ad.view.AdBaseView;
import app.config.xml.SplashConfig;
import image.loader.ImageLoader;
import app.asset.codec.AppLogger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.TextDecoder;

public class SplashAdView extends AdBaseView {
    /**
     * Root inflated in setupViews. Every findViewById lookup goes through it, and it is added to
     * this view with match-parent size only at the end of setupViews.
     */
    public ViewGroup contentView;
    public TextView skipView;
    /**
     * Created in setupViews but not started there; sendEvent starts it and close cancels it.
     */
    public CountDownTimer countDownTimer;

    /**
     * Horizontal row given id a_a so that the binder's logo id resolves to it. It is attached to
     * mediaContainer, bottom-right, only once a bitmap or media view arrives.
     */
    public LinearLayout logoLayout;
    public RatioFrameLayout mediaContainer;

    public SplashAdView(Context context, VideoNativeAdView nativeAd) {
        super(context, nativeAd);
    }

    /**
     * Called near the end of setupViews, after skipView has been looked up. Tapping the skip label
     * closes the ad at once, and the button inside customView is handed to setDownloadListener.
     */
    private void setListener(RippleButtonLayout customView) {

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        setDownloadListener(customView.getButtonView());
    }

    // Shows the host app's name, version and icon.
    public final void loadAppInfo() {
        TextView appname = contentView.findViewById(R.id.app_name);
        TextView version = contentView.findViewById(R.id.app_version);

        ImageView appicon = contentView.findViewById(R.id.app_icon);
        // If the package lookup throws NameNotFoundException, the stack trace is only printed and
        // the three views keep whatever their layout set.
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo packinfo = pm.getPackageInfo(getContext().getPackageName(), 0);

            appname.setText(packinfo.applicationInfo.loadLabel(pm));
            version.setText(packinfo.versionName);
            appicon.setImageDrawable(packinfo.applicationInfo.loadIcon(pm));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupViews() {
        // Mode 0 picks layout azy and passes 0 to setScreenOrientation further down; any other
        // value picks layout sws and passes 1.
        int type = SplashConfig.getInstance().getLayoutMode();
        if (type == 0) {
            contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.azy, null);
        } else {
            contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.sws, null);
        }

        TextView textTitle = contentView.findViewById(R.id.title_text);
        skipView = contentView.findViewById(R.id.w90);
        mediaContainer = contentView.findViewById(R.id.i1y);
        TextView textDesc = contentView.findViewById(R.id.gim);
        RippleButtonLayout customView = contentView.findViewById(R.id.kc2);
        // The inner button is re-identified as ogj so that the binder's call-to-action id finds it
        // inside contentView.
        customView.getButtonView().setId(R.id.ogj);
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.a_a);

        // Each id set here must exist in both layouts or match an id assigned above. The finished
        // builder is stored in the inherited builder field.
        AdViewBinder.Builder binder = new AdViewBinder.Builder(contentView);
        binder.setCallToActionId(R.id.ogj);
        binder.setTitleId(R.id.title_text);
        binder.setBodyId(R.id.gim);
        binder.setMediaId(R.id.i1y);
        binder.setLogoId(R.id.a_a);

        builder = binder;

        if (type == 0) {
            mediaContainer.setScreenOrientation(0);
        } else {
            mediaContainer.setScreenOrientation(1);
        }

        // Runs 4000 ms in total and ticks every 100 ms. With 2950 ms left, seconds is 2 and the
        // label shows 3; with 3950 ms left, seconds is 3 and the label shows 4. A tick at exactly
        // 4000 ms gives seconds 4 and leaves the label untouched.
        countDownTimer = new CountDownTimer(4000, 100) {

            @Override
            public void onFinish() {
                close();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                if (getSkipView(SplashAdView.this) != null && seconds < 4) {
                    getSkipView(SplashAdView.this).setVisibility(View.VISIBLE);
                    getSkipView(SplashAdView.this).setText(StringDecoder.decodeString(new byte[]{}, 148) + (seconds + 1) + TextDecoder.decodeString(new byte[]{}, 28));
                }
            }
        };


        // The cast assumes the hyo view sits in a FrameLayout; any other parent type throws
        // ClassCastException. This view is the first entry added to childViews.
        View internalView = contentView.findViewById(R.id.hyo);
        internalView.setBackgroundColor(Color.WHITE);
        internalView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) internalView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        internalView.setLayoutParams(layoutParams);

        childViews.add(internalView);

        // Without a native ad the method stops here. contentView is then never added to this view,
        // and neither app info nor listeners are set.
        if (nativeAd == null) return;

        if (customView != null) {
            customView.setButtonColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 226)));
            customView.setRipplesColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 73)));
        }

        // Missing values are replaced: the body with an empty string, and the title and button
        // text with decoded defaults.
        String remark = !TextUtils.isEmpty(nativeAd.getBody()) ? nativeAd.getBody() : "";
        String mTitle = !TextUtils.isEmpty(nativeAd.getTitle()) ? nativeAd.getTitle()
                : StringDecoder.decodeString(new byte[]{}, 216);
        String btnText = !TextUtils.isEmpty(nativeAd.getCallToAction()) ? nativeAd.getCallToAction()
                : StringDecoder.decodeString(new byte[]{}, 63);

        if (textTitle != null && !TextUtils.isEmpty(mTitle))
            textTitle.setText(mTitle);

        // The description shows the body when present, otherwise the title. For example, an empty
        // body with title "Game" shows "Game" in both views.
        if (!TextUtils.isEmpty(remark) || !TextUtils.isEmpty(mTitle)) {
            String desp = TextUtils.isEmpty(remark) ? mTitle : remark;
            textDesc.setVisibility(View.VISIBLE);
            textDesc.setText(desp);
        }

        // childViews now holds internalView, mediaContainer and customView, in that order.
        childViews.add(mediaContainer);
        childViews.add(customView);
        customView.getButtonView().setText(btnText);

        loadAppInfo();
        setListener(customView);
        AppLogger.debug(TextDecoder.decodeString(new byte[]{}, 144), TextDecoder.decodeString(new byte[]{}, 138));

        // contentView is attached last, after all of its children have been configured.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, params);
    }

    @Override
    public String getAdType() {
        return TextDecoder.decodeString(new byte[]{}, 97);
    }

    @Override
    public void close() {
        // Cancelling first stops any further tick or onFinish from touching the view after it has
        // closed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }

    /**
     * With a bitmap, it stacks the bitmap and the xkr cover drawable, both full-size, in the
     * container. Without one, it stacks an empty image view and the cover, then loads the image
     * from getImageUrl asynchronously. An empty URL adds nothing to the container.
     */
    public final void addCoverImage(final RatioFrameLayout ratioFrameLayout, final Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            ratioFrameLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView coverView = new ImageView(getContext());
            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
            coverView.setImageResource(R.drawable.xkr);
            ratioFrameLayout.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            final String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                final ImageView imageView = createImageView(getContext(), null);
                ratioFrameLayout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView coverView = new ImageView(getContext());
                coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                coverView.setImageResource(R.drawable.xkr);
                ratioFrameLayout.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(url, new ImageLoader.ImageCallback() {
                    @Override
                    public void onLoaded(String url, final Bitmap bitmap) {
                        // getAdHost returns adInfo. When adInfo is null, or the loaded bitmap is
                        // null, the image view is left empty.
                        if (getAdHost(SplashAdView.this) == null) {
                            AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 223),
                                    TextDecoder.decodeString(new byte[]{}, 214));
                            return;
                        }

                        if (bitmap == null) {
                            AppLogger.debug(TextDecoder.decodeString(new byte[]{}, 167), StringDecoder.decodeString(new byte[]{}, 109));
                            return;
                        }

                        AppLogger.debug(TextDecoder.decodeString(new byte[]{}, 32), StringDecoder.decodeString(new byte[]{}, 152));
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 203), StringDecoder.decodeString(new byte[]{}, 240) + error);
                    }
                });
            }
        }

        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 226), TextDecoder.decodeString(new byte[]{}, 60));
    }

    @Override
    public boolean isAdReady() {
        // Besides reporting readiness, this sets centered match-parent layout params on this view
        // each time it is called.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void sendEvent(ActivityHost host, String url) {
        // The countdown only begins after the base class has handled the event.
        super.sendEvent(host, url);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void setImageViewParams(android.graphics.Bitmap bmp) {
        // A null bitmap adds nothing to the container. If adId is not -1, a decoded key is stored
        // with an empty value; otherwise a FAILED event is logged with the ad's label. In both
        // cases loading is reset to false.
        if (bmp == null) {
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 22), TextDecoder.decodeString(new byte[]{}, 50));
            if (adInfo.getAdId() != -1) {
                adInfo.putAdValue(StringDecoder.decodeString(new byte[]{}, 253), "");
            } else {
                AdInfo.logEvent(adInfo.getAdValue(TextDecoder.decodeString(new byte[]{}, 201)), AdInfo.Event.FAILED, adInfo.getAdLabel());
            }
            loading = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bmp);
        imageView.setId(R.id.jzx);
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // Small images keep their own size instead of filling the container.
        if (width < 150.0f || height < 150.0f) {
            params.width = width;
            params.height = height;
        }

        // Only landscape images change the ratio: 1920x1080 gives about 1.78. Portrait and square
        // images keep the container's current ratio.
        if (width > height) {
            mediaContainer.setRatio(width * 1.0f / height);
        }
        mediaContainer.addView(imageView, params);
        FrameLayout.LayoutParams showLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(logoLayout, showLayoutParams);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Video always uses a 4:3 ratio of about 1.333. addCoverImage runs before mediaView is
        // added, so the video is stacked above the cover image.
        float ratio = 4 * 1.0f / 3;
        mediaContainer.setRatio(ratio);
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 209), TextDecoder.decodeString(new byte[]{}, 10) + ratio);
        addCoverImage(mediaContainer, null);
        mediaContainer.addView(mediaView, params);
        FrameLayout.LayoutParams showLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(logoLayout, showLayoutParams);
        setGGLogo(logoLayout);
    }

    /**
     * Static accessor called from the timer's anonymous class to reach skipView.
     */
    public static TextView getSkipView(SplashAdView view) {
        return view.skipView;
    }


    /**
     * Static accessor called from the image callback to check adInfo.
     */
    public static AdInfo getAdHost(SplashAdView view) {
        return view.adInfo;
    }
}
