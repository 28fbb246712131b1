/*
 * Renders a native ad as an interstitial. setupViews runs initTemplateLayout to choose and inflate
 * a layout from the ad's style number, then fills the title, description and button text, builds
 * the clickable-view list and the binder, and adds the inflated tree to this view.
 * adjustMediaLayout reads the screen size to fix the orientation and, in landscape, installs a
 * pre-draw listener that resizes the media area and its surrounding view over the first frames.
 * setImageViewParams and setMediaViewParams put an image or media view and a logo into the media
 * area, with addMediaImages adding a bitmap layer plus an overlay drawable. The content container
 * is hidden by adjustCloseView and shown after getLoadTimeout's delay, both from setupViews and
 * from sendEvent, and each of these also starts an animation.
 */
package app.ads.nativead;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ad.manager.ActivityHost;
import ad.manager.AdInfo;
import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.VideoNativeAdView;
import app.ad.view.AdBaseView;
import app.asset.codec.AppLogger;
import app.asset.codec.ResourceUtil2;
import app.messaging.toast.DensityUtils;
import image.loader.ImageLoader;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import com.widget.RatioFrameLayout;
import com.widget.RippleButtonLayout;
import com.yh.wdxxqs.mi.R;

import java.util.List;

/**
 * 原生广告
 */
public class InterstitialAdView extends AdBaseView {

    /**
     * Close button from the inflated template; bindClickListeners calls a method on it without a
     * null check, and adjustCloseView and onClick resize it for styles 19 to 23.
     */
    public View closeView;
    /**
     * Content container that adjustCloseView hides and the delayed runnable in setupViews or
     * sendEvent shows again; may be null when the template has no such view, which every use
     * checks.
     */
    public FrameLayout containerLayout;
    public TextView descriptionView;
    /**
     * Media area whose ratio is set by setImageViewParams, setMediaViewParams and addMediaImages,
     * and rewritten by the landscape pre-draw listener.
     */
    public RatioFrameLayout mediaLayout;
    /**
     * Button view; comes either straight from the template or from a ripple button layout, and is
     * the target of the pulsing animation.
     */
    public TextView buttonView;
    public TextView titleView;
    /**
     * View around the media area; registered as clickable, and its width is recomputed on each
     * landscape pre-draw pass.
     */
    public View animatedView;
    /**
     * Root of the inflated template, set by initTemplateLayout; every view lookup in this class
     * goes through it, so setupViews must run initTemplateLayout first.
     */
    public View inflatedView;

    public InterstitialAdView(@NonNull Context context, @NonNull VideoNativeAdView adView) {
        super(context, adView);
    }

    /**
     * Style number read from the ad info; unknown styles are rewritten to 3, so after
     * initTemplateLayout it is never 16, 17, 18, 0 or above 26.
     */
    public int templateType;
    /**
     * Layout chosen for templateType in initTemplateLayout.
     */
    public int layoutResId;
    /**
     * orientation is 0 for landscape and 1 for portrait, both set by adjustMediaLayout from the
     * display metrics; screenHeight is also the start value of the style-15 slide animation.
     */
    public int orientation, screenWidth, screenHeight;
    /**
     * Horizontal row that takes the body id and is placed at the bottom-right of the media area,
     * where setGGLogo fills it.
     */
    public LinearLayout logoLayout;
    /**
     * Counts landscape pre-draw passes; the listener removes itself once the count exceeds 1, yet
     * still runs that pass, so its body runs three times (counts 0, 1 and 2).
     */
    public int preDrawCount = 0;
    /**
     * Optional hook asked by the close button how to end the ad; null means close() is called
     * directly.
     */
    public ChildViewCloseListener childViewCloseListener;
    /**
     * Top margin in pixels read from the ad config in isAdReady and applied to the single child
     * view.
     */
    public int extraTopMargin;
    /**
     * Icon bitmap kept from the style-15 icon load.
     */
    public Bitmap cachedBitmap;

    /**
     * Lets an owner decide how a close click ends the ad: a return value of 1 leads to release(0),
     * any other value to close().
     */
    public interface ChildViewCloseListener {
        int handleClose(AdInfo adInfo);
    }

