/*
 * Adds the setters NativeAdView lacks, so callers can fill in its public content fields, the root
 * view and the layout listeners before registering views. The overridden getters only pass through
 * to the base class.
 */
package ads.nativevideo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import ad.manager.AdInfo;

@SuppressWarnings("WeakerAccess")
public class VideoNativeAdView extends NativeAdView {

    public VideoNativeAdView(Context context, AdInfo adData) {
        super(context, adData);
    }

    /**
     * Appends to the base list as given, keeping duplicates; it must run before release, which
     * sets that list to null.
     */
    public void addKeywords(List<String> keywords) {
        this.keywords.addAll(keywords);
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /**
     * Read only by registerFrameGroup; null turns off the callback but not tracking.
     */
    public void setGroupLayoutListener(GroupLayoutListener groupLayoutListener) {
        this.groupLayoutListener = groupLayoutListener;
    }


    @Override
    public String getTitle() {
        return super.getTitle();
    }

    public VideoAdListener getVideoAdListener() {
        return videoAdListener;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Read only by registerViews; null turns off the callback but not tracking.
     */
    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    /**
     * Unlike setBitmap's bitmap, an icon set here is never recycled by release.
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    @Override
    public String getBody() {
        return super.getBody();
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return super.getView();
    }

    /**
     * Returns the same AdInfo as getAdData.
     */
    public AdInfo getAdData2() {
        return super.getAdData();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdvertiserName(String advertiserName) {
        this.advertiserName = advertiserName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getImageUrl() {
        return super.getImageUrl();
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }


}
