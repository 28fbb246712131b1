/*
 * Shows a native ad as a centered card. setupViews inflates the layout, binds ad fields through an
 * AdViewBinder builder and wires the close button. isAdReady then sizes the card and its
 * background from the ad's sub type, and may widen a host container found through AdManager2;
 * close puts that container's width back. Bitmaps and media views supplied later go into the
 * ratio-bound media frame. savedWidth is the state that isAdReady and close share, so isAdReady
 * must run before close for any widening to be undone.
 */
package app.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.widget.RatioFrameLayout;
import com.yh.wdxxqs.mi.R;

import app.messaging.toast.DensityUtils;
import ad.manager.AdManager2;
import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.VideoNativeAdView;
import app.ad.view.AdBaseView;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class NativeCardView extends AdBaseView {
    public ImageView closeButton;
    public RatioFrameLayout mediaLayout;
    public ImageView backgroundView;
    public View rootView;
    /**
     * Host container width captured by isAdReady just before it widens the container; 0 means
     * nothing was changed, so close leaves the container alone.
     */
    public int savedWidth;

    public NativeCardView(@NonNull final Context context, final VideoNativeAdView videoNativeAdView) {
        super(context, videoNativeAdView);
    }

    @Override
    public void setupViews() {
        // Inflated with no parent, so the layout root's own params are dropped and this view's
        // defaults apply when it is added.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ivg, null);
        addView(rootView);

        mediaLayout = rootView.findViewById(R.id.i1y);
        closeButton = rootView.findViewById(R.id.w90);
        final LinearLayout logoLayout = rootView.findViewById(R.id.a_a);
        backgroundView = rootView.findViewById(R.id.pv0);

        final AdViewBinder.Builder adBuilder = new AdViewBinder.Builder(rootView);
        adBuilder.setTitleId(R.id.i1y);
        adBuilder.setBodyId(R.id.a_a);
        builder = adBuilder;

        // Keeps the media frame proportioned by a 1.6 ratio, so only one of its dimensions has to
        // be given.
        mediaLayout.setRatio(1.6f);
        mediaLayout.setScreenOrientation(0);

        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(backgroundView);

        setGGLogo(logoLayout);

        // The root and the media frame are both registered in the base class's childViews list.
        childViews.add(rootView);
        childViews.add(mediaLayout);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[]{}, 158);
    }

    @Override
    public void close() {
        // Restore the host container width that isAdReady may have widened.
        ViewGroup topLayout = AdManager2.getInstance().findLayout(StringDecoder.decodeString(new byte[]{}, 54));
        // The savedWidth > 0 check skips the restore when isAdReady never widened the container.
        if (topLayout != null && savedWidth > 0) {
            ViewGroup.LayoutParams topParams = topLayout.getLayoutParams();
            topParams.width = savedWidth;
            topLayout.setLayoutParams(topParams);
        }
        super.close();
    }

    @Override
    public boolean isAdReady() {
        final int layoutMode = adInfo.getSubType();

        // Card height defaults to 50dp. Sub types 7 and 8 raise it and size the close button as a
        // fraction of it: 80dp gives h/4 = 20dp, and 100dp gives h/5 = 20dp, so the button keeps
        // the same height in both.
        int h = DensityUtils.dpToPx(getContext(), 50);
        ViewGroup.LayoutParams closeParams = closeButton.getLayoutParams();
        switch (layoutMode) {
            case 7:
                h = DensityUtils.dpToPx(getContext(), 80);
                closeParams.height = h / 4;
                closeButton.setLayoutParams(closeParams);
                break;
            case 8:
                h = DensityUtils.dpToPx(getContext(), 100);
                closeParams.height = h / 5;
                closeButton.setLayoutParams(closeParams);
                break;
            default:
                break;
        }

        // Width is six times the height: 50dp gives 300dp, 80dp gives 480dp and 100dp gives 600dp.
        int w = h * 6;
        final FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(w, h);
        param.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(param);

        ViewGroup.LayoutParams params = backgroundView.getLayoutParams();
        params.width = w;
        params.height = h;
        backgroundView.setLayoutParams(params);

        // Widen the host container if it is narrower than the card; the old width is restored on close.
        ViewGroup topLayout = AdManager2.getInstance().findLayout(StringDecoder2.decodeString(new byte[]{}, 234));
        if (topLayout != null) {
            ViewGroup.LayoutParams topParams = topLayout.getLayoutParams();
            // A negative width is MATCH_PARENT or WRAP_CONTENT and is left as is; only a fixed
            // width smaller than the card is replaced.
            if (topParams.width >= 0 && w > topParams.width) {
                savedWidth = topParams.width;
                topParams.width = w;
                topLayout.setLayoutParams(topParams);
            }
        }
        // Always reports ready; the method's real work is the sizing above.
        return true;
    }

    @Override
    public void setImageViewParams(final Bitmap iconUrlBitmap) {
        ImageView mediaView = new ImageView(getContext());
        mediaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mediaView.setImageBitmap(iconUrlBitmap);
        // The image takes the frame's full height, and FIT_CENTER scales it inside its own bounds.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mediaLayout.addView(mediaView, param);
    }

    @Override
    public void setMediaViewParams(final View mediaView) {
        mediaLayout.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
