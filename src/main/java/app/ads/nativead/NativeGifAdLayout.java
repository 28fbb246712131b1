/*
 * Builds a fixed-size native ad card whose root holds one frame, and that frame stacks a media
 * area, a logo strip, a full-size GIF view with a border and a close button. setupViews creates
 * the frame, media area and logo strip and registers their ids with the binder. isAdReady needs
 * those fields, so it must run after setupViews; it reads a position and a size from the ad's
 * extras, places each child and sizes this view. The two set…Params methods then fill the media
 * area with a bitmap or a supplied view.
 */
package app.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.widget.RatioFrameLayout;
import com.yh.wdxxqs.mi.R;

import pl.droidsonroids.gif.GifImageView;

import app.ad.view.AdBaseView;
import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.VideoNativeAdView;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.messaging.toast.DensityUtils;

public class NativeGifAdLayout extends AdBaseView {
    /**
     * Ratio frame that receives the ad bitmap or media view; its id is the one bound as the title
     * id.
     */
    public RatioFrameLayout mediaView;
    public LinearLayout logoLayout;
    public FrameLayout container;

    public NativeGifAdLayout(@NonNull Context context, @NonNull VideoNativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    @Override
    public void setupViews() {
        container = new FrameLayout(getContext());
        mediaView = new RatioFrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The ids link these views to the binder below: the media area's id is given as the title
        // id and the logo strip's id as the body id, so changing one side needs the other changed
        // too.
        container.setId(R.id.hyo);
        mediaView.setId(R.id.i1y);
        logoLayout.setId(R.id.a_a);

        addView(container);
        // childViews is shared with the base class; only the outer frame is listed here.
        childViews.add(container);

        AdViewBinder.Builder builder = new AdViewBinder.Builder(container);
        builder.setTitleId(R.id.i1y);
        builder.setBodyId(R.id.a_a);
        this.builder = builder;
    }
    @Override
    public String getAdType() {
        return StringDecoder2.decodeString(new byte[]{}, 207);
    }

    @Override
    public boolean isAdReady() {
        // Each extra is parsed with Integer.parseInt, so a missing or non-numeric value throws
        // NumberFormatException out of this method instead of returning false.
        int leftMargin = Integer.parseInt(adInfo.getExtra(StringDecoder2.decodeString(new byte[]{}, 184)));
        int topMargin = Integer.parseInt(adInfo.getExtra(StringDecoder2.decodeString(new byte[]{}, 225)));
        int width = Integer.parseInt(adInfo.getExtra(StringDecoder.decodeString(new byte[]{}, 252)));
        int height = Integer.parseInt(adInfo.getExtra(StringDecoder.decodeString(new byte[]{}, 251)));
        // A 2 dp margin for the media area and close button, and a 15 dp square for the close
        // button, both converted to pixels for the current screen density.
        int m = DensityUtils.dpToPx(getContext(), 2);
        int w2 = DensityUtils.dpToPx(getContext(), 15);

        // The media area is as wide as the ad and one fifth taller, using integer division: a
        // width of 500 gives 500 × 600, and a width of 333 gives 333 × 399.
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(width, width * 6 / 5);
        adParams.gravity = Gravity.CENTER;
        adParams.setMargins(m, m, m, m);
        container.addView(mediaView, adParams);

        FrameLayout.LayoutParams adParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adParams2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        container.addView(logoLayout, adParams2);
        setGGLogo(logoLayout);

        // FrameLayout draws later children on top, so this full-size GIF view with its border
        // covers the media area and logo added before it, while the close button added next stays
        // above it.
        GifImageView gifImageView = new GifImageView(getContext());
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
        container.addView(gifImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView closeImg = new ImageView(getContext());
        closeImg.setImageResource(R.drawable.native_close);
        adParams2 = new FrameLayout.LayoutParams(w2, w2);
        adParams2.gravity = Gravity.RIGHT | Gravity.TOP;
        adParams2.setMargins(m, m, m, m);
        container.addView(closeImg, adParams2);
        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // This view itself takes the raw width and height from the extras and sits at the given
        // left and top margins in its parent; the result is true whenever no parse has thrown.
        adParams = new FrameLayout.LayoutParams(width, height);
        adParams.topMargin = topMargin;
        adParams.leftMargin = leftMargin;
        setLayoutParams(adParams);
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void setImageViewParams(Bitmap adBitmap) {
        // Fills the media area with the bitmap, scaled to fit inside it without cropping.
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setImageBitmap(adBitmap);
        mediaView.addView(img, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View adView) {
        // Adds the supplied view to fill the media area; nothing is removed first, so each call
        // stacks another child.
        mediaView.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


}
