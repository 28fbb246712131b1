/*
 * Shows a native ad as a full-width banner bannerHeight dp tall, with a 16:9 media frame, title,
 * advertiser, call-to-action and close button. setupViews inflates and binds the views and fills
 * their text from nativeAd, with fallbacks. isAdReady sets the banner size. setImageViewParams or
 * setMediaViewParams then fill the media frame, and fillBackground layers a background image, a
 * fixed overlay drawable or a plain color beneath the content. sendEvent starts an endless swing
 * animation on the call-to-action. cachedBitmap is shared by the image paths and the asynchronous
 * loader, and close recycles it after the base close has run.
 */
package app.ads.nativead;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.widget.RatioFrameLayout;
import com.yh.wdxxqs.mi.R;

import app.messaging.toast.DensityUtils;
import image.loader.ImageLoader;
import app.asset.codec.AppLogger;
import ad.manager.ActivityHost;
import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.NativeAdView;
import ads.nativevideo.views.VideoNativeAdView;
import app.ad.view.AdBaseView;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NativeFeedView extends AdBaseView {
    /**
     * Banner height in dp. setupViews reads it for the media width and isAdReady for the banner
     * height; because it is static, changing it affects every instance.
     */
    public static int bannerHeight = 100;
    public ViewGroup rootView;
    public RelativeLayout container;
    public RatioFrameLayout mediaLayout;
    public TextView ctaView;
    public LinearLayout logoLayout;
    /**
     * Bitmap owned by this view: either the copy made in setImageViewParams or the one delivered
     * by the image loader. close recycles it and clears the field.
     */
    public Bitmap cachedBitmap;

    static {
        // The decoded value is not used.
        StringDecoder2.decodeString(new byte[]{}, 148);
    }

    public NativeFeedView(@NonNull final Context context, final VideoNativeAdView videoNativeAdView) {
        super(context, videoNativeAdView);
    }

    @Override
    public void setupViews() {
        // Anchored to the bottom at full width, with its height set by its content.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.vs7, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(rootView, params);

        container = findViewById(R.id.hyo);
        ctaView = (TextView) findViewById(R.id.ogj);
        final TextView titleView = (TextView) findViewById(R.id.title_text);
        final TextView adSource = (TextView) findViewById(R.id.gim);
        mediaLayout = (RatioFrameLayout) findViewById(R.id.i1y);
        final ImageView closeButton = (ImageView) findViewById(R.id.w90);

        // The logo row is built in code with id a_a and pinned to the container's bottom-right
        // corner, so the binder's body id below resolves to it.
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.a_a);
        RelativeLayout.LayoutParams gGLogoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gGLogoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        gGLogoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(logoLayout, gGLogoParams);

        final AdViewBinder.Builder builder = new AdViewBinder.Builder(rootView);
        builder.setCallToActionId(R.id.ogj);
        builder.setTitleId(R.id.i1y);
        builder.setBodyId(R.id.a_a);
        builder.setHeadlineId(R.id.title_text);
        builder.setAdvertiserId(R.id.gim);
        this.builder = builder;

        final ViewGroup.LayoutParams imageParams = mediaLayout.getLayoutParams();
        // Media frame width is the banner height scaled to 16:9. At 2x density, for example, 100dp
        // is 200px, and 200 * 16 / 9 gives 355px after integer division.
        imageParams.width = DensityUtils.dpToPx(getContext(), bannerHeight) * 16 / 9;
        mediaLayout.setLayoutParams(imageParams);

        childViews.add(container);
        childViews.add(mediaLayout);
        childViews.add(ctaView);
        childViews.add(titleView);

        String brand = "";
        if (!TextUtils.isEmpty(nativeAd.getAdvertiserName())) {
             brand = nativeAd.getAdvertiserName();
        }
        // With no advertiser name the label is made INVISIBLE rather than GONE, so it still takes
        // up its space in the layout.
        if (!TextUtils.isEmpty(brand)) {
            adSource.setText(brand);
        } else {
            adSource.setVisibility(View.INVISIBLE);
        }

        String callToAction = nativeAd.getCallToAction();
        // An empty or null call-to-action or title falls back to a fixed decoded string.
        if (!TextUtils.isEmpty(callToAction)) {
            ctaView.setText(callToAction);
        } else {
            ctaView.setText(StringDecoder.decodeString(new byte[]{}, 60));
        }

        String title = "";
        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            title = nativeAd.getTitle();
        } else {
            title = StringDecoder.decodeString(new byte[]{}, 223);
        }
        titleView.setText(title);

        // Swallows clicks on the ad area.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        setDownloadListener(ctaView);
    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[]{}, 176);
    }

    @Override
    public void close() {
        // The base close runs first, then the owned bitmap is recycled and cleared; the isRecycled
        // check stops a second close from recycling it again.
        super.close();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public boolean isAdReady() {
        // Fixes the banner at full width and bannerHeight dp tall (100dp by default), and always
        // reports ready.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), bannerHeight)));
        return true;
    }

    /**
     * Fills container in one of three ways. With a bitmap, it adds an image view with the xkr
     * drawable stretched over it. With no bitmap but an image URL, it adds the same two views
     * empty and loads the image asynchronously. With neither, it paints a fixed background color.
     * Views added here sit below anything the caller adds afterwards.
     */
    public final void fillBackground(final FrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView icon = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(icon, imageParams);
            final ImageView bgView = new ImageView(getContext());
            bgView.setScaleType(ImageView.ScaleType.FIT_XY);
            bgView.setImageResource(R.drawable.xkr);
            FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(bgView, bgParams);
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView icon = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(icon, imageParams);
                final ImageView bgView = new ImageView(getContext());
                bgView.setScaleType(ImageView.ScaleType.FIT_XY);
                bgView.setImageResource(R.drawable.xkr);
                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(bgView, bgParams);
                // The callback may arrive after the ad is gone; a null adInfo makes both branches
                // log and return without touching any views.
                loadImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (adInfo == null) {
                            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 218),
                                    StringDecoder2.decodeString(new byte[]{}, 239));
                            return;
                        }
                        if (bitmap == null) {
                            AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 85),
                                    StringDecoder2.decodeString(new byte[]{}, 40));
                            // A failed load leaves the image view empty and paints the container a
                            // fixed color instead.
                            container.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 127)));
                        } else {
                            AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 81),
                                    StringDecoder.decodeString(new byte[]{}, 97));
                            // Keeping the loaded bitmap in cachedBitmap lets close recycle it.
                            cachedBitmap = bitmap;
                            icon.setImageBitmap(cachedBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String errorMessage) {
                        if (adInfo == null) {
                            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 230),
                                    StringDecoder2.decodeString(new byte[]{}, 116));
                            return;
                        }
                        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 78),
                                StringDecoder.decodeString(new byte[]{}, 32) + errorMessage);
                        container.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 195)));
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 20)));
            }
        }

        AppLogger.debug(StringDecoder.decodeString(new byte[]{}, 246),
                StringDecoder2.decodeString(new byte[]{}, 99));
    }

    @Override
    public void sendEvent(final ActivityHost host, final String eventName) {
        super.sendEvent(host, eventName);
        // Moves a property of the call-to-action through 0, 15, 0 and -15, three full swings in
        // each 1000ms cycle, and repeats without end. The set is kept in the animator field.
        final AnimatorSet scaleSet = new AnimatorSet();
        final ObjectAnimator scaleAnim1 = ObjectAnimator.ofFloat(ctaView,
                StringDecoder.decodeString(new byte[]{}, 115),
                new float[]{0, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0});
        scaleAnim1.setRepeatCount(ObjectAnimator.INFINITE);
        scaleSet.setDuration(1000);
        scaleSet.play(scaleAnim1);
        animator = scaleSet;
        scaleSet.start();
    }

    @Override
    public void setDownloadListener(final TextView tv) {
        nativeAd.setTracker(new NativeAdView.Tracker() {});
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Sizes are read from the incoming bitmap, before the RGB_565 copy is made.
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        final ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        image.setId(R.id.jzx);

        final FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;

        // Small square images keep their own size instead of being stretched.
        if (w == h && (w < 150 || h < 150)) {
            // A 100x100 bitmap stays 100x100 and centered, while 100x120 or 200x200 fills the
            // frame; because w == h, the check reduces to w < 150.
            param.width = w;
            param.height = h;
        }

        // The mutable RGB_565 copy is what fillBackground receives and what close recycles, while
        // the original bitmap is shown in the foreground image.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillBackground(mediaLayout, cachedBitmap);
        // Added after fillBackground so the foreground image draws above the background layers;
        // the logo is set last.
        mediaLayout.addView(image, param);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(final View mediaView) {
        final FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // If nativeAd.getBitmap() returns null, fillBackground takes its URL or plain-color path
        // before the media view is layered on top.
        fillBackground(mediaLayout, nativeAd.getBitmap());
        mediaLayout.addView(mediaView, param);
        setGGLogo(logoLayout);
    }
}
