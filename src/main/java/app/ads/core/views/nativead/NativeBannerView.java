/*
 * Renders a native ad as a banner box at a configured screen position, built from one of seven
 * inflated layouts. setupViews picks the layout from the ad's style index, inflates it, fills the
 * icon, title, subtitle and call-to-action text, and registers the child view ids with an
 * AdViewBinder builder. isAdReady then reads the width and margins from the ad's extras, clamps
 * them to the screen captured in setupViews, resizes the children for the chosen layout, and
 * writes the final geometry back. The base class later supplies either a bitmap
 * (setImageViewParams) or a media view (setMediaViewParams), and both layer the main image through
 * setupMediaContent. sendEvent reveals the close button, and close recycles the cached bitmap.
 */
package app.ads.core.views.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.widget.RatioFrameLayout;
import com.yh.wdxxqs.mi.R;

import image.loader.ImageLoader;
import app.asset.codec.AppLogger;
import ad.manager.ActivityHost;
import ad.manager.AdInfo;
import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.VideoNativeAdView;
import app.ad.view.AdBaseView;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 自渲染原生样式广告
 */
public class NativeBannerView extends AdBaseView {
    public ViewGroup rootView;
    public ImageView clickView;
    public ImageView iconView;
    public RatioFrameLayout mediaView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView descriptionView;
    public LinearLayout logoContainer;
    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the main image delivered by the
     * loader callback; close recycles whichever it holds.
     */
    public Bitmap cachedBitmap;
    /**
     * Holds the loaded icon bitmap; the icon callback sets and reads it through the static
     * accessors.
     */
    public Bitmap bitmap;
    /**
     * Screen size in pixels, captured in setupViews; isAdReady clamps the ad box against it, so
     * both are zero if isAdReady runs first.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Style index after chooseLayout, always 0 to 6, which isAdReady branches on; layoutResId is
     * the layout inflated for it.
     */
    public int layoutType;
    public int layoutResId;

    public NativeBannerView(@NonNull Context context, @NonNull VideoNativeAdView ad) {
        super(context, ad);
    }

