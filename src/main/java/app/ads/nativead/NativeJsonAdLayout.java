/*
 * Lays out a native ad from a JSON description in the ad's extras: a background rectangle, an
 * optional text rectangle and a media rectangle, each with its own position and size. setupViews
 * creates the three views inside one root frame and registers their ids with the binder. isAdReady
 * parses the JSON, sizes this view to the box enclosing all three rectangles and places each child
 * at its offset inside that box. The logo strip is attached to the media frame in isAdReady, and
 * the set…Params methods later fill the media frame with a bitmap or a given view.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yh.wdxxqs.mi.R;

import app.asset.codec.AppLogger;
import app.ad.view.AdBaseView;
import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.VideoNativeAdView;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeJsonAdLayout extends AdBaseView {
    public FrameLayout mediaContainer;
    public View backgroundView;
    public TextView labelView;
    public FrameLayout rootContainer;
    public LinearLayout logoLayout;

    /**
     * Logs the wrapped ad view at debug level once the base class has been set up.
     */
    public NativeJsonAdLayout(@NonNull Context context, VideoNativeAdView nativeAdView) {
        super(context, nativeAdView);

        AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 15),
                StringDecoder.decodeString(new byte[]{}, 253) + nativeAdView);
    }

    @Override
    public void setupViews() {
        mediaContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        labelView = new TextView(getContext());
        rootContainer = new FrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Children are added in this order so that the label draws above the background, which
        // draws above the media frame.
        rootContainer.addView(mediaContainer);
        rootContainer.addView(backgroundView);
        rootContainer.addView(labelView);

        addView(rootContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // The binder is wired crosswise to these ids: the label's id is the media id, the media
        // frame's id is the title id and the logo strip's id is the body id, so keep both sides in
        // step when changing either.
        mediaContainer.setId(R.id.i1y);
        backgroundView.setId(R.id.hyo);
        labelView.setId(R.id.ogj);
        // Both overlay views start transparent, so they stay invisible unless the JSON supplies a
        // colour for them.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        labelView.setBackgroundColor(Color.TRANSPARENT);
        logoLayout.setId(R.id.a_a);

        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootContainer);
        builder.setMediaId(R.id.ogj);
        builder.setTitleId(R.id.i1y);
        builder.setBodyId(R.id.a_a);
        this.builder = builder;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decodeString(new byte[]{}, 41);
    }

    @Override
    public boolean isAdReady() {
        // All coordinates default to zero. If the JSON cannot be parsed or lacks the needed parts,
        // they stay zero and no layout params are set for this view or its three children.
        int minX = 0;
        int minY = 0;
        int maxX = 0;
        int maxY = 0;
        int cWidth = 0;
        int cHeight = 0;
        int cLeft = 0;
        int cTop = 0;
        int bgWidth = 0;
        int bgHeight = 0;
        int bgLeft = 0;
        int bgTop = 0;
        int tWidth = 0;
        int tHeight = 0;
        int tLeft = 0;
        int tTop = 0;

        try {
            String value = adInfo.getExtra(StringDecoder2.decodeString(new byte[]{}, 225));
            // A malformed extra makes the JSONObject constructor throw JSONException, which is
            // caught below, so the logo and the child list are still set up.
            JSONObject jo1 = new JSONObject(value);
            AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 81),
                    StringDecoder.decodeString(new byte[]{}, 39) + value);
            JSONObject jo_mediaView = jo1.optJSONObject(StringDecoder.decodeString(new byte[]{}, 231));
            JSONArray jarray = jo1.optJSONArray(StringDecoder.decodeString(new byte[]{}, 17));
            // Layout runs only when the array has at least one entry and the media object exists;
            // entry 0 describes the background and the optional entry 1 describes the text area.
            if (jarray != null && jarray.length() > 0 && jo_mediaView != null) {
                JSONObject jo_bg = jarray.optJSONObject(0);
                JSONObject jo_text = null;
                if (jarray.length() > 1) {
                    jo_text = jarray.optJSONObject(1);

                    if (jo_text != null) {
                        // parse text background color
                        String tBgColor = jo_text.optString(StringDecoder2.decodeString(new byte[]{}, 135));
                        // A colour is applied only when the string is non-empty and contains the
                        // marker checked here; otherwise the label keeps its transparent
                        // background.
                        if (!TextUtils.isEmpty(tBgColor) && tBgColor.contains(StringDecoder2.decodeString(new byte[]{}, 186))) {
                            labelView.setBackgroundColor(Color.parseColor(tBgColor));
                        }
                    }
                }

                String bgColor = jo_bg.optString(StringDecoder2.decodeString(new byte[]{}, 108));
                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder2.decodeString(new byte[]{}, 151))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgColor));
                }

                // optInt yields 0 for any absent key, so a missing coordinate puts that edge at
                // zero.
                bgLeft = jo_bg.optInt(StringDecoder2.decodeString(new byte[]{}, 138));
                bgTop = jo_bg.optInt(StringDecoder2.decodeString(new byte[]{}, 151));
                bgWidth = jo_bg.optInt(StringDecoder2.decodeString(new byte[]{}, 164));
                bgHeight = jo_bg.optInt(StringDecoder2.decodeString(new byte[]{}, 70));
                maxX = bgLeft + bgWidth;
                maxY = bgTop + bgHeight;

                if (jo_text != null) {
                    tLeft = jo_text.optInt(StringDecoder2.decodeString(new byte[]{}, 231));
                    tTop = jo_text.optInt(StringDecoder.decodeString(new byte[]{}, 9));
                    tWidth = jo_text.optInt(StringDecoder.decodeString(new byte[]{}, 203));
                    tHeight = jo_text.optInt(StringDecoder.decodeString(new byte[]{}, 254));
                    // The right and bottom edges of the box are the largest of each rectangle's
                    // left plus width and top plus height.
                    maxX = Math.max(maxX, tLeft + tWidth);
                    maxY = Math.max(maxY, tTop + tHeight);
                } else {
                    // without a text entry the label takes the background's frame
                    tLeft = bgLeft;
                    tHeight = bgHeight;
                    tTop = bgTop;
                    tWidth = bgWidth;
                }

                cLeft = jo_mediaView.optInt(StringDecoder2.decodeString(new byte[]{}, 233));
                cTop = jo_mediaView.optInt(StringDecoder2.decodeString(new byte[]{}, 43));
                cWidth = jo_mediaView.optInt(StringDecoder.decodeString(new byte[]{}, 214));
                cHeight = jo_mediaView.optInt(StringDecoder.decodeString(new byte[]{}, 90));
                maxX = Math.max(maxX, cLeft + cWidth);
                maxY = Math.max(maxY, cTop + cHeight);

                // Worked example with no text entry: a background at left 10, top 20, size 100 ×
                // 50 and media at left 40, top 5, size 80 × 80 give a right edge of max(110, 120)
                // = 120, a bottom edge of max(70, 85) = 85, a left edge of 10 and a top edge of 5,
                // so this view is 110 × 80 at (10, 5).
                minX = Math.min(Math.min(bgLeft, tLeft), cLeft);
                minY = Math.min(Math.min(bgTop, tTop), cTop);

                // this view covers the bounding box of all three areas; children are placed relative to it
                int w = maxX - minX;
                int h = maxY - minY;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
                layoutParams.topMargin = minY;
                layoutParams.leftMargin = minX;
                setLayoutParams(layoutParams);

                layoutParams = new FrameLayout.LayoutParams(bgWidth, bgHeight);
                // Each child's margins are its own position minus the box's top-left corner; in
                // the example the background sits at (0, 15) and the media frame at (30, 0).
                layoutParams.topMargin = bgTop - minY;
                layoutParams.leftMargin = bgLeft - minX;


                backgroundView.setLayoutParams(layoutParams);

                // With no text entry the label copies the background's frame, so it lands exactly
                // over the background.
                layoutParams = new FrameLayout.LayoutParams(tWidth, tHeight);
                layoutParams.topMargin = tTop - minY;
                layoutParams.leftMargin = tLeft - minX;

                labelView.setLayoutParams(layoutParams);

                layoutParams = new FrameLayout.LayoutParams(cWidth, cHeight);
                layoutParams.topMargin = cTop - minY;
                layoutParams.leftMargin = cLeft - minX;

                mediaContainer.setLayoutParams(layoutParams);
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here; the method still goes on to attach the logo and
            // register the children.
            e.printStackTrace();
        }

        // The logo strip goes into the bottom-right corner of the media frame, so it moves with
        // the media rectangle rather than with the whole box.
        FrameLayout.LayoutParams adParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adParams2.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(logoLayout, adParams2);
        setGGLogo(logoLayout);

        // These three views are handed to the base class through childViews, and the result is
        // true whether or not the JSON produced a layout.
        childViews.add(backgroundView);
        childViews.add(mediaContainer);
        childViews.add(labelView);
        return true;
    }

    @Override
    public void setImageViewParams(Bitmap adBitmap) {
        // The bitmap is centred in the media frame and scaled to fit without cropping, and this
        // image view gets its own id.
        ImageView img = new ImageView(getContext());

        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setId(R.id.jzx);
        img.setImageBitmap(adBitmap);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adParams.gravity = Gravity.CENTER;
        mediaContainer.addView(img, adParams);
    }

    @Override
    public void setMediaViewParams(View adView) {
        // Adds the given view to fill the media frame, centred, drawn on top of whatever the frame
        // already holds.
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adParams.gravity = Gravity.CENTER;
        mediaContainer.addView(adView, adParams);
    }
}
