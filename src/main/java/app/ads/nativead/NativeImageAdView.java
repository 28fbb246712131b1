/*
 * Builds a native ad view from one image or one media view. setupViews inflates a main layout and
 * a separate bottom bar, fills the bar's texts from nativeAd and attaches only the main layout.
 * Callers then pass either a bitmap to setImageViewParams or a view to setMediaViewParams, and
 * both put their content into the same media container. With a bitmap, setupBackground stacks a
 * cropped copy and an overlay drawable behind the image; without one it loads an image from a URL
 * or falls back to a colour. The backgroundBitmap field is shared by these paths and is recycled
 * in close.
 */
package app.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.widget.RatioFrameLayout;
import com.yh.wdxxqs.mi.R;

import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.VideoNativeAdView;
import app.ad.view.AdBaseView;
import image.loader.ImageLoader.ImageCallback;
import app.asset.codec.AppLogger;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NativeImageAdView extends AdBaseView {
    private static final String TAG = NativeImageAdView.class.getSimpleName();
    private View adView;
    /**
     * Receives the background layers first and the image or media view last; its id is also passed
     * to the builder as the title id.
     */
    private RatioFrameLayout mediaView;
    /**
     * Never added to this view here; getBottomView exposes it so the caller can place it.
     */
    private RelativeLayout bottomView;
    private ImageView iconView;
    /**
     * Belongs to bottomView, not adView, so it only shows once the bottom bar is attached.
     */
    private ImageView mediaImageView;

    private View.OnClickListener clickListener;

    public NativeImageAdView(@NonNull Context context, VideoNativeAdView vv) {
        super(context,vv);
    }

    @Override
    public void setupViews() {
        // Inflated with a null parent, so the root's XML layout params are dropped; the addView
        // call at the end of setupViews gives explicit MATCH_PARENT params.
        adView = View.inflate(getContext(), R.layout.v_6, null);

        AdViewBinder.Builder builder = new AdViewBinder.Builder(adView);
        builder.setTitleId(R.id.x7r);
        // Stored in the inherited builder field so the ids set afterwards are kept with it.
        this.builder = builder;

        this.mediaView = adView.findViewById(R.id.x7r);
        this.iconView = adView.findViewById(R.id.eef);
        //UI
        bottomView = (RelativeLayout) View.inflate(getContext(), R.layout.ypu, null);
        TextView tv_tittle = bottomView.findViewById(R.id.tv_tittle);
        mediaImageView = bottomView.findViewById(R.id.uze);
        builder.setCallToActionId(R.id.tv_tittle);
        TextView tv_desc = bottomView.findViewById(R.id.tv_desc);
        builder.setAdvertiserId(R.id.tv_desc);
        TextView tv_btn = bottomView.findViewById(R.id.tv_btn);
        builder.setMediaId(R.id.tv_btn);
        builder.setTitleId(R.id.x7r);
        // nativeAd must already be non-null here, because title, body, call to action and icon are
        // all read from it.
        tv_tittle.setText(nativeAd.getTitle());
        tv_desc.setText(nativeAd.getBody());
        tv_btn.setText(nativeAd.getCallToAction());

        childViews.add(tv_tittle);
        childViews.add(tv_desc);
        childViews.add(tv_btn);

        // The icon is optional; without it iconView keeps whatever the layout gives it.
        if (nativeAd.getIcon() != null) {
            iconView.setImageBitmap(nativeAd.getIcon());
        }
        addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER));
    }

    public RelativeLayout getBottomView() {
        return bottomView;
    }

    @Override
    public String getAdType() {
        return StringDecoder2.decodeString(new byte[]{}, 12);
    }

    /**
     * close
     */
    @Override
    public void close() {
        AppLogger.debugMessage(TAG, StringDecoder2.decodeString(new byte[]{}, 106) + adInfo.getAdId());
        super.close();
        // Recycled only after super.close, then nulled so a second close skips it.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the bitmap delivered by the
     * loader callback; close recycles whichever is held.
     */
    private Bitmap backgroundBitmap;

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the whole image visible over the cropped background.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.jzx);
        // The same bitmap also appears in the bottom bar.
        mediaImageView.setImageBitmap(bitmap);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER);

        // small images keep their own size instead of filling the view
        if (bitmapWidth < 150 || bitmapHeight < 150) {
            // Example: a 120x300 bitmap fails the width test, so it is centred at 120x300; a
            // 150x150 bitmap fills the container.
            layoutParams.width = bitmapWidth;
            layoutParams.height = bitmapHeight;
        }

        // A mutable copy at two bytes per pixel without alpha; the original stays in the
        // foreground views and close does not recycle it. If the copy returns null,
        // setupBackground falls back to the URL path.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        setupBackground(mediaView, backgroundBitmap);

        // Added after the background layers, because FrameLayout draws later children on top.
        mediaView.addView(imageView, layoutParams);
    }

    @Override
    public void setMediaViewParams(View mediaViewTemp) {
        // This path adds no background layers, only the media view filling the container.
        mediaView.addView(mediaViewTemp, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(nativeAd.getImageUrl())) {
            // Glide fills only the bottom bar image, tying the request to the media view's
            // context.
            Glide.with(mediaViewTemp.getContext()).load(nativeAd.getImageUrl())
                    .into(mediaImageView);
        }
    }

    @Override
    public boolean isAdReady() {
        return true;
    }

    private void setupBackground(RatioFrameLayout frameLayout, Bitmap backgroundBitmap) {
        if (backgroundBitmap != null) {
            int width = backgroundBitmap.getWidth();
            int height = backgroundBitmap.getHeight();

            ImageView bgImageView = createImageView(getContext(), backgroundBitmap);
            // CENTER_CROP fills the container and trims overflow; the overlay drawable after it is
            // stretched with FIT_XY on top.
            bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameLayout.addView(bgImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView bgImageView2 = new ImageView(getContext());
            bgImageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            bgImageView2.setImageResource(R.drawable.xkr);
            frameLayout.addView(bgImageView2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String bgImageUrl = getImageUrl();
            if (!TextUtils.isEmpty(bgImageUrl)) {
                // Created empty so the layers are in place before the asynchronous load fills it.
                ImageView bgImageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                frameLayout.addView(bgImageView, layoutParams);
                ImageView bgImageView2 = new ImageView(getContext());
                bgImageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                bgImageView2.setImageResource(R.drawable.xkr);
                frameLayout.addView(bgImageView2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The result may arrive after this method returns; both callbacks change nothing
                // if adInfo is null by then.
                loadImage(bgImageUrl, new ImageCallback() {

                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (adInfo == null) {
                            AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 229), StringDecoder2.decodeString(new byte[]{}, 23));
                            return;
                        }
                        // A null bitmap is handled like a failure, with a fallback background
                        // colour.
                        if (bitmap == null) {
                            AppLogger.debug(TAG, StringDecoder.decodeString(new byte[]{}, 165));
                            frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 197)));
                            return;
                        }
                        AppLogger.debug(TAG, StringDecoder2.decodeString(new byte[]{}, 78));
                        // Kept in the field so close can recycle it later.
                        NativeImageAdView.this.backgroundBitmap = bitmap;
                        bgImageView.setImageBitmap(NativeImageAdView.this.backgroundBitmap);
                    }

                    @Override
                    public void onError(String url, String errorMessage) {
                        if (adInfo == null) {
                            AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 107), StringDecoder2.decodeString(new byte[]{}, 100));
                            return;
                        }
                        AppLogger.debug(TAG, StringDecoder.decodeString(new byte[]{}, 103) + errorMessage);
                        frameLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{}, 110)));
                    }
                });
            } else {
                // Neither a bitmap nor a URL, so only a solid colour is used.
                frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 62)));
            }
        }
        // Runs for every branch, before any asynchronous load has finished.
        AppLogger.debug(TAG,StringDecoder2.decodeString(new byte[]{}, 71));
    }
}
