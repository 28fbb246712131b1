/*
 * Renders a native ad inside the base ad view, using one of two inflated layouts chosen from the
 * ad info's layout type. setupViews inflates the layout, records view ids in an AdViewBinder
 * builder, fills the text views from the native ad and wires the listeners. sendEvent later shows
 * the close icon, after an optional delay, and starts a looping pulse on the button area. The
 * media frame is filled from a supplied bitmap or, when there is none, from an image loaded by
 * URL. It gets an overlay drawable and a button bar in its bottom-right corner. imageBitmap holds
 * the shown bitmap and is recycled in close.
 */
package app.ads.sdk.view.nativead;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.widget.RatioFrameLayout;
import com.yh.wdxxqs.mi.R;

import image.loader.ImageLoader;
import app.asset.codec.AppLogger;
import ad.manager.ActivityHost;
import ads.nativevideo.views.VideoNativeAdView;
import app.ad.view.AdBaseView;
import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.NativeAdView.Tracker;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NativeAdView extends AdBaseView {

    /**
     * Frame that stacks the image layers, any passed container and the button bar;
     * setMediaViewParams sets its ratio to 1.6.
     */
    public RatioFrameLayout mediaView;
    /**
     * Created in code rather than found in the layout; it is placed bottom-right in mediaView and
     * passed to setGGLogo.
     */
    public LinearLayout buttonBar;
    /**
     * Kept invisible until sendEvent shows it; clicking it calls close.
     */
    public ImageView iconView;
    public View contentView;
    public int layoutResId;
    /**
     * After inflateLayout this is 16 or 17, because any other layout type is changed to 16.
     */
    public int layoutVariant;
    public TextView descText;
    public TextView titleText;
    public TextView actionLabel;
    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the bitmap loaded by URL; close
     * recycles it.
     */
    public Bitmap imageBitmap;

    public NativeAdView(@NonNull Context context, @NonNull VideoNativeAdView waViewResource) {
        super(context, waViewResource);
    }

    @Override
    public void setupViews() {
        // Must run first, because contentView is only assigned inside inflateLayout and both the
        // builder and setViewListener read it.
        inflateLayout();
        AdViewBinder.Builder builder = new AdViewBinder.Builder(contentView);
        builder.setMediaId(R.id.ogj);
        builder.setTitleId(R.id.i1y);
        builder.setBodyId(R.id.a_a);
        builder.setCallToActionId(R.id.title_text);
        builder.setAdvertiserId(R.id.gim);
        // Stored in the inherited builder field.
        this.builder = builder;
        iconView = findViewById(R.id.w90);
        // The bar takes the id registered as the builder's body id, although it is not part of the
        // inflated layout.
        buttonBar = new LinearLayout(getContext());
        titleText = findViewById(R.id.title_text);
        mediaView = findViewById(R.id.i1y);
        descText = findViewById(R.id.gim);
        actionLabel = findViewById(R.id.ogj);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setId(R.id.a_a);
        // Content, media and action views always join the inherited childViews list; titleText
        // joins only when the layout contains it.
        childViews.add(contentView);
        childViews.add(mediaView);
        childViews.add(actionLabel);

        // A missing title becomes an empty string, which hides descText as INVISIBLE so its space
        // in the layout is kept.
        String titleValue = "";
        if (!TextUtils.isEmpty(nativeAd.getTitle())) {
            titleValue = nativeAd.getTitle();
        }
        if (TextUtils.isEmpty(titleValue)) {
            descText.setVisibility(View.INVISIBLE);
        } else {
            descText.setText(titleValue);
        }

        String cta = nativeAd.getCallToAction();
        if (TextUtils.isEmpty(cta)) {
            // An empty call to action falls back to a string from StringDecoder.
            cta = StringDecoder.decodeString(new byte[]{},185);
        }
        // The separator rule in formatCode applies to the fallback text as well as to the ad's own
        // text.
        cta = formatCode(cta);
        actionLabel.setText(cta);

        // titleText is null when the inflated layout lacks that id; the body text is then skipped
        // and nothing is added to childViews.
        if (titleText != null) {
            String source = !TextUtils.isEmpty(nativeAd.getBody()) ? nativeAd.getBody() : StringDecoder2.decodeString(new byte[]{},4);
            titleText.setText(source);
            childViews.add(titleText);
        }
        setViewListener(actionLabel);
        // Stays hidden until sendEvent, so the close control cannot be used before the ad is
        // shown.
        iconView.setVisibility(View.INVISIBLE);
    }

    // In layout variant 16 a four-character label gets a separator between its halves.
    public final String formatCode(String code) {
        // Example: "ABCD" in variant 16 becomes "AB", then the separator, then "CD"; a 3- or
        // 5-character label, or any label in variant 17, is returned unchanged.
        if (!TextUtils.isEmpty(code) && code.length() == 4 && layoutVariant == 16) {
            return code.substring(0, 2) + StringDecoder2.decodeString(new byte[]{},57) + code.substring(2);
        }
        return code;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[]{},11);
    }

    @Override
    public void close() {
        // The base close runs first; the isRecycled check and the null assignment let a second
        // close skip recycling.
        super.close();
        if (this.imageBitmap != null && !this.imageBitmap.isRecycled()) {
            this.imageBitmap.recycle();
            this.imageBitmap = null;
        }
    }

    public final void inflateLayout() {
        layoutVariant = adInfo.getLayoutType();
        switch(layoutVariant) {
            case 16:
                layoutResId = R.layout.kpk;
                break;
            case 17:
                layoutResId = R.layout.am8;
                break;
            default:
                // An unknown type is forced to 16, so formatCode treats it as variant 16; a
                // message is logged through adInfo.
                layoutVariant = 16;
                adInfo.logMessage(StringDecoder.decodeString(new byte[]{},53), StringDecoder2.decodeString(new byte[]{},154));
                layoutResId = R.layout.kpk;
                break;
        }

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        // Inflated with no parent, then attached with full-width, wrap-height, centered params.
        addView(LayoutInflater.from(getContext()).inflate(layoutResId, null), p);
        setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{},189)));
        // Looked up only after addView, because findViewById searches attached children only.
        contentView = findViewById(R.id.hyo);
    }

    @Override
    public boolean isAdReady() {
        // Makes this view fill its parent, centered, and always reports ready.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER;
        setLayoutParams(p);
        return true;
    }

    @Override
    public void sendEvent(ActivityHost ad, String aId) {
        super.sendEvent(ad, aId);
        // A positive timeout delays showing the close icon by that many milliseconds (3000 gives
        // three seconds); zero or less shows it at once.
        int timeout = getLoadTimeout(adInfo);
        if (timeout > 0) {
            // Handler() binds to the looper of the calling thread, so the delayed visibility
            // change runs on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iconView.setVisibility(View.VISIBLE);
                }
            }, timeout);
        } else {
            iconView.setVisibility(View.VISIBLE);
        }
        View view = contentView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators scale from 1 to 0.8 and back on properties named by decoder strings, and
        // both repeat forever.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, StringDecoder2.decodeString(new byte[]{},136), 1f, 0.8f, 1f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, StringDecoder2.decodeString(new byte[]{},170), 1f, 0.8f, 1f);
        objectAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        // The set's duration applies to each child animator, so each pulse lasts one second.
        animatorSet.setDuration(1000);
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        // Kept in the inherited animator field, so the running set stays reachable after this
        // method returns.
        animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Shows the caller's bitmap unscaled-to-fit on top of the layers added by addImageToMedia.
        ImageView fgImageView = new ImageView(getContext());
        fgImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fgImageView.setImageBitmap(bitmap);
        fgImageView.setId(R.id.jzx);
        FrameLayout.LayoutParams fgParams = new FrameLayout.LayoutParams(-1, -1);
        fgParams.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy feeds the background layers, and this copy is what close
        // recycles; the caller's bitmap is only displayed.
        this.imageBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        addImageToMedia(mediaView, this.imageBitmap);
        // Layer order is copy, overlay drawable, original bitmap, and finally the button bar on
        // top.
        mediaView.addView(fgImageView, fgParams);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(-2, -2);
        barParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaView.addView(buttonBar, barParams);
        setGGLogo(buttonBar);
    }

    @Override
    public void setMediaViewParams(View mContanierView) {
        FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        p2.gravity = Gravity.CENTER;
        this.mediaView.setRatio(1.6f);
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{},208), StringDecoder.decodeString(new byte[]{},5) + 1.6f);
        // The native ad's bitmap may be null, in which case addImageToMedia falls back to loading
        // by URL.
        addImageToMedia(this.mediaView, nativeAd.getBitmap());
        // A ConstraintLayout container is added without explicit params; any other container fills
        // the frame, centered.
        if (mContanierView instanceof ConstraintLayout) {
            mediaView.addView(mContanierView);
        } else {
            mediaView.addView(mContanierView, p2);
        }
        FrameLayout.LayoutParams p4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p4.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaView.addView(buttonBar, p4);
        setGGLogo(buttonBar);
    }

    /**
     * Adds an image layer from createImageView plus the stretched xkr overlay. With no bitmap but
     * a URL, both layers are added at once and the image is filled in when loading finishes. With
     * neither, only a background colour is set. The final debug log runs on every path.
     */
    public final void addImageToMedia(RatioFrameLayout mediaView, Bitmap bitmap) {
        if (bitmap != null) {
            mediaView.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(-1, -1));
            ImageView fgImageView = new ImageView(getContext());
            fgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            fgImageView.setImageResource(R.drawable.xkr);
            mediaView.addView(fgImageView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageView iv = createImageView(getContext(), null);
                mediaView.addView(iv, new FrameLayout.LayoutParams(-1, -1));
                ImageView fgImageView = new ImageView(getContext());
                fgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                fgImageView.setImageResource(R.drawable.xkr);
                mediaView.addView(fgImageView, new FrameLayout.LayoutParams(-1, -1));
                loadImage(url, new ImageLoader.ImageCallback() {
                    @Override
                    public void onLoaded(String imageUrl, Bitmap bm) {
                        // If adInfo is null when the callback runs, only a message is logged and
                        // no view is changed.
                        if (NativeAdView.this.adInfo == null) {
                            AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{},206), StringDecoder2.decodeString(new byte[]{},237));
                        } else if (bm == null) {
                            AppLogger.debug(StringDecoder2.decodeString(new byte[]{},220), StringDecoder2.decodeString(new byte[]{},58));
                            // A null result leaves the empty image layer and colours the frame
                            // instead.
                            mediaView.setBackgroundColor(Color.parseColor(StringDecoder2.decodeString(new byte[]{},161)));
                        } else {
                            AppLogger.debug(StringDecoder2.decodeString(new byte[]{},24), StringDecoder2.decodeString(new byte[]{},25));
                            // Stored so close recycles the loaded bitmap as well.
                            NativeAdView.this.imageBitmap = bm;
                            iv.setImageBitmap(bm);
                        }
                    }

                    @Override
                    public void onError(String imageUrl, String error) {
                        if (NativeAdView.this.adInfo == null) {
                            AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{},149), StringDecoder.decodeString(new byte[]{},160));
                        } else {
                            AppLogger.debug(StringDecoder2.decodeString(new byte[]{},227), StringDecoder.decodeString(new byte[]{},155) + error);
                            // On a load error the frame gets a fallback colour and the empty image
                            // layer remains.
                            mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{},171)));
                        }
                    }
                });
            } else {
                mediaView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{},119)));
            }
        }
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{},121), StringDecoder2.decodeString(new byte[]{},221));
    }

    private void setViewListener(TextView actionBtn) {
        // The whole view gets a click listener whose handler does nothing.
        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Gives the native ad a Tracker that overrides nothing.
        nativeAd.setTracker(new Tracker() {});
        // Stretch the inner view until it covers the content view, then stop listening.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int contentViewWidth = contentView.getWidth();
                int contentViewHeight = contentView.getHeight();
                View view = contentView.findViewById(R.id.vrd);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int viewWidth = view.getWidth();
                int viewHeight = view.getHeight();
                // Example: with contentView at 1080x600 and the inner view at 1080x500, params
                // become 1080x600 and trigger another layout pass. The listener is removed only
                // once the inner view is at least as large in both dimensions.
                if (viewWidth < contentViewWidth || viewHeight < contentViewHeight) {
                    params.width = contentViewWidth;
                    params.height = contentViewHeight;
                    view.setLayoutParams(params);
                } else {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // close click
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
