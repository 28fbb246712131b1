/*
 * Shows a native ad inside an overlay view. It takes the creative from the first of these that
 * exists: the ad's own media view, a bitmap the ad already holds, or an image URL fetched
 * asynchronously. Once a creative is placed it sets `loading`, registers the ad's views through
 * the binder built by `builder`, and reports an event to the activity host, or to the shared event
 * manager when there is no host. loadAd registers only when `loading` is already set, and the
 * image callback registers only when loadAd has already stored `activityHost`, so whichever
 * finishes last sends the event. setGGLogo appends an optional price label and a logo to a given
 * row.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yh.wdxxqs.mi.R;

import java.util.List;

import app.messaging.toast.DensityUtils;
import image.loader.ImageLoader;
import app.asset.codec.AppLogger;
import ad.manager.ActivityHost;
import app.ads.core.manager.AdEventManager;
import ad.manager.AdInfo;
import ads.nativevideo.views.AdViewBinder;
import ads.nativevideo.views.NativeAdView;
import ads.nativevideo.views.VideoNativeAdView;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.TextDecoder;

public abstract class AdBaseView extends AdOverlayView {
    public AdBaseView(@NonNull Context context, VideoNativeAdView container) {
        this(context, null, container);
    }

    /**
     * Reads the timeout from adInfo and substitutes 1000 for any negative value, so -1 yields 1000
     * while 0 is returned unchanged.
     */
    public int getLoadTimeout(AdInfo adInfo) {
        int timeout = adInfo.getInt(StringDecoder.decodeString(new byte[]{}, 162));
        return timeout<0?1000:timeout;
    }

    public AdBaseView(@NonNull Context context, @Nullable AttributeSet attrs, VideoNativeAdView container) {
        this(context, attrs, 0, container);
    }

    public AdBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, VideoNativeAdView container) {
        super(context, attrs, defStyleAttr,container);
        // When the ad is already ready, resources are placed during construction with a null host;
        // in the image path, the callback's later sendEvent then receives null and falls back to
        // `activityHost`.
        if(isAdReady()) {
            setAdResources(null);
        }
    }

    @Override
    public void loadAd(ActivityHost host) {
        // The host is stored before `loading` is checked so that an image callback finishing
        // afterwards can see it and register and send by itself.
        activityHost = host;
        // If `loading` is false, no creative is placed yet and nothing is sent here; the image
        // callback does it once the bitmap arrives.
        if(loading) {
            if(builder!=null) {
                setAdListener(builder.build());
            }
            sendEvent(host,getAdType());
        }
    }

    public void loadImage(String imageUrl, ImageLoader.ImageCallback callback){
        ImageLoader.getInstance().load(getContext(), imageUrl, callback);

    }
    /**
     * Returns the first non-empty keyword, so keywords ["", "u"] give "u". A null or empty list,
     * or one with only empty entries, falls back to the advertiser name, which may itself be null.
     * The result is null when there is no native ad.
     */
    public String getImageUrl() {
        String imageUrl = null;
        if (nativeAd != null) {
            List<String> allKeywordsList = nativeAd.getKeywords();
            if(allKeywordsList != null && allKeywordsList.size()>0) {
                for(String url : allKeywordsList) {
                    if(!TextUtils.isEmpty(url)) {
                        imageUrl = url;
                        break;
                    }
                }
            }
            if (imageUrl == null) {
                imageUrl =  nativeAd.getAdvertiserName();
            }
        }
        return imageUrl;
    }

    /**
     * With a null bitmap the view gets a solid placeholder background instead of an image; the
     * constant tag lets the view be found later by tag.
     */
    public ImageView createImageView(Context context,Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(TextDecoder.decodeString(new byte[]{}, 247));
        if(bitmap!=null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 12)));
        }
        return imageView;
    }

    @Override
    public void setAdListener(AdViewBinder binder) {
        // Each registration has its own try block, so if the first fails the second still runs.
        // The first fails, for example, with a ClassCastException when the view's layout params
        // are not FrameLayout.LayoutParams. Failures are only logged.
        try {
            nativeAd.registerViews(binder, childViews,(FrameLayout.LayoutParams)binder.getView().getLayoutParams());
        } catch (Exception e) {
            AppLogger.debugError(TextDecoder.decodeString(new byte[]{}, 143), TextDecoder.decodeString(new byte[]{}, 63),e);
        }
        try {
            nativeAd.registerViewGroup((ViewGroup) binder.getView(), childViews,binder.getView().getLayoutParams());
        } catch (Exception e) {
            AppLogger.debugError(StringDecoder.decodeString(new byte[]{}, 239), StringDecoder.decodeString(new byte[]{}, 108),e);
        }
    }

    @Override
    public void sendEvent(ActivityHost host,String eventName) {
        // adInfo is reset and prepared before every event. A state of -1 logs an error instead of
        // refreshing, and the refresh is also skipped when the stored string equals a constant,
        // ignoring case.
        if(adInfo!=null) {
            adInfo.reset();
            adInfo.prepare();
            if(adInfo.getState()!=-1) {
                if (!TextDecoder.decodeString(new byte[]{}, 43).equalsIgnoreCase(adInfo.getString(TextDecoder.decodeString(new byte[]{}, 68)))) {
                    adInfo.refresh();
                }
            } else {
                AdInfo.log(adInfo.getString(StringDecoder.decodeString(new byte[]{}, 177)), AdInfo.Level.ERROR,adInfo.getAdUnitId());
            }
        }
        // A null argument falls back to the stored host; only when both are null does the event go
        // through the AdEventManager singleton.
        if (host == null) host = activityHost;
        // Tracking exceptions are logged and swallowed, so a failed event never reaches the
        // caller.
        try {
            if(host == null) {
                AdEventManager.getInstance().dispatchEvent(this,eventName);
            } else {
                host.trackView(this,eventName);
            }
        } catch (Exception e){
            AppLogger.debugError(TextDecoder.decodeString(new byte[]{}, 184), StringDecoder.decodeString(new byte[]{}, 149),e);
        }
    }

    @Override
    public void setAdResources(ActivityHost host) {
        // Sources are tried in order: media view, then cached bitmap, then URL download. Only the
        // first two set `loading` synchronously.
        View mediaView = nativeAd.getView();
        if (mediaView != null) {
            // A view can have only one parent, and adding one that is still attached throws
            // IllegalStateException, so it is detached from any previous container first.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            loading = true;
            setMediaViewParams(mediaView);
            return;
        } else {
            String imageUrl = getImageUrl();
            if(nativeAd.getBitmap() != null) {
                loading = true;
                setImageViewParams(nativeAd.getBitmap());
                return;
            } else {
                // With no URL nothing is placed and `loading` stays false, so a later loadAd
                // neither registers nor sends.
                if(TextUtils.isEmpty(imageUrl)) {
                    if(adInfo.getState()!=-1) {
                        adInfo.logEvent(StringDecoder.decodeString(new byte[]{}, 86), StringDecoder.decodeString(new byte[]{}, 153), "", "");
                    } else {
                        AdInfo.log(adInfo.getString(StringDecoder.decodeString(new byte[]{}, 56)),AdInfo.Level.WARNING,adInfo.getAdUnitId());
                    }
                    return;
                } else {
                    loadImage(imageUrl,new ImageLoader.ImageCallback(){
                        @Override
                        public void onLoaded(String url,Bitmap result) {
                            // The download can finish after adInfo has been cleared, and in that
                            // case the result is dropped.
                            if(adInfo==null) {
                                AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 96),StringDecoder.decodeString(new byte[]{}, 193));
                                return;
                            }
                            // A null or recycled bitmap is only logged; `loading` stays false, so
                            // the ad is never registered from this load.
                            if(result==null) {
                                //设置图片null
                                adInfo.logEvent(TextDecoder.decodeString(new byte[]{}, 79),TextDecoder.decodeString(new byte[]{}, 198),"","");
                            } else if(result.isRecycled()) {
                                //图片被回收
                                adInfo.logEvent(TextDecoder.decodeString(new byte[]{}, 28),TextDecoder.decodeString(new byte[]{}, 158),"","");
                            } else {
                                // The bitmap is cached on the ad, so a later setAdResources takes
                                // the bitmap branch instead of downloading again.
                                nativeAd.setBitmap(result);
                                loading = true;
                                setImageViewParams(result);
                                // not shown yet: loadAd registers and sends once showAd asks
                                if (activityHost == null) {
                                    return;
                                }
                                if (builder != null) {
                                    setAdListener(builder.build());
                                }
                                // `host` is the argument captured from setAdResources; when it is
                                // null, as from the constructor, sendEvent uses `activityHost`.
                                sendEvent(host, getAdType());
                            }
                        }

                        @Override
                        public void onError(String url,String errorInfo) {
                            if(adInfo==null) {
                                AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 90),StringDecoder.decodeString(new byte[]{}, 222));
                                return;
                            }
                            //图片下载错误
                            if(adInfo.getState()!=-1) {
                                adInfo.logEvent(TextDecoder.decodeString(new byte[]{}, 123), errorInfo, "", "");
                            } else {
                                AdInfo.log(adInfo.getString(TextDecoder.decodeString(new byte[]{}, 203)),AdInfo.Level.WARNING,adInfo.getAdUnitId());
                            }
                        }
                    });

                }
            }
        }
    }

    public void setDownloadListener(TextView downLoadBtn){
        nativeAd.setTracker(new NativeAdView.Tracker() {
        });
    }

    public void setGGLogo(LinearLayout linearLayout){
        if (nativeAd == null) {
            return;
        }
        // The price label is added only when the ad reports a non-empty price, and it comes before
        // the logo in the row.
        if (!TextUtils.isEmpty(nativeAd.getPrice())) {
            TextView priceTextView = new TextView(getContext());
            priceTextView.setId(R.id.tv_source);
            priceTextView.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 159)));
            priceTextView.setText(nativeAd.getPrice());
            priceTextView.setPadding(DensityUtils.dpToPx(getContext(), 5.0F), 0,
                    DensityUtils.dpToPx(getContext(), 5.0F), 0);
            priceTextView.setGravity(Gravity.CENTER);
            priceTextView.setTextColor(Color.WHITE);
            priceTextView.setTextSize(10.0F);
            priceTextView.setText(nativeAd.getPrice());
            LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(priceTextView, priceParams);
        }
        float heightDp = 15.0F;
        int height = DensityUtils.dpToPx(getContext(), heightDp);
        ImageView logoImageView = new ImageView(getContext());
        int logoWidth;
        // The width scales the icon's pixel width by the 15dp height in pixels, multiplying before
        // the integer division. A 60x30 icon at density 2 gets a height of 30px and a width of
        // 60*30/30 = 60px.
        if(nativeAd.getIcon() != null) {
            // keep the icon's aspect ratio at the fixed logo height
            logoWidth = nativeAd.getIcon().getWidth() * height / nativeAd.getIcon().getHeight();
            logoImageView.setImageBitmap(nativeAd.getIcon());
        } else {
            // Without an icon, a bundled drawable is shown at a fixed 30dp width.
            int dimension = DensityUtils.dpToPx(getContext(), 30.0F);
            logoWidth = dimension;
            logoImageView.setImageResource(R.drawable.axl);
        }
        logoImageView.setId(R.id.l0z);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(
                logoWidth,
                DensityUtils.dpToPx(getContext(), heightDp));
        // A 10dp left margin keeps the logo apart from the price label or from the start of the
        // row.
        logoParams.leftMargin = DensityUtils.dpToPx(getContext(), 10.0F);
        linearLayout.addView(logoImageView, logoParams);
    }
}
