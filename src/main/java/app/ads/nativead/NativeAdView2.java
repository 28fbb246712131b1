/*
 * Builds and shows a native ad view in one of two layouts, chosen from the ad info's layout type:
 * an inflated title, description and call-to-action layout, or a compact icon layout with a close
 * button. setupViews runs first and picks the layout, so the view fields are set before isAdReady
 * sizes the view and before showAd chooses between loading and event sending. The media area is
 * filled by setImageViewParams or setMediaViewParams, which both go through setMediaBitmap. That
 * method uses the given bitmap, or else loads the image URL asynchronously, or else falls back to
 * a background color. The bitmap held in backgroundBitmap belongs to this view and is recycled in
 * close.
 */
package app.ads.nativead;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.RatioFrameLayout;
import com.yh.wdxxqs.mi.R;

import ad.manager.ActivityHost;
import ad.manager.AdInfo;
import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.VideoNativeAdView;
import app.ad.view.AdBaseView;
import app.messaging.toast.DensityUtils;
import image.loader.ImageLoader;
import app.asset.codec.AppLogger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * 原生广告视图
 *
 */
public class NativeAdView2 extends AdBaseView {
    public ViewGroup container;
    public ImageView closeButton;
    public TextView titleView;
    public TextView descriptionView;
    public RatioFrameLayout mediaView;
    public TextView ctaView;
    public LinearLayout logoView;
    /**
     * Height in pixels that isAdReady computes from the layout type and applies as the view's
     * layout height.
     */
    public int viewHeight;
    /**
     * Bitmap owned by this view, either a copy made in setImageViewParams or a bitmap from the
     * async loader; close recycles it.
     */
    public Bitmap backgroundBitmap;
    /**
     * Set in setupViews and read by isAdReady and findViews, so it must be assigned before either
     * runs.
     */
    public int layoutType;

    public NativeAdView2(Context context, VideoNativeAdView nativeAdView) {
        super(context, nativeAdView);
        StringDecoder.decodeString(new byte[]{}, 155);
    }

    /**
     * Lets the anonymous image callbacks check whether ad info is still set when the load
     * finishes; getNativeAdRef returns the same field.
     */
    public static AdInfo getNativeAd(NativeAdView2 view) {
        return view.adInfo;
    }

    public static AdInfo getNativeAdRef(NativeAdView2 view) {
        return view.adInfo;
    }