    /**
     * Picks the layout for the ad's style and inflates it. Some styles share layouts: 9 and 10, 11
     * and 12, 13 and 14; styles 19 to 23 reuse style 3's layout and 24 to 26 reuse style 11's. The
     * background color is set only when the channel matches neither of two values.
     */
    public final void initTemplateLayout() {
        templateType = adInfo.getStyle();
        switch (templateType) {
            case 1:
                layoutResId = R.layout.zu0;
                break;
            case 2:
                layoutResId = R.layout.oti;
                break;
            case 3:
                layoutResId = R.layout.jtx;
                break;
            case 4:
                layoutResId = R.layout.tpw;
                break;
            case 5:
                layoutResId = R.layout.ynw;
                break;
            case 6:
                layoutResId = R.layout.nt_;
                break;
            case 7:
                layoutResId = R.layout.lsl;
                break;
            case 8:
                layoutResId = R.layout.aam;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.vbk;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.esz;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.ego;
                break;
            case 15:
                layoutResId = R.layout.gh0;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.jtx;
                break;
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.esz;
                break;
            default:
                adInfo.logWarning(StringDecoder.decodeString(new byte[]{}, 33), StringDecoder.decodeString(new byte[]{}, 102));
                // Resetting templateType and not just the layout makes every later style check
                // treat an unknown style as style 3.
                templateType = 3;
                layoutResId = R.layout.jtx;
                break;

        }
        // Inflated with a null parent, so the layout root's own layout params are not applied;
        // setupViews supplies the params when it adds this view.
        inflatedView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        if (!adInfo.getChannel().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 213)) &&
                !adInfo.getChannel().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 243))) {
            setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 119)));
        }
    }


    /**
     * Builds the whole ad view in a fixed order. The template is inflated first, the views are
     * found and filled, and bindClickListeners runs before adjustCloseView hides the container.
     * adjustMediaLayout must run before the portrait and landscape tweaks below because it sets
     * orientation and may rewrite the params' width and height. Only then is the tree added, the
     * container scheduled to appear and the animation started.
     */
    @Override
    public void setupViews() {
        initTemplateLayout();
        // Kept in this.builder so getBuilder hands back this same instance; calls further down
        // change its call-to-action, advertiser and icon ids.
        AdViewBinder.Builder builder = new AdViewBinder.Builder(inflatedView);
        builder.setTitleId(R.id.i1y);
        builder.setBodyId(R.id.a_a);
        builder.setMediaId(R.id.ogj);
        builder.setCallToActionId(R.id.title_text);
        builder.setAdvertiserId(R.id.gim);
        this.builder = builder;

        //标题
        titleView = inflatedView.findViewById(R.id.title_text);
        //关闭按钮
        closeView = inflatedView.findViewById(R.id.w90);
        //内容区容器
        containerLayout = inflatedView.findViewById(R.id.ks7);
        //多媒体载位
        mediaLayout = inflatedView.findViewById(R.id.i1y);
        //底部描述文字
        descriptionView = inflatedView.findViewById(R.id.gim);
        // When the template has no button under this id, the button is taken from the ripple
        // layout and given the same id, so buttonView.getId() below is that id either way.
        buttonView = inflatedView.findViewById(R.id.ogj);
        if (buttonView == null) {
            //button支持涟漪动画
            RippleButtonLayout rippleButtonView = inflatedView.findViewById(R.id.kc2);
            //底部行动按钮
            buttonView = rippleButtonView.getButtonView();
            buttonView.setId(R.id.ogj);
            rippleButtonView.setButtonColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 209)));
            rippleButtonView.setRipplesColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 61)));
        }
        // Built in code, not inflated; setImageViewParams and setMediaViewParams add it to the
        // media area.
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.a_a);
        View titleLayout = inflatedView.findViewById(R.id.ual);
        animatedView = inflatedView.findViewById(R.id.hyo);
        // Clickable views, returned as-is by getClickViewList: animatedView and mediaLayout
        // always, then the title area unless it is hidden, then the button.
        childViews.add(animatedView);
        childViews.add(mediaLayout);
        if (titleLayout != null) {
            // Styles 10, 12 and 14 hide the title area and remove animatedView's top margin, which
            // then has nothing to leave room for; the cast needs animatedView to sit inside a
            // RelativeLayout.
            if (templateType == 10 || templateType == 12 || templateType == 14) {
                titleLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animatedView.getLayoutParams();
                params.topMargin = 0;
                animatedView.setLayoutParams(params);
            } else {
                childViews.add(titleLayout);
            }
        }
        // Only style 15 shows an icon; it is loaded asynchronously and the binder learns its id
        // before the load finishes.
        if (templateType == 15) {
            String logoUrl = nativeAd.getIconUrl();
            if (!TextUtils.isEmpty(logoUrl)) {
                final ImageView imageView = inflatedView.findViewById(R.id.uze);
                imageView.setVisibility(View.VISIBLE);
                this.builder.setIconId(R.id.uze);
                ImageLoader.getInstance().load(getContext(), logoUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap loadedBitmap) {
                        if (imageView != null) {
                            cachedBitmap = loadedBitmap;
                            imageView.setImageBitmap(cachedBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String message) {
                    }
                });
            }

        }
        //标题文字（原生标题字段）
        String nativeTitle = "";
        // The title stays empty when the ad has none, while the body text falls back to a fixed
        // default string.
        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            nativeTitle = nativeAd.getTitle();
        }
        //描述文字（原生描述字段）
        String nativeString = StringDecoder.decodeString(new byte[]{}, 144);
        if (!TextUtils.isEmpty(nativeAd.getBody())) {
            nativeString = nativeAd.getBody();
        }
        //行动按钮文字
        String nativeButton = StringDecoder.decodeString(new byte[]{}, 45);
        // The button text defaults to a fixed string and is replaced by nativeAd.getImageUrl()
        // when that is non-empty.
        if (!TextUtils.isEmpty(nativeAd.getImageUrl())) {
            nativeButton = nativeAd.getImageUrl();
        }
        // The title view shows the body text, which is never empty here because of its default.
        if (titleView != null) {
            if (!TextUtils.isEmpty(nativeString)) {
                titleView.setText(nativeString);
            }
            builder.setCallToActionId(R.id.title_text);
        }
        // Styles 3 and 6 join body, separator and title; the other styles use the title and fall
        // back to the body when the title is empty. With title "A" and body "B", style 3 shows
        // "B", separator, "A"; style 1 shows "A"; with an empty title style 1 shows "B".
        if (!TextUtils.isEmpty(nativeTitle) || !TextUtils.isEmpty(nativeString)) {
            String description = nativeTitle;
            if (templateType == 3 || templateType == 6) {
                description = nativeString + StringDecoder.decodeString(new byte[]{}, 72) + nativeTitle;
            } else {
                if (TextUtils.isEmpty(nativeTitle)) {
                    description = nativeString;
                }
            }

            if (descriptionView != null) {
                descriptionView.setVisibility(VISIBLE);
                descriptionView.setText(description);
                builder.setAdvertiserId(R.id.gim);
            }
        }
        // Registers the button as clickable; the advertiser id set here replaces the one set for
        // the description.
        if (buttonView != null) {
            childViews.add(buttonView);
            //按钮文字
            buttonView.setText(nativeButton);
            builder.setAdvertiserId(buttonView.getId());
        }
        bindClickListeners();
        adjustCloseView();
        // Default params for the inflated tree; in landscape adjustMediaLayout turns them into
        // WRAP_CONTENT width and MATCH_PARENT height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adjustMediaLayout(mediaLayout, params);
        // Style 15 fills the full height below a top margin taken from a dimension resource; the
        // other styles are centered.
        if (templateType == 15) {
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.topMargin = ResourceUtil2.getDimenPixelSize(getContext());
        } else {
            params.gravity = Gravity.CENTER;
            // In portrait, a brand matching one of four values gets 10 dp margins on both sides;
            // any exception, such as a null brand, is swallowed and leaves the margins at zero.
            if (orientation == 1) {
                try {
                    String brand = adInfo.getBrand().toLowerCase();
                    if (TextUtils.equals(brand, StringDecoder.decodeString(new byte[]{}, 201))
                            || TextUtils.equals(brand, StringDecoder2.decodeString(new byte[]{}, 83))
                            || TextUtils.equals(brand, StringDecoder2.decodeString(new byte[]{}, 15))
                            || TextUtils.equals(brand, StringDecoder.decodeString(new byte[]{}, 142))) {
                        params.rightMargin = params.leftMargin = DensityUtils.dpToPx(getContext(), 10.0F);
                    }
                } catch (Exception e) {
                }
            }

        }
        addView(inflatedView, params);
        // A positive timeout shows the container after that many milliseconds on a Handler bound
        // to the calling thread's looper; zero or less shows it at once.
        int loadTime = getLoadTimeout(adInfo);
        if (loadTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (containerLayout != null) containerLayout.setVisibility(View.VISIBLE);
                }
            }, loadTime);
        } else {
            if (containerLayout != null)
                containerLayout.setVisibility(View.VISIBLE);
        }
        // Style 15 slides the view found under this id from screenHeight to 0 over 500 ms; the
        // other styles pulse the button's two properties from 1.0 to 0.8 and back.
        if (templateType == 15) {
            this.animator = ObjectAnimator.ofFloat(inflatedView.findViewById(R.id.hyo), StringDecoder.decodeString(new byte[]{}, 115), screenHeight, 0);
            this.animator.setDuration(500);
            this.animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            //按钮变大变小
            ObjectAnimator animator = ObjectAnimator.ofFloat(buttonView, StringDecoder2.decodeString(new byte[]{}, 89), 1.0f, 0.8f, 1.0f);
            ObjectAnimator pairedAnimator = ObjectAnimator.ofFloat(buttonView, StringDecoder.decodeString(new byte[]{}, 91), 1.0f, 0.8f, 1.0f);
            // A repeat count of -1 is ValueAnimator.INFINITE, so the pulse never stops by itself;
            // the set's 1000 ms duration applies to each child animation.
            animator.setRepeatCount(-1);
            pairedAnimator.setRepeatCount(-1);
            animatorSet.setDuration(1000);
            animatorSet.play(animator).with(pairedAnimator);
            // Stored in this.animator, which sendEvent later overwrites with a new animation.
            this.animator = animatorSet;
            this.animator.start();
        }

    }

    /*
    多媒体载位置填充多媒体数据
     */
    public final void addMediaImages(final RatioFrameLayout mediaLayout, Bitmap bitmap) {

        // Adds the bitmap as an image plus an overlay drawable, both filling the media area. In
        // landscape, and in portrait for styles 9 to 17, they are always added. For other portrait
        // styles they are added only when the aspect ratio is below 1.6666666 or either side is
        // under 150 px, and then the ratio is forced to 1.6666666 and the image is center-cropped.
        // A 300x200 bitmap (1.5) is added; a 1000x500 bitmap (2.0) adds nothing.
        if (bitmap != null) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            if (orientation == 1) {
                if (templateType >= 9 && templateType <= 17) {
                    mediaLayout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ImageView zhezhaoView = new ImageView(getContext());
                    zhezhaoView.setScaleType(ImageView.ScaleType.FIT_XY);
                    zhezhaoView.setImageResource(R.drawable.xkr);
                    mediaLayout.addView(zhezhaoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else {
                    if (width / height < 1.6666666f || width < 150 || height < 150) {
                        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 31), StringDecoder.decodeString(new byte[]{}, 201) + 1.6666666f);
                        mediaLayout.setRatio(1.6666666f);

                        ImageView imageView = createImageView(getContext(), bitmap);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mediaLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        ImageView zhezhaoView = new ImageView(getContext());
                        zhezhaoView.setScaleType(ImageView.ScaleType.FIT_XY);
                        zhezhaoView.setImageResource(R.drawable.xkr);
                        mediaLayout.addView(zhezhaoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                mediaLayout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView zhezhaoView = new ImageView(getContext());
                zhezhaoView.setScaleType(ImageView.ScaleType.FIT_XY);
                zhezhaoView.setImageResource(R.drawable.xkr);
                mediaLayout.addView(zhezhaoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            // With no bitmap, an empty image and the overlay are added at once, and the cover is
            // loaded asynchronously; an empty URL just sets a background color.
            String coverUrl = getImageUrl();
            if (!TextUtils.isEmpty(coverUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                mediaLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView zhezhaoView = new ImageView(getContext());
                zhezhaoView.setScaleType(ImageView.ScaleType.FIT_XY);
                zhezhaoView.setImageResource(R.drawable.xkr);
                mediaLayout.addView(zhezhaoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(coverUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap loadedBitmap) {
                        // Callbacks do nothing beyond logging when adInfo has become null by the
                        // time the load ends.
                        if (adInfo == null) {
                            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 6), StringDecoder.decodeString(new byte[]{}, 239));
                        } else {
                            if (loadedBitmap == null) {
                                AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 76), StringDecoder.decodeString(new byte[]{}, 21));
                                mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 247)));
                            } else {
                                AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 88), StringDecoder2.decodeString(new byte[]{}, 92));
                                // A loaded cover is also stored on the native ad, where
                                // setMediaViewParams reads it through getBitmap.
                                nativeAd.setBitmap(loadedBitmap);
                                imageView.setImageBitmap(loadedBitmap);
                            }
                        }
                    }

                    @Override
                    public void onError(String url, String message) {
                        if (adInfo == null) {
                            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 232), StringDecoder.decodeString(new byte[]{}, 145));
                        } else {
                            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 116), StringDecoder.decodeString(new byte[]{}, 25) + message);
                            mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 92)));
                        }
                    }
                });

            } else {
                mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 239)));
            }
        }
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 65), StringDecoder.decodeString(new byte[]{}, 176));

    }

    /**
     * Reads the display size: a width greater than the height means landscape (0) and makes the
     * media area fill the height, and anything else, a square screen included, means portrait (1).
     * In landscape the outer params become WRAP_CONTENT by MATCH_PARENT, styles 2 and 5 make their
     * title area wrap its content, and the pre-draw listener below resizes the media area.
     */
    public final void adjustMediaLayout(final RatioFrameLayout mediaLayout, final FrameLayout.LayoutParams mediaLayoutParam) {
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder2.decodeString(new byte[]{}, 248));
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        if (screenWidth > screenHeight) {
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 142), StringDecoder.decodeString(new byte[]{}, 158));
            orientation = 0;
            ViewGroup.LayoutParams params = mediaLayout.getLayoutParams();
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mediaLayout.setLayoutParams(params);
        } else {
            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 83), StringDecoder2.decodeString(new byte[]{}, 202));
            orientation = 1;
        }
        mediaLayout.setScreenOrientation(orientation);
        if (orientation == 0) {
            mediaLayoutParam.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            mediaLayoutParam.height = FrameLayout.LayoutParams.MATCH_PARENT;
            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 99), StringDecoder2.decodeString(new byte[]{}, 17));

            // Reset so that each call gets its own three listener passes.
            preDrawCount = 0;
            if (templateType == 2 || templateType == 5) {
                View titleLayout = inflatedView.findViewById(R.id.t2z);
                if (titleLayout != null) {
                    ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
                    params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    titleLayout.setLayoutParams(params);
                }
            }
            // Returning false cancels each of these draw passes, so the frame is drawn again once
            // the new layout params take effect.
            mediaLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    if (preDrawCount > 1) {
                        mediaLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams layoutParams = animatedView.getLayoutParams();
                    if (layoutParams != null) {
                        int paddingL = animatedView.getPaddingLeft();
                        int paddingR = animatedView.getPaddingRight();
                        int width;
                        // Target width is the media width plus animatedView's horizontal padding,
                        // with 20 dp more (2 x 10 dp) for styles 9 to 17; height is 90% of the
                        // inflated tree's height.
                        if (templateType >= 9 && templateType <= 17) {
                            width = mediaLayout.getWidth() + paddingL + paddingR + DensityUtils.dpToPx(getContext(), 10.0F) * 2;
                        } else {
                            width = mediaLayout.getWidth() + paddingL + paddingR;
                        }
                        int height = inflatedView.getHeight() * 9 / 10;
                        ViewGroup.LayoutParams layoutParams2 = mediaLayout.getLayoutParams();
                        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 182), StringDecoder2.decodeString(new byte[]{}, 224) + width + StringDecoder.decodeString(new byte[]{}, 236) + mediaLayout.getHeight() + StringDecoder.decodeString(new byte[]{}, 153) + mediaLayout.getRatio());
                        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 40), StringDecoder.decodeString(new byte[]{}, 116) + width + StringDecoder2.decodeString(new byte[]{}, 254) + height);

                        // When the media is narrower than the height allows, it is widened: with
                        // an inflated height of 1000, height is 900; a media width of 600 with 20
                        // px padding per side gives 640, below 900, so the media width becomes 900
                        // - 40 = 860, its ratio becomes 860 divided by the media height, and the
                        // outer width becomes 900.
                        if (width < height) {
                            int mediaLayoutWidth;
                            if (templateType >= 9 && templateType <= 17) {
                                mediaLayoutWidth = height - paddingL - paddingR - DensityUtils.dpToPx(getContext(), 10.0F) * 2;
                            } else {
                                mediaLayoutWidth = height - paddingL - paddingR;
                            }
                            layoutParams2.width = mediaLayoutWidth;
                            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 242), StringDecoder2.decodeString(new byte[]{}, 119) + mediaLayoutWidth);
                            mediaLayout.setRatio((float) mediaLayoutWidth / mediaLayout.getHeight());
                            mediaLayout.setLayoutParams(layoutParams2);
                            width = height;
                        } else {
                            //解决高度和宽度比值和ration不一致问题
                            float currRatio = (float) mediaLayout.getWidth() / mediaLayout.getHeight();
                            if ((mediaLayout.getRatio() != 0) && (currRatio > mediaLayout.getRatio() + 1 || currRatio < mediaLayout.getRatio() - 1)) {

                                Log.d(StringDecoder2.decodeString(new byte[]{}, 78), StringDecoder.decodeString(new byte[]{}, 4) + mediaLayout.getRatio());
                                layoutParams2.width = (int) (mediaLayout.getHeight() * mediaLayout.getRatio());
                                // If a later pass reaches this branch again, the cleared ratio
                                // leads to the ratio-0 case, which sets the width to height x 1.6
                                // and the ratio to 1.6; 400 px of height gives 640.
                                mediaLayout.setRatio(0);
                                mediaLayout.setLayoutParams(layoutParams2);
                                if (templateType >= 9 && templateType <= 17) {
                                    width = layoutParams2.width + paddingL + paddingR + DensityUtils.dpToPx(getContext(), 10.0F) * 2;
                                } else {
                                    width = layoutParams2.width + paddingL + paddingR;
                                }
                            } else {
                                // A stored ratio of 0 falls back to 1.6 and sizes the width from
                                // the current height.
                                if (mediaLayout.getRatio() == 0) {
                                    Log.d(StringDecoder.decodeString(new byte[]{}, 23), StringDecoder2.decodeString(new byte[]{}, 190) + mediaLayout.getRatio());

                                    layoutParams2.width = (int) (mediaLayout.getHeight() * 1.6);
                                    mediaLayout.setRatio(1.6f);
                                    mediaLayout.setLayoutParams(layoutParams2);

                                    Log.d(StringDecoder2.decodeString(new byte[]{}, 235), StringDecoder.decodeString(new byte[]{}, 117) + layoutParams2.width + StringDecoder2.decodeString(new byte[]{}, 16) + layoutParams2.height);
                                    if (templateType >= 9 && templateType <= 17) {
                                        width = layoutParams2.width + paddingL + paddingR + DensityUtils.dpToPx(getContext(), 10.0F) * 2;
                                    } else {
                                        width = layoutParams2.width + paddingL + paddingR;
                                    }
                                } else if (mediaLayout.getRatio() == 0) {
                                    AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{}, 207), StringDecoder.decodeString(new byte[]{}, 116) + mediaLayout.getRatio());
                                    layoutParams2.width = (int) (mediaLayout.getHeight() * 1.6);
                                    mediaLayout.setRatio(1.6f);
                                    mediaLayout.setLayoutParams(layoutParams2);
                                    AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{}, 35), StringDecoder.decodeString(new byte[]{}, 56) + layoutParams2.width + StringDecoder.decodeString(new byte[]{}, 33) + layoutParams2.height);
                                    if (templateType >= 9 && templateType <= 17) {
                                        width = layoutParams2.width + paddingL + paddingR + DensityUtils.dpToPx(getContext(), 10.0F) * 2;
                                    } else {
                                        width = layoutParams2.width + paddingL + paddingR;
                                    }
                                } else if (mediaLayout.getRatio() == 0) {
                                    AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 234), StringDecoder.decodeString(new byte[]{}, 252) + mediaLayout.getRatio());
                                    layoutParams2.width = (int) (mediaLayout.getHeight() * 1.6);
                                    mediaLayout.setRatio(1.6f);
                                    mediaLayout.setLayoutParams(layoutParams2);
                                    AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{}, 226), StringDecoder.decodeString(new byte[]{}, 160) + layoutParams2.width + StringDecoder.decodeString(new byte[]{}, 104) + layoutParams2.height);
                                    if (templateType >= 9 && templateType <= 17) {
                                        width = layoutParams2.width + paddingL + paddingR + DensityUtils.dpToPx(getContext(), 10.0F) * 2;
                                    } else {
                                        width = layoutParams2.width + paddingL + paddingR;
                                    }
                                }
                            }
                        }
                        // animatedView takes the computed width and the parent's full height, so
                        // the frame around the media tracks its new size.
                        layoutParams.width = width;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        animatedView.setLayoutParams(layoutParams);
                    }
                    preDrawCount++;
                    return false;
                }
            });
        }

    }

    /**
     * Returns the builder from setupViews when there is one; otherwise builds one with the same
     * starting ids, without the later changes setupViews makes to it.
     */
    public AdViewBinder.Builder getBuilder() {
        if (this.builder != null) {
            return this.builder;
        }
        AdViewBinder.Builder builder = new AdViewBinder.Builder(inflatedView);
        builder.setTitleId(R.id.i1y);
        builder.setBodyId(R.id.a_a);
        builder.setMediaId(R.id.ogj);
        builder.setCallToActionId(R.id.title_text);
        builder.setAdvertiserId(R.id.gim);
        this.builder = builder;
        return this.builder;
    }

    public TextView getButtonView() {
        return buttonView;
    }

    /**
     * The live list, not a copy, so changes by the caller affect the registered click views.
     */
    public List<View> getClickViewList() {
        return childViews;
    }

    public RatioFrameLayout getMediaLayout() {
        return mediaLayout;
    }

    /**
     * Used only for style 15 with a media view. It pushes the media area 44 dp further down on top
     * of its existing margin, makes the view under one id wrap its content with weight 0, and
     * gives the view under another id MATCH_PARENT height; the casts need those exact parent
     * layout types.
     */
    private void setDialog15TopLayoutParams(RatioFrameLayout mediaLayout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
        //顶部留出44dp的空白给主view的layout
        params.topMargin = DensityUtils.dpToPx(getContext(), 44.0F) + params.topMargin;
        mediaLayout.setLayoutParams(params);
        //设置position布局的weight
        RelativeLayout position = (RelativeLayout) inflatedView.findViewById(R.id.vvy);
        LinearLayout.LayoutParams positionP = (LinearLayout.LayoutParams) position.getLayoutParams();
        positionP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        positionP.weight = 0;
        position.setLayoutParams(positionP);
        //设置adns布局的weight
        RelativeLayout adns = (RelativeLayout) inflatedView.findViewById(R.id.vir);
        LinearLayout.LayoutParams adnsP = (LinearLayout.LayoutParams) adns.getLayoutParams();
        adnsP.height = ViewGroup.LayoutParams.MATCH_PARENT;
        adns.setLayoutParams(adnsP);
    }

    /*
    适配各模板的关闭按钮大小
     */
    public final void adjustCloseView() {
        int dp = 0;
        if (templateType == 19) {
            dp = DensityUtils.dpToPx(getContext(), 11.0F);
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 187), StringDecoder2.decodeString(new byte[]{}, 178));
        } else if (templateType == 20 || templateType == 23) {
            dp = DensityUtils.dpToPx(getContext(), 15.0F);
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 83), StringDecoder.decodeString(new byte[]{}, 174));

        } else if (templateType == 21) {
            dp = DensityUtils.dpToPx(getContext(), 20.0F);
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 31), StringDecoder.decodeString(new byte[]{}, 235));
        } else if (templateType == 22) {
            dp = DensityUtils.dpToPx(getContext(), 10.0F);
            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 242), StringDecoder2.decodeString(new byte[]{}, 107));
        } else {
            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 93), StringDecoder2.decodeString(new byte[]{}, 217));
        }
        try {
            if (dp > 0) {
                ViewGroup.LayoutParams params = closeView.getLayoutParams();
                params.width = dp;
                params.height = dp;
                closeView.setLayoutParams(params);
                String brand = adInfo.getBrand().toLowerCase();
                if (!TextUtils.isEmpty(brand)) {
                    if (StringDecoder2.decodeString(new byte[]{}, 40).equals(brand)) {
                        if (containerLayout != null) {
                            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) containerLayout.getLayoutParams();
                            containerParams.gravity = Gravity.RIGHT;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //第一次先关闭，后面根据时间来显示
        if (containerLayout != null) {
            containerLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getAdType() {
        // Constant ad type string.
        return StringDecoder2.decodeString(new byte[]{}, 248);
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * After the base click handling, styles 19 to 21 enlarge the close button to 25 dp; any
     * exception is ignored.
     */
    @Override
    public void onClick() {
        super.onClick();

        try {
            if (templateType == 19 || templateType == 20 || templateType == 21) {
                int dp = DensityUtils.dpToPx(getContext(), 25.0F);
                ViewGroup.LayoutParams params = closeView.getLayoutParams();
                params.width = dp;
                params.height = dp;
                closeView.setLayoutParams(params);
                AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 19), StringDecoder2.decodeString(new byte[]{}, 208));
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void release(int resultCode) {
        super.release(resultCode);
    }

    /**
     * 给视图绑定点击监听器。
     * <p>
     * 此函数负责为视图中的关闭按钮、下载按钮和整个视图容器添加点击事件监听器，
     * 以便在用户点击这些元素时执行相应的操作。
     */
    public final void bindClickListeners() {
        // 为关闭按钮添加点击监听器
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当关闭按钮被点击时，检查是否有 childViewCloseListener 相关的操作
                if (childViewCloseListener != null) {
                    // 如果有，则调用相应的方法处理关闭逻辑
                    if (childViewCloseListener.handleClose(adInfo) == 1) {
                        // 若处理结果为 1，则释放资源
                        release(0);
                    } else {
                        // Any result other than 1 closes the ad normally.
                        close();
                    }
                } else {
                    // 若无相关操作，则直接关闭视图
                    close();
                }

            }
        });
        // 为下载按钮添加下载监听器
        setDownloadListener(buttonView);
        // Setting a listener makes the whole view clickable, so taps on its empty areas are
        // consumed here and not passed to the views beneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //什么都不做
            }
        });
    }

    /**
     * Sets this view's final layout params and always returns true. A non-empty config value makes
     * it parse a config entry into extraTopMargin, and a non-numeric entry throws
     * NumberFormatException out of this method. The view fills its parent unless the channel
     * matches one of two values, in which case it wraps its content. In both cases it is centered.
     */
    @Override
    public boolean isAdReady() {
        if (!TextUtils.isEmpty(adInfo.getConfig(StringDecoder.decodeString(new byte[]{}, 141)))) {
            extraTopMargin = Integer.parseInt(adInfo.getConfig(StringDecoder.decodeString(new byte[]{}, 234)));
        }
        final FrameLayout.LayoutParams params;
        if (!adInfo.getChannel().equalsIgnoreCase(StringDecoder2.decodeString(new byte[]{}, 218))
                && !adInfo.getChannel().equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 49))) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.CENTER;
        // The margin is applied only when the inflated tree is the single child, which it is after
        // setupViews; that child is then centered horizontally and pushed down by extraTopMargin.
        if (getChildCount() == 1 && extraTopMargin > 0) {
            View childAt = getChildAt(0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childAt.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = extraTopMargin;
        }
        setLayoutParams(params);
        return true;
    }


    /**
     * After the base event, repeats the container reveal and the animation from setupViews, so
     * each call schedules another reveal and stores a new animation in this.animator.
     */
    @Override
    public void sendEvent(ActivityHost activityHost, String eventName) {
        super.sendEvent(activityHost, eventName);
        int loadTime = getLoadTimeout(adInfo);
        if (loadTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (containerLayout != null) containerLayout.setVisibility(View.VISIBLE);
                }
            }, loadTime);
        } else {
            if (containerLayout != null)
                containerLayout.setVisibility(View.VISIBLE);
        }
        if (templateType == 15) {
            this.animator = ObjectAnimator.ofFloat(inflatedView.findViewById(R.id.hyo), StringDecoder.decodeString(new byte[]{}, 142), screenHeight, 0);
            this.animator.setDuration(500);
            this.animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            //按钮变大变小
            ObjectAnimator animator = ObjectAnimator.ofFloat(buttonView, StringDecoder.decodeString(new byte[]{}, 8), 1.0f, 0.8f, 1.0f);
            ObjectAnimator pairedAnimator = ObjectAnimator.ofFloat(buttonView, StringDecoder.decodeString(new byte[]{}, 194), 1.0f, 0.8f, 1.0f);
            animator.setRepeatCount(-1);
            pairedAnimator.setRepeatCount(-1);
            animatorSet.setDuration(1000);
            animatorSet.play(animator).with(pairedAnimator);
            this.animator = animatorSet;
            this.animator.start();
        }

    }

    /**
     * A null listener makes the close button call close() directly.
     */
    public void setChildViewCloseListener(ChildViewCloseListener childViewCloseListener) {
        this.childViewCloseListener = childViewCloseListener;
    }

    /**
     * Adds the ad image. The bitmap must be non-null because its size is read at once. A square
     * image under 150 px keeps its own pixel size, so 100x100 stays 100x100 centered; other images
     * fill the media area with FIT_CENTER. Styles 9 to 17 keep the current ratio, and style 15
     * also gets 2 dp side and 4 dp top and bottom padding with a background. Other styles take
     * width / height as the ratio, using 1.6 only when that comes out as 0.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.jzx);
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        //图片宽高相等且很小的情况下，宽高值都设置为原始值
        if (width == height && (width < 150 || height < 150)) {
            params.width = (int) width;
            params.height = (int) height;
        }
        //竖版的布局显示图片或者视频设置ratio
        if (templateType >= 9 && templateType <= 17) {
            if (templateType == 15) {
                int height1 = DensityUtils.dpToPx(getContext(), 4.0F);
                int width1 = DensityUtils.dpToPx(getContext(), 2.0F);
                imageView.setPadding(width1, height1, width1, height1);
                imageView.setBackgroundResource(R.drawable.h2i);
            }


        } else {
            float ratio = width / height;
            if (ratio == 0) {
                mediaLayout.setRatio(1.6f);
            } else {
                mediaLayout.setRatio(ratio);
            }
        }
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 252), StringDecoder.decodeString(new byte[]{}, 123) + templateType + StringDecoder2.decodeString(new byte[]{}, 49) + mediaLayout.getRatio());
        // For styles other than 15, a mutable RGB_565 copy is stored on the native ad and added by
        // addMediaImages beneath the foreground image, so the media area stacks that layer, its
        // overlay, the image and then the logo.
        if (templateType != 15) {
            Bitmap bitmap1 = bitmap.copy(Bitmap.Config.RGB_565, true);
            nativeAd.setBitmap(bitmap1);
            addMediaImages(mediaLayout, bitmap1);
        }
        mediaLayout.addView(imageView, params);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoLayout, params1);
        setGGLogo(logoLayout);
    }

    /**
     * Adds a media view with a fixed 1.6 ratio. addMediaImages first places the native ad's stored
     * bitmap, or loads the cover when it has none, beneath the media view, and the logo row goes
     * on top. Style 15 then gets its extra top spacing and weights.
     */
    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaLayout.setRatio(1.6f);
        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 195), StringDecoder.decodeString(new byte[]{}, 47) + 1.6f);
        addMediaImages(mediaLayout, nativeAd.getBitmap());
        mediaLayout.addView(mediaView, params);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaLayout.addView(logoLayout, params1);
        setGGLogo(logoLayout);
        if (templateType == 15) {
            setDialog15TopLayoutParams(mediaLayout);
        }
    }
}