    @Override
    public void setupViews() {
        // chooseLayout must run before inflation because it sets layoutResId.
        chooseLayout();
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 175));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Inflated without a parent and attached only at the end of this method, centered with
        // match-parent params.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        clickView = rootView.findViewById(R.id.w90);
        mediaView = rootView.findViewById(R.id.i1y);
        subtitleView = rootView.findViewById(R.id.gim);
        descriptionView = rootView.findViewById(R.id.ogj);
        iconView = rootView.findViewById(R.id.uze);
        titleView = rootView.findViewById(R.id.title_text);
        logoContainer = rootView.findViewById(R.id.a_a);
        View adChoicesContainer = rootView.findViewById(R.id.hyo);

        // The builder is stored in the base class's builder field; the ids registered below tell
        // the binder which child views hold which ad assets, and views found as null register no
        // id.
        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootView);
        builder.setTitleId(R.id.i1y);
        builder.setBodyId(R.id.a_a);
        this.builder = builder;

        if (iconView != null) {
            builder.setIconId(iconView.getId());
        }
        mediaView.setScreenOrientation(1);

        // These views go into the base class's childViews list; descriptionView is added later
        // only when the layout has one.
        childViews.add(adChoicesContainer);
        childViews.add(mediaView);


        // 添加 icon
        if (iconView != null && !TextUtils.isEmpty(nativeAd.getIconUrl())) {
            // The icon loads asynchronously; the callback logs and stops if adInfo is null,
            // otherwise it stores the bitmap in the bitmap field and shows it in iconView.
            loadImage(nativeAd.getIconUrl(), new ImageLoader.ImageCallback() {
                @Override
                public void onLoaded(String url, Bitmap bmp) {
                    if (getControllerTertiary(NativeBannerView.this) == null) {
                        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 25),
                                StringDecoder2.decode(new byte[]{}, 208));
                        return;
                    }
                    setPendingBitmap(NativeBannerView.this, bmp);
                    getIconView(NativeBannerView.this).setImageBitmap(getPendingBitmap(NativeBannerView.this));
                }

                @Override
                public void onError(String url, String error) {
                }
            });
        }

        // 添加 标题
        String title = !TextUtils.isEmpty(nativeAd.getTitle()) ?
                nativeAd.getTitle() : StringDecoder2.decode(new byte[]{}, 195);
        // A missing subtitle becomes an empty string, while a missing title or body falls back to
        // fixed text from the string decoders.
        String subTitleText = !TextUtils.isEmpty(nativeAd.getSubtitle()) ?
                nativeAd.getSubtitle() : "";
        String descriptionText = !TextUtils.isEmpty(nativeAd.getBody()) ?
                nativeAd.getBody() : StringDecoder.decode(new byte[]{}, 76);

        if (titleView != null) {
            titleView.setText(title);
            builder.setTitleTextId(titleView.getId());
        }
        // The subtitle falls back to the title, so with no subtitle the subtitle view repeats the
        // title; the view is made visible only in this branch.
        if (!TextUtils.isEmpty(subTitleText) || !TextUtils.isEmpty(title)) {
            if (TextUtils.isEmpty(subTitleText)) subTitleText = title;
            if (subtitleView != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subTitleText);
                builder.setSubtitleId(subtitleView.getId());
            }
        }

        // The description view acts as the call-to-action button: it joins childViews, is
        // registered as the call-to-action id, and gets the download listener in
        // bindClickListeners.
        if (descriptionView != null) {
            childViews.add(descriptionView);
            descriptionView.setText(descriptionText);
            builder.setCallToActionId(R.id.ogj);
        }

        // The close button stays hidden until sendEvent shows it.
        clickView.setVisibility(INVISIBLE);
        bindClickListeners();

        FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layParams.gravity = Gravity.CENTER;
        addView(rootView, layParams);
    }

    /**
     * Setting a listener on the whole view makes it clickable, so taps on its empty areas are
     * consumed here and don't reach views beneath; only clickView closes the ad.
     */
    public final void bindClickListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        clickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        if (descriptionView != null) {
            setDownloadListener(descriptionView);
        }
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, 229);
    }

    @Override
    public void close() {
        AppLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 97),
                StringDecoder.decode(new byte[]{}, 189) + adInfo.getPlacementId());
        // super.close runs first, then the cached bitmap is recycled and cleared; the null and
        // isRecycled checks make a repeated call skip recycling.
        super.close();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * 设置媒体（图文/视频）
     */
    public final void setupMediaContent(RatioFrameLayout parent, Bitmap bmp) {
        // With a bitmap, the image is cropped to fill the parent and the overlay drawable is
        // stretched above it, since a FrameLayout draws later children on top of earlier ones.
        if (bmp != null) {
            bmp.getWidth();
            bmp.getHeight();
            ImageView imageView = createImageView(getContext(), bmp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            parent.addView(imageView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView bkImage = new ImageView(getContext());
            bkImage.setScaleType(ImageView.ScaleType.FIT_XY);
            bkImage.setImageResource(R.drawable.xkr);
            parent.addView(bkImage,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, the image view and overlay are added at once and the loaded bitmap
            // is set into the lower view later, so the overlay stays on top no matter when loading
            // finishes.
            String mainImageUrl = getImageUrl();
            if (!TextUtils.isEmpty(mainImageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                parent.addView(imageView, params);
                ImageView bkImage = new ImageView(getContext());
                bkImage.setScaleType(ImageView.ScaleType.FIT_XY);
                bkImage.setImageResource(R.drawable.xkr);
                parent.addView(bkImage,
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(mainImageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bmp) {
                        if (getControllerSecondary(NativeBannerView.this) == null) {
                            AppLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 179),
                                    StringDecoder2.decode(new byte[]{}, 177));
                            return;
                        }
                        // A null bitmap, a load error or a missing URL all leave the image empty
                        // and paint the parent with a fixed color instead.
                        if (bmp == null) {
                            AppLogger.debug(StringDecoder2.decode(new byte[]{}, 81),
                                    StringDecoder2.decode(new byte[]{}, 154));
                            parent.setBackgroundColor(
                                    Color.parseColor(StringDecoder.decode(new byte[]{}, 38)));
                            return;
                        }
                        AppLogger.debug(StringDecoder.decode(new byte[]{}, 223),
                                StringDecoder.decode(new byte[]{}, 107));
                        // The loaded bitmap is kept in cachedBitmap so that close recycles it.
                        setCachedBitmap(NativeBannerView.this, bmp);
                        imageView.setImageBitmap(getCachedBitmap(NativeBannerView.this));
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (getController(NativeBannerView.this) == null) {
                            AppLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 8),
                                    StringDecoder2.decode(new byte[]{}, 60));
                            return;
                        }
                        AppLogger.debug(StringDecoder2.decode(new byte[]{}, 151),
                                StringDecoder2.decode(new byte[]{}, 47) + error);
                        parent.setBackgroundColor(
                                Color.parseColor(StringDecoder2.decode(new byte[]{}, 205)));
                    }
                });
            } else {
                parent.setBackgroundColor(
                        Color.parseColor(StringDecoder.decode(new byte[]{}, 20)));
            }
        }
        AppLogger.debug(StringDecoder2.decode(new byte[]{}, 241),
                StringDecoder.decode(new byte[]{}, 236));
    }


    /**
     * Maps the style index to a layout; any other index, such as -1 or 7, falls back to layout 0
     * and resets layoutType, so later branches only ever see 0 to 6.
     */
    public final void chooseLayout() {
        layoutType = adInfo.getStyleIndex();
        switch (layoutType) {
            case 0:
                layoutResId = R.layout.kn1;
                break;
            case 1:
                layoutResId = R.layout.wgf;
                break;
            case 2:
                layoutResId = R.layout.ef_;
                break;
            case 3:
                layoutResId = R.layout.wof;
                break;
            case 4:
                layoutResId = R.layout.yb9;
                break;
            case 5:
                layoutResId = R.layout.utv;
                break;
            case 6:
                layoutResId = R.layout.tl8;
                break;
            default:
                layoutType = 0;
                layoutResId = R.layout.kn1;
                break;
        }
    }

    public int adWidth;
    public int adHeight;
    public int leftMargin;
    public int topMargin;

    @Override
    public boolean isAdReady() {
        // A missing or non-numeric extra makes parseInt throw; that and any other exception lands
        // in the catch, which reports an error and returns false.
        try {
            AppLogger.debug(StringDecoder2.decode(new byte[]{}, 145),
                    StringDecoder.decode(new byte[]{}, 242) + adInfo.getPlacementId());
            adWidth = Integer.parseInt(adInfo.getExtra(StringDecoder2.decode(new byte[]{}, 212)));
            leftMargin = Integer.parseInt(adInfo.getExtra(StringDecoder.decode(new byte[]{}, 185)));
            topMargin = Integer.parseInt(adInfo.getExtra(StringDecoder2.decode(new byte[]{}, 52)));
            // The box is square, so if its bottom would pass the screen, the width shrinks to fit
            // and the box is recentered horizontally; for a 1080x1920 screen, width 900 and top
            // 1200, 2100 > 1920 gives width 720 and left (1080-720)/2 = 180.
            if (adWidth + topMargin > screenHeight) {
                adWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - adWidth) / 2;
            } else if (topMargin > screenHeight) {
                // This branch reports an error, clears loading and returns false without applying
                // any layout params.
                adInfo.reportError(StringDecoder2.decode(new byte[]{}, 232),
                        StringDecoder.decode(new byte[]{}, 244), "", "");
                loading = false;
                return false;
            }
            adHeight = adWidth;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
            params.topMargin = topMargin;
            params.leftMargin = leftMargin;
            // Layouts 4 to 6 resize the description view and derive all text sizes from its final
            // height.
            if (layoutType > 3 && layoutType < 7) {
                ViewGroup.LayoutParams descParams = descriptionView.getLayoutParams();
                int descWidth = descParams.width;
                int descHeight = descParams.height;
                // Layout 5 caps the description height at a sixth of the ad height and keeps its
                // width.
                if (layoutType == 5) {
                    descHeight = adHeight / 6;
                } else if (layoutType == 6) {
                    try{
                        // Layout 6 also pushes the media down by a twentieth of the ad height; if
                        // the media's params aren't RelativeLayout params, the cast fails, the
                        // trace is printed and sizing continues.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
                        lp.topMargin = adHeight / 20;
                        mediaView.setLayoutParams(lp);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The button is 3/7 of the ad width and 4/9 of that high; with integer
                    // division, adWidth 720 gives 308 by 136.
                    int descWidth2 = adWidth * 3 / 7;
                    int descHeight2 = descWidth2 * 4 / 9;


                    descHeight = descHeight2;
                    descWidth = descWidth2;

                } else if (layoutType == 4) {
                    int descWidth2 = adWidth * 3 / 7;
                    int descHeight2 = descWidth2 * 4 / 9;
                    descHeight = descHeight2;
                    descWidth = descWidth2;
                }
                // 高度取较小的一个
                if (descParams.height > descHeight) {
                    descParams.height = descHeight;
                }
                descParams.width = descWidth;
                // Two fifths of the final height in pixels, with integer division, converted to dp
                // by density: height 136 at density 3 gives 54 / 3 = 18. setTextSize without a
                // unit takes sp; the description is capped at 18, the subtitle is not, and the
                // title is 5 larger.
                float sizeDP2 = descParams.height * 2 / 5;
                float sizeDPf2 = sizeDP2 / getResources().getDisplayMetrics().density;
                descriptionView.setTextSize(sizeDPf2 > 18 ? 18 : sizeDPf2);
                descriptionView.setLayoutParams(descParams);
                subtitleView.setTextSize(sizeDPf2);

                TextView title_text = rootView.findViewById(R.id.title_text);
                if(title_text != null){
                    title_text.setTextSize(sizeDPf2 + 5);
                }

            } else if (layoutType != 1) {
                if (layoutType == 2) {
                    // 样式 2 保持默认尺寸
                } else if (layoutType == 3) {
                    // Layout 3 is a 4:3 box whose height is also written to adHeight so the extras
                    // report it; width 720 gives 540. Text sizes are pixel fractions of the width
                    // computed in integer arithmetic first, so the title is 40px at width 720.
                    params.height = (adHeight = params.width * 3 / 4);
                    // 标题大小
                    if (titleView != null) {
                        float sizeDP = 40 * adWidth / 720;
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX
                                , sizeDP);
                    }
                    // 描述大小
                    if (subtitleView != null) {
                        float sizeDP = 33 * adWidth / 720;
                        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                sizeDP);
                    }
                    // 下载按钮大小
                    if (descriptionView != null) {
                        // The button is half the ad width and 110/598 of it high: 720 gives 360 by
                        // 132; its text is 40% of that height in dp, about 132.4 / 3 * 0.4 =
                        // 17.7sp at density 3.
                        ViewGroup.LayoutParams lp = descriptionView.getLayoutParams();
                        lp.width = adWidth / 2;
                        lp.height = adWidth * 110 / 598;
                        float sizeDP2 = adWidth * 110.0F / 598.0F;
                        float sizeDPf2 = sizeDP2 / getResources().getDisplayMetrics().density;
                        descriptionView.setTextSize((sizeDPf2 * 4) / 10);
                        descriptionView.setLayoutParams(lp);
                    }
                    ImageView lock_view = rootView.findViewById(R.id.i_k);
                    // Glide loads the animated border drawable into the i_k view, which the layout
                    // must contain or the target is null.
                    Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(lock_view);
                } else {
                    // 标题大小
                    if (titleView != null) {
                        float sizeDP = adWidth * 30 / 720;
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeDP);
                    }
                    // 描述大小
                    if (subtitleView != null) {
                        float sizeDP = adWidth * 33 / 720;
                        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeDP);
                    }
                    // icon大小
                    if (iconView != null) {
                        ViewGroup.LayoutParams lp = iconView.getLayoutParams();
                        lp.height = lp.width = adWidth * 18 * 3 / 720;
                        iconView.setLayoutParams(lp);
                    }
                    // 下载按钮大小
                    if (descriptionView != null) {
                        ViewGroup.LayoutParams lp = descriptionView.getLayoutParams();
                        lp.width = adWidth / 2;
                        lp.height = adWidth * 110 / 598;
                        float sizeDP2 = adWidth * 110.0F / 598.0F;
                        float sizeDPf2 = sizeDP2 / getResources().getDisplayMetrics().density;
                        descriptionView.setTextSize((sizeDPf2 * 4) / 10);
                        descriptionView.setLayoutParams(lp);
                    }
                    ImageView lock_view = rootView.findViewById(R.id.i_k);
                    Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(lock_view);
                }
            } else {
                // Layout 1 fills the parent with no margins, records the screen size as the ad
                // size, and sets the media to 16:9.
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                params.leftMargin = 0;
                adWidth = screenWidth;
                adHeight = screenHeight;
                leftMargin = 0;
                topMargin = 0;
                mediaView.setRatio(16.0f / 9);
            }
            // Applies the box to this view and then writes the final width, height and margins
            // into the ad's extras as strings.
            setLayoutParams(params);
            adInfo.putExtra(StringDecoder.decode(new byte[]{}, 175), "" + adWidth);
            adInfo.putExtra(StringDecoder2.decode(new byte[]{}, 22), "" + adHeight);
            adInfo.putExtra(StringDecoder2.decode(new byte[]{}, 36), "" + leftMargin);
            adInfo.putExtra(StringDecoder.decode(new byte[]{}, 70), "" + topMargin);
            return true;
        } catch (Exception e) {
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 204),
                    StringDecoder2.decode(new byte[]{}, 208), "", "");
            AppLogger.debugError(StringDecoder2.decode(new byte[]{}, 24),
                    StringDecoder2.decode(new byte[]{}, 161) + adInfo.getPlacementId()
                            + StringDecoder.decode(new byte[]{}, 144), e);
            return false;
        }
    }

    @Override
    public void sendEvent(ActivityHost host, String reason) {
        super.sendEvent(host, reason);
        // After the base event, the close button appears after getLoadTimeout milliseconds on a
        // Handler bound to the calling thread's looper; zero or a negative value shows it at once.
        int loadTimeout = getLoadTimeout(adInfo);
        if (loadTimeout > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickView.setVisibility(VISIBLE);

                }
            }, loadTimeout);
        } else {
            clickView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        image.setId(R.id.jzx);
        int bitW = bitmap.getWidth();
        int bitH = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Bitmaps at least 150px on both sides fill the media area and scale to fit; if either
        // side is smaller, the image keeps its own pixel size, centered, so a 100x200 bitmap is
        // shown at 100x200.
        if (bitW >= 150 && bitH >= 150) {
        } else {
            params.width = bitW;
            params.height = bitH;
        }
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 91),
                StringDecoder2.decode(new byte[]{}, 47) + layoutType
                        + StringDecoder2.decode(new byte[]{}, 155) + mediaView.getRatio());
        // A mutable RGB_565 copy becomes the cropped background layer through setupMediaContent,
        // and the original is shown on top because its view is added afterwards; close recycles
        // this copy.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupMediaContent(mediaView, cachedBitmap);
        mediaView.addView(image, params);
        setGGLogo(logoContainer);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // nativeAd.getBitmap may be null, in which case setupMediaContent loads the main image URL
        // instead; the given view is added afterwards so it draws above, full width, wrapped
        // height and centered.
        setupMediaContent(this.mediaView, nativeAd.getBitmap());
        this.mediaView.addView(mediaView, params);
        setGGLogo(logoContainer);
    }





    /**
     * Static accessors let the anonymous callbacks reach instance fields; getController,
     * getControllerSecondary and getControllerTertiary all return the same adInfo.
     */
    public static Bitmap getPendingBitmap(NativeBannerView x) {
        return x.bitmap;
    }

    public static Bitmap getCachedBitmap(NativeBannerView x) {
        return x.cachedBitmap;
    }

    public static Bitmap setCachedBitmap(NativeBannerView x, Bitmap bitmap) {
        return x.cachedBitmap = bitmap;
    }

    public static AdInfo getController(NativeBannerView x) {
        return x.adInfo;
    }

    public static AdInfo getControllerSecondary(NativeBannerView x) {
        return x.adInfo;
    }


    public static AdInfo getControllerTertiary(NativeBannerView x) {
        return x.adInfo;
    }


    public static ImageView getIconView(NativeBannerView x) {
        return x.iconView;
    }

    public static Bitmap setPendingBitmap(NativeBannerView x, Bitmap bitmap) {
        return x.bitmap = bitmap;
    }




    public static ImageView getClickView(NativeBannerView x) {
        return x.clickView;
    }
}
