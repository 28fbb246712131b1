/*
 * Holds the content of one native ad (texts, bitmaps, keywords, payload, root view) around an
 * AdInfo, and lets a caller register the views that show it. Both register methods do the same two
 * steps: they first call the listener set for that call style, then, when AdInfo is present and
 * its placement id is not -1, record one event chosen by whether the ad is video and flush.
 * release tears this state down: it stops the AdInfo, recycles the bitmap, drops references and
 * closes the AdInfo last. The fields are public and are filled through subclass setters such as
 * those in VideoNativeAdView.
 */
package ads.nativevideo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.asset.codec.AppLogger;
import ad.manager.AdInfo;

public class NativeAdView {

    public ExtraData extra;
    public LayoutListener layoutListener;
    public GroupLayoutListener groupLayoutListener;
    public VideoAdListener videoAdListener;
    public Tracker tracker;
    /**
     * Starts as an empty mutable list so keywords can be appended at once; release clears it and
     * sets it to null.
     */
    public List<String> keywords = new ArrayList<>();
    public String title;
    public Bitmap icon;
    public String advertiserName;
    public String body;
    public String imageUrl;
    public String callToAction;
    /**
     * The only bitmap that release recycles; icon is just dropped.
     */
    public Bitmap bitmap;
    public AdInfo adData;
    public String price;
    public String subtitle;
    public String iconUrl;
    public Object payload;
    public View view;


    /**
     * adData stays null here, so both register methods and release skip every AdInfo call.
     */
    public NativeAdView() {
    }

    public NativeAdView(Context context, AdInfo adData) {
        this.adData = adData;
    }

    /**
     * The layout listener gets the binder, clickable views and params unchanged; tracking below
     * runs whether or not a listener is set.
     */
    public void registerViews(AdViewBinder adViewBinder, List<View> clickableViews, FrameLayout.LayoutParams layoutParams) {
        if (layoutListener != null)
            layoutListener.onLayout(adViewBinder, clickableViews, layoutParams);

        // A placement id of -1 skips both the event and the flush.
        if (adData != null && adData.getPlacementId() != -1) {
            // Video and non-video ads each send their own pair of decoded strings as event
            // arguments.
            if (adData.isVideo())
                adData.trackEvent(StringDecoder2.decodeString(new byte[]{}, 152),
                        StringDecoder2.decodeString(new byte[]{}, 83));
            else
                adData.trackEvent(StringDecoder2.decodeString(new byte[]{}, 244),
                        StringDecoder2.decodeString(new byte[]{}, 180));

            // Runs after the event is recorded, so that event is part of what flush handles.
            adData.flush();
        }
    }

    public void registerViewGroup(ViewGroup viewGroup, List<View> clickableViews, ViewGroup.LayoutParams layoutParams) {
        // Null or FrameLayout params pass through as they are; any other kind, e.g. plain
        // ViewGroup.LayoutParams, is copied into new FrameLayout.LayoutParams.
        registerFrameGroup(viewGroup, clickableViews, layoutParams == null || layoutParams instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) layoutParams : new FrameLayout.LayoutParams(layoutParams));
    }

    public void registerFrameGroup(ViewGroup viewGroup, List<View> clickableViews, FrameLayout.LayoutParams layoutParams) {
        if (groupLayoutListener != null)
            groupLayoutListener.onGroupLayout(viewGroup, clickableViews, layoutParams);

        // Same gating as registerViews; the non-video branch decodes with StringDecoder rather
        // than StringDecoder2.
        if (adData != null && adData.getPlacementId() != -1) {
            if (adData.isVideo())
                adData.trackEvent(StringDecoder2.decodeString(new byte[]{}, 126),
                        StringDecoder2.decodeString(new byte[]{}, 176));
            else
                adData.trackEvent(StringDecoder.decodeString(new byte[]{}, 197),
                        StringDecoder.decodeString(new byte[]{}, 74));

            adData.flush();
        }

    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public AdInfo getAdData() {
        return adData;
    }

    public String getBody() {
        return body;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Order: stop the AdInfo, log, free bitmaps and references, then close the AdInfo last.
     */
    public void release() {
        if (adData != null)
            adData.stop();
        AppLogger.debug(StringDecoder2.decodeString(new byte[]{}, 99),
                StringDecoder2.decodeString(new byte[]{}, 195));

        // The isRecycled check keeps a second release from recycling the same bitmap again.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();

        bitmap = null;
        icon = null;

        if (payload != null)
            payload = null;

        // After release getKeywords returns null; the null check lets a repeated release skip the
        // clear.
        if (keywords != null) {
            keywords.clear();
            keywords = null;
        }

        if (extra != null)
            extra = null;

        if (groupLayoutListener != null)
            groupLayoutListener = null;

        if (tracker != null)
            tracker = null;

        if (videoAdListener != null)
            videoAdListener = null;


        if (adData != null)
            adData.close();

        if (view != null)
            view = null;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public View getView() {
        return view;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    public interface Tracker {
    }


    public interface ExtraData {
    }

    public interface VideoAdListener {
        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoLoad();

        void onVideoAdComplete();

        void onVideoAdError(int i, String s);
    }

    /**
     * Called by registerViews before any tracking, with that method's arguments.
     */
    public interface LayoutListener {
        void onLayout(AdViewBinder adViewBinder, List<View> clickableViews, FrameLayout.LayoutParams layoutParams);
    }

    /**
     * Called by registerFrameGroup before any tracking, with the FrameLayout params it received or
     * built.
     */
    public interface GroupLayoutListener {
        void onGroupLayout(ViewGroup viewGroup, List<View> clickableViews, FrameLayout.LayoutParams layoutParams);
    }
}