    /**
     * Returns the bitmap it was given, so the caller can store and use it in one expression.
     */
    public static Bitmap setBackgroundBitmap(NativeAdView2 view, Bitmap bitmap) {
        view.backgroundBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBackgroundBitmap(NativeAdView2 view) {
        return view.backgroundBitmap;
    }

    /**
     * Builds the media background in three cases: with a bitmap it adds a center-cropped image;
     * with no bitmap but an image URL it adds an empty image and fills it when the load completes;
     * with neither it only sets a background color. The mask image is added after the picture in
     * each image case so it draws on top.
     */
    public final void setMediaBitmap(final RatioFrameLayout mediaLayout, Bitmap bitmap) {
        if (bitmap != null) {
            AppLogger.d(StringDecoder2.decodeString(new byte[]{}, 171), StringDecoder2.decodeString(new byte[]{}, 131));
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView imageView = createImageView(this.getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaLayout.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            ImageView maskView = new ImageView(this.getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.xkr);
            mediaLayout.addView(maskView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String imageUrl = this.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                AppLogger.d(StringDecoder2.decodeString(new byte[]{}, 47), StringDecoder2.decodeString(new byte[]{}, 127));
                final ImageView imageView = this.createImageView(this.getContext(), (Bitmap) null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                // 17 is Gravity.CENTER, keeping the placeholder centered until the loaded bitmap
                // arrives.
                params.gravity = 17;
                mediaLayout.addView(imageView, params);
                ImageView maskView = new ImageView(this.getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.xkr);
                mediaLayout.addView(maskView, new FrameLayout.LayoutParams(-1, -1));
                this.loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap loadedBitmap) {
                        // A null ad info when the load returns means the ad is no longer set, so
                        // the result is dropped and nothing is touched.
                        if (NativeAdView2.getNativeAd(NativeAdView2.this) == null) {
                            AppLogger.e(StringDecoder2.decodeString(new byte[]{}, 198), StringDecoder2.decodeString(new byte[]{}, 106));
                        } else if (loadedBitmap == null) {
                            AppLogger.i(StringDecoder2.decodeString(new byte[]{}, 202), StringDecoder2.decodeString(new byte[]{}, 174));
                            mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 72)));
                        } else {
                            AppLogger.i(StringDecoder2.decodeString(new byte[]{}, 136), StringDecoder.decodeString(new byte[]{}, 190));
                            // Storing the loaded bitmap in the field hands ownership to this view,
                            // so close will recycle it.
                            NativeAdView2.setBackgroundBitmap(NativeAdView2.this, loadedBitmap);
                            imageView.setImageBitmap(NativeAdView2.getBackgroundBitmap(NativeAdView2.this));
                        }
                    }

                    @Override
                    public void onError(String url, String message) {
                        if (NativeAdView2.getNativeAdRef(NativeAdView2.this) == null) {
                            AppLogger.e(StringDecoder.decodeString(new byte[]{}, 15), StringDecoder.decodeString(new byte[]{}, 86));
                        } else {
                            AppLogger.i(StringDecoder2.decodeString(new byte[]{}, 109), StringDecoder.decodeString(new byte[]{}, 165) + message);
                            mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 30)));
                        }
                    }
                });
            } else {
                // No bitmap and no URL leaves the media area with only a plain background color.
                AppLogger.d(StringDecoder2.decodeString(new byte[]{}, 0), StringDecoder.decodeString(new byte[]{}, 78));
                mediaLayout.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 218)));
            }
        }

        AppLogger.i(StringDecoder2.decodeString(new byte[]{}, 184), StringDecoder2.decodeString(new byte[]{}, 158));
    }

    @Override
    public void setupViews() {
        // Layout types 9, 10 and 11 take the icon layout; any other value, including unknown ones,
        // takes the inflated layout.
        this.layoutType = this.adInfo.getLayoutType();
        // 9、10、11 使用图标布局，其余使用标题描述布局
        if (this.layoutType != 9 && this.layoutType != 10 && this.layoutType != 11) {
            this.findViews();
        } else {
            this.initIconLayout();
        }

        // Registered after the layout is built, once the child views exist.
        childViews.add(this);
        // Must follow the layout step, because it reads closeButton and ctaView; the icon layout
        // never sets ctaView, so it gets no download listener.
        this.setClickListeners();
    }

    public final void setClickListeners() {
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NativeAdView2.this.close();
                }
            });
        }

        // 拦截点击，避免传递到下层视图
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        if (this.ctaView != null) {
            // Only the inflated layout assigns ctaView, so download handling is attached only
            // there.
            this.setDownloadListener(this.ctaView);
        }

    }

    @Override
    public void showAd(ActivityHost host) {
        // An instance that already has a parent is not shown again; the error is logged and an
        // event is tracked instead.
        if (this.getParent() != null) {
            AppLogger.e(StringDecoder2.decodeString(new byte[]{}, 142), StringDecoder.decodeString(new byte[]{}, 169) + this);
            this.adInfo.trackEvent(StringDecoder.decodeString(new byte[]{}, 103), StringDecoder.decodeString(new byte[]{}, 173), "", "");
        } else if (this.isAdReady()) {
            this.loadAd(host);
        } else {
            // Icon layouts mark the view as loading, build a listener from the binder made during
            // setup, then send the event.
            this.loading = true;
            if (this.builder != null) {
                this.setAdListener(this.builder.build());
            }

            this.sendEvent(host, this.getAdType());
        }

    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[]{}, 87);
    }

    @Override
    public void close() {
        super.close();
        // The field is cleared only when the bitmap was not already recycled, so a recycled bitmap
        // stays referenced but is never recycled twice.
        if (this.backgroundBitmap != null) {
            if (!this.backgroundBitmap.isRecycled()) {
                this.backgroundBitmap.recycle();
                this.backgroundBitmap = null;
            }

        }
    }

    public final void initIconLayout() {
        this.container = new FrameLayout(this.getContext());
        this.addView(this.container, new FrameLayout.LayoutParams(-1, -1));
        AdViewBinder.Builder adVB = new AdViewBinder.Builder(this.container);
        adVB.setTitleId(R.id.i1y);
        this.builder = adVB;
        // 18 dp sets the close button's size, and half of it offsets the native view. For example,
        // if dpToPx gives 36 px, the margins are 18 px.
        int viewSize = DensityUtils.dpToPx(this.getContext(), 18.0F);
        View v;
        if (this.nativeAd.getView() != null) {
            v = this.nativeAd.getView();

            try {
                // A view can have only one parent, and adding it while still attached throws
                // IllegalStateException, so it is detached from any earlier container first.
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            FrameLayout wrap_img_container = new FrameLayout(this.getContext());
            // Given the same id that the binder uses as the title id, so the binder can find this
            // wrapper.
            wrap_img_container.setId(R.id.i1y);
            int imgSize = DensityUtils.dpToPx(this.getContext(), 2.0F);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imgSize, imgSize);
            // 51 is Gravity.TOP | Gravity.LEFT; the close button below uses the same corner.
            lp.gravity = 51;
            lp.leftMargin = viewSize / 2;
            lp.topMargin = viewSize / 2;
            wrap_img_container.addView(v);
            this.container.addView(wrap_img_container, lp);
        }

        this.closeButton = new ImageView(this.getContext());
        this.closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewSize, viewSize);
        layoutParams.gravity = 51;
        this.container.addView(this.closeButton, layoutParams);
    }

    @Override
    public boolean isAdReady() {
        // 100 dp is kept for types 2 and 11, which do not override it.
        int adViewHeight = 100;
        boolean useTitleDescriptionLayout = false;
        switch (this.layoutType) {
            case 1:
                // The title and description cases use descriptionView, which only findViews
                // assigns, so these cases depend on the inflated layout.
                this.descriptionView.setLines(2);
                useTitleDescriptionLayout = true;
                adViewHeight = 80;
                break;
            case 2:
                this.descriptionView.setLines(2);
                useTitleDescriptionLayout = true;
                break;
            case 3:
                this.descriptionView.setLines(3);
                useTitleDescriptionLayout = true;
                adViewHeight = 120;
                break;
            case 4:
                this.descriptionView.setLines(3);
                useTitleDescriptionLayout = true;
                adViewHeight = 150;
                break;
            case 9:
                adViewHeight = 50;
                break;
            case 10:
                adViewHeight = 80;
                break;
            case 11:
                break;
            default:
                // Any type outside 1 to 4 and 9 to 11 gets one line for title and description and
                // a 50 dp height.
                this.titleView.setLines(1);
                this.descriptionView.setLines(1);
                adViewHeight = 50;
                useTitleDescriptionLayout = true;
        }

        // Converts the dp height to pixels; for example, type 3 gives 120 dp, which is 360 px at a
        // density of 3.
        this.viewHeight = DensityUtils.dpToPx(this.getContext(), adViewHeight);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, this.viewHeight);
        this.setLayoutParams(layoutParams);
        return useTitleDescriptionLayout;
    }

    public final void findViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Inflated with no parent and then added to this view with match-parent size; findViewById
        // then searches this view's subtree.
        this.container = (ViewGroup) inflater.inflate(R.layout.jrp, null);
        this.addView(this.container, new FrameLayout.LayoutParams(-1, -1));
        this.titleView = this.findViewById(R.id.fjl);
        this.descriptionView = this.findViewById(R.id.klg);
        this.closeButton = this.findViewById(R.id.rgd);
        this.logoView = this.findViewById(R.id.a_a);
        this.mediaView = this.findViewById(R.id.i1y);
        View ctaContainer = this.findViewById(R.id.jxt);
        AdViewBinder.Builder adVB = new AdViewBinder.Builder(this.container);
        adVB.setTitleId(R.id.i1y);
        adVB.setBodyId(R.id.a_a);
        this.builder = adVB;
        // Default button text, replaced below by the ad's call to action when that is non-empty.
        String buttonText = StringDecoder2.decodeString(new byte[]{}, 182);
        if (!TextUtils.isEmpty(this.nativeAd.getCallToAction())) {
            buttonText = this.nativeAd.getCallToAction();
        }

        if (!TextUtils.isEmpty(this.nativeAd.getTitle())) {
            this.titleView.setVisibility(0);
            this.titleView.setText(this.nativeAd.getTitle());
        } else {
            // 8 is View.GONE, so an empty body takes no space; 0 is View.VISIBLE.
            this.titleView.setVisibility(8);
        }

        if (!TextUtils.isEmpty(this.nativeAd.getBody())) {
            this.descriptionView.setVisibility(0);
            this.descriptionView.setText(this.nativeAd.getBody());
        } else {
            this.descriptionView.setVisibility(8);
        }

        // An empty title is shown with fallback text instead of staying hidden, so the title line
        // is never blank.
        if (TextUtils.isEmpty(this.nativeAd.getTitle())) {
            this.titleView.setVisibility(0);
            this.titleView.setText(StringDecoder.decodeString(new byte[]{}, 118));
        }

        ViewGroup.LayoutParams layoutParams = ctaContainer.getLayoutParams();
        // Type 4 uses a separate CTA view at full width (-1, MATCH_PARENT); other types use a
        // wrap-content (-2) CTA. The chosen id is also set as the binder's media id.
        if (this.layoutType == 4) {
            this.ctaView = this.findViewById(R.id.bkw);
            this.builder.setMediaId(R.id.bkw);
            layoutParams.width = -1;
        } else {
            this.ctaView = this.findViewById(R.id.ogj);
            this.builder.setMediaId(R.id.ogj);
            layoutParams.width = -2;
        }

        this.ctaView.setVisibility(0);
        this.ctaView.setText(buttonText);
        ctaContainer.setLayoutParams(layoutParams);
        String deviceInfo = this.adInfo.getDeviceInfo();
        // Rule 11 is RelativeLayout.ALIGN_PARENT_RIGHT; the cast requires the close button's
        // parent in the inflated layout to be a RelativeLayout.
        if (!TextUtils.isEmpty(deviceInfo) && StringDecoder.decodeString(new byte[]{}, 126).equals(deviceInfo)) {
            ((RelativeLayout.LayoutParams) this.closeButton.getLayoutParams()).addRule(11, this.closeButton.getId());
        }

    }

    @Override
    public void sendEvent(ActivityHost host, String adType) {
        super.sendEvent(host, adType);
        if (this.ctaView != null) {
            AnimatorSet set = new AnimatorSet();
            // Two float properties of the CTA pulse 1.0 → 0.8 → 1.0. Repeat count -1 is
            // ValueAnimator.INFINITE, and the set's 1000 ms duration applies to each child
            // animator.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.ctaView, StringDecoder2.decodeString(new byte[]{}, 5), new float[]{1.0F, 0.8F, 1.0F});
            ObjectAnimator otherAnimator = ObjectAnimator.ofFloat(this.ctaView, StringDecoder.decodeString(new byte[]{}, 125), new float[]{1.0F, 0.8F, 1.0F});
            animator.setRepeatCount(-1);
            otherAnimator.setRepeatCount(-1);
            set.setDuration(1000L);
            set.play(animator).with(otherAnimator);
            // Kept in the animator field so the running set stays referenced after this method
            // returns.
            this.animator = set;
            set.start();
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.jzx);
        // The float cast avoids integer division; a 1280×720 bitmap gives a ratio of about 1.78.
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        this.mediaView.setRatio(ratio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        // Bitmap.copy can return null when the conversion fails; setMediaBitmap then takes its URL
        // path. The mutable RGB_565 copy belongs to this view, and close recycles it instead of
        // the caller's bitmap.
        Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
        this.backgroundBitmap = copy;
        this.setMediaBitmap(this.mediaView, copy);
        // Added after setMediaBitmap, so the original bitmap sits centered above the cropped copy
        // and its mask.
        this.mediaView.addView(imageView, params);
        int childCount = this.mediaView.getChildCount();
        AppLogger.d(StringDecoder2.decodeString(new byte[]{}, 65), StringDecoder.decodeString(new byte[]{}, 113) + childCount);
        this.setGGLogo(this.logoView);
    }

    @Override
    public void setMediaViewParams(View view) {
        // A fixed ratio of 1.6 is used because the media view's own size is not read here.
        this.mediaView.setRatio(1.6F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.rightMargin = DensityUtils.dpToPx(this.getContext(), 4.0F);
        params.gravity = 17;
        // A null bitmap from the native ad sends setMediaBitmap to its URL or color fallback, and
        // the supplied view is then added above that background.
        this.setMediaBitmap(this.mediaView, this.nativeAd.getBitmap());
        this.mediaView.addView(view, params);
        AppLogger.d(StringDecoder.decodeString(new byte[]{}, 188), StringDecoder2.decodeString(new byte[]{}, 236));
        this.setGGLogo(this.logoView);
    }
}
