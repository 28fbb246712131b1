/*
 * Manages self-rendered native ads by turning ad data into an overlay view, tracking that view by
 * ad id, and removing it again when it closes. dispatchNativeAd reads the display type and open
 * type, uses hash-then-equals switches to choose an overlay class, and then queues show on a 200
 * ms delay. show registers a close listener, stores the overlay in nativeViewArray and displays
 * it, and the listener later clears both id-keyed arrays. The close methods look up stored
 * overlays and call close on them. Splash overlays that showNatSplash opens are held in a separate
 * field, one at a time.
 */
package ad.nativeview.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.calvivel.CountdownAdActivity;

import java.util.List;

import app.ad.view.AdOverlay;
import app.ad.view.CloseListener;
import app.ads.core.views.nativead.NativeBannerView;
import app.ads.nativead.AdContainerView;
import app.ads.nativead.InterstitialAdView;
import app.ads.nativead.NativeAdView2;
import app.ads.nativead.NativeCardView;
import app.ads.nativead.NativeFeedView;
import app.ads.nativead.NativeGifAdLayout;
import app.ads.nativead.NativeJsonAdLayout;
import app.ads.nativead.PromoBanner;
import app.ads.nativead.SplashAdView;
import app.asset.codec.AppLogger;
import app.asset.codec.ThreadUtils;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.startup2.AdSdkManager;
import ad.manager.ActivityHost;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ads.nativevideo.views.NativeAdView;
import ads.nativevideo.views.VideoNativeAdView;

/**
 * 自渲染广告管理：展示、展开与关闭。
 *
 */
public class NativeAdManager {
    /**
     * Ad views keyed by ad id; putNativeData only inserts when the slot is empty, so the first
     * view stored for an id stays until removeNativeData clears it.
     */
    private SparseArray<NativeAdView> nativeDataArray;
    /**
     * Overlays currently shown, keyed by ad id; filled by show through putBaseNativeView and
     * emptied by the close listener.
     */
    private SparseArray<AdOverlay> nativeViewArray;
    /**
     * Splash overlay from showNatSplash; the close listener sets it to null only for ads whose id
     * is -1.
     */
    private SplashAdView nativeSplashView;
    public String TAG;

    /**
     * The listener is attached before the overlay is stored and shown. For id -1,
     * putBaseNativeView skips the store, so such an overlay is reachable only through
     * nativeSplashView. A null host is replaced by one that AdManager2 creates from the ad info.
     */
    private void show(final AdInfo info, final ActivityHost host, final AdOverlay customNativeBaseView) {
        customNativeBaseView.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                if (info.getId() != -1) {
                    removeBaseNativeView(info.getId());
                    removeNativeData(info.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(info.getId(), customNativeBaseView);
        if (host != null) {
            customNativeBaseView.showAd(host);
        } else {
            customNativeBaseView.showAd(AdManager2.getInstance().createHost(info));
        }
    }

    /**
     * 关闭内嵌广告
     */
    public boolean closeEmbeddedAd(AdInfo adInfo) {
        // The registered AdInfo is updated in place from the argument before its overlay is
        // closed. An id with no registered info closes nothing.
        AdInfo infoRef = AdManager2.getInstance().getAdInfo(adInfo.getId());
        if (infoRef != null) {
            infoRef.updateFrom(adInfo);
            AdOverlay customNativeBaseView = nativeViewArray.get(adInfo.getId());
            if (customNativeBaseView != null) {
                customNativeBaseView.close();
            }
        }
        // Returns false on every path, including after a view was closed.
        return false;
    }


    /**
     * 关闭自渲染广告
     */
    public void closeNativeAD(String adKey) {
        int i = 0;
        try {
            // Linear scan of stored ad views; the first one whose key matches and whose overlay is
            // registered gets closed, then the method returns, so one call closes at most one ad
            // even when several share a key. Any exception inside the loop is logged and ends the
            // scan.
            for (; i < nativeDataArray.size(); i++) {
                AdInfo data = nativeDataArray.valueAt(i).getAdData();
                AppLogger.debugTagged(StringDecoder2.decode(new byte[]{}, 76),
                        StringDecoder.decode(new byte[]{}, 96) + data.getAdKey());
                if (TextUtils.equals(data.getAdKey(), adKey) && nativeViewArray.get(data.getId()) != null) {
                    AppLogger.debugMessage(StringDecoder2.decode(new byte[]{}, 48),
                            StringDecoder.decode(new byte[]{}, 30) + data.getId());
                    closeNativeAdById(data.getId());
                    return;
                }
            }
        } catch (Exception e) {
            AppLogger.error(StringDecoder.decode(new byte[]{}, 17),
                    StringDecoder2.decode(new byte[]{}, 183), e);
        }
    }

    /**
     * 关闭自渲染广告
     */
    public void closeNativeAdById(int adInfoId) {
        AdOverlay customNativeBaseView = getBaseNativeViewById(adInfoId);
        if (customNativeBaseView != null) {
            customNativeBaseView.close();
        }
    }


    /**
     * 展示自渲染广告
     */
    public boolean dispatchNativeAd(final AdInfo info, final ActivityHost host) {
        // Returns true once a show is queued, not once the ad is visible; false when no overlay
        // could be chosen.
        AppLogger.debug(TAG, StringDecoder.decode(new byte[]{}, 135) + info.getId());

        String showType = info.getDisplayType();
        NativeAdView libNativeAdView = AdManager2.getInstance().createNativeView(info);
        final Application application = AdSdkManager.getInstance2().getApplication();
        final VideoNativeAdView videoNativeAdView = (VideoNativeAdView) libNativeAdView;
        final String placement = info.getPlacement();
        // Returns false without touching nativeDataArray when AdManager2 gives no view.
        if (libNativeAdView == null) {
            AppLogger.debug(TAG, StringDecoder.decode(new byte[]{}, 23));
            return false;
        }

        // 先比较哈希值，再比较显示类型字符串
        int typeIndex = -1;
        // Worked case: a display type whose hash hits case 115328330 but whose text differs fails
        // the equals check, keeps typeIndex at -1 and falls to the default branch below.
        switch (showType.hashCode()) {
            case 115328330:
                if (showType.equals(StringDecoder.decode(new byte[]{}, 175))) {
                    typeIndex = 0;
                }
                break;
            case -1643404568:
                if (showType.equals(StringDecoder2.decode(new byte[]{}, 98))) {
                    typeIndex = 1;
                }
                break;
            case 108417:
                if (showType.equals(StringDecoder.decode(new byte[]{}, 17))) {
                    typeIndex = 2;
                }
                break;
            default:
                break;
        }

        AdOverlay customNativeBaseView = null;
        // typeIndex 2 chooses by open type; 1 is always a splash; 0 is a container unless the open
        // type matches one value.
        switch (typeIndex) {

            case 2:
                customNativeBaseView = getMsgViewByOpentype(application, info, videoNativeAdView);
                // A null overlay with this open type counts as handled: true is returned with no
                // show queued and the stored data kept.
                if (customNativeBaseView == null
                        && StringDecoder.decode(new byte[]{}, 141).equals(info.getOpenType())) {
                    return true;
                }
                break;
            case 1: {
                    customNativeBaseView = new SplashAdView(application, videoNativeAdView);
                break;
            }
            case 0:
                // getOpenType is dereferenced directly here, so a null open type throws. Before
                // the container view is built, an extra is copied into a string field; after it is
                // built, a second field is set.
                if (!info.getOpenType().equals(StringDecoder2.decode(new byte[]{}, 132))) {
                    info.putString(StringDecoder2.decode(new byte[]{}, 167),
                            info.getExtra(StringDecoder.decode(new byte[]{}, 212)));
                    customNativeBaseView = new AdContainerView(application, videoNativeAdView);
                    info.putString(StringDecoder.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 236));
                } else {
                    customNativeBaseView = getMsgViewByOpentype(application, info, videoNativeAdView);
                }
                break;
            default:
                // Unknown display type: the placement is written into an extra, the stored view is
                // dropped and false is returned.
                info.setExtra(StringDecoder2.decode(new byte[]{}, 79),
                        StringDecoder2.decode(new byte[]{}, 147) + placement);
                AppLogger.debug(TAG, StringDecoder.decode(new byte[]{}, 44) + placement);
                removeNativeData(info.getId());
                return false;
        }
        // No overlay for a known type: a marker extra is written and the stored view is dropped,
        // so a later dispatch has to store the data again.
        if (customNativeBaseView == null) {
            info.setExtra(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 19));
            AppLogger.debug(TAG, StringDecoder.decode(new byte[]{}, 231));
            removeNativeData(info.getId());
            return false;
        }
        final AdOverlay finalCustomNativeBaseView = customNativeBaseView;

        // show runs 200 ms later on the thread ThreadUtils posts to, after this method has already
        // returned true.
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                show(info, host, finalCustomNativeBaseView);
            }
        }, 200L);
        return true;
    }


    /**
     * Matches the open type by hash and then equals, and uses subType to choose the overlay class
     * within a case. Returns null for an unknown open type and for the case that starts an
     * activity instead of building a view.
     */
    private AdOverlay getMsgViewByOpentype(Context application, AdInfo data, VideoNativeAdView videoNativeAdView) {
        String openDef = data.getOpenType();
        AdOverlay customNativeBaseView = null;
        int subType = data.getSubType();
        // 先比较哈希值，再比较打开类型字符串
        switch (openDef.hashCode()) {
            case 3226745:
                if (openDef.equals(StringDecoder2.decode(new byte[]{}, 254))) {
                    customNativeBaseView = new NativeBannerView(application, videoNativeAdView);
                }
                break;
            case 108417:
                if (openDef.equals(StringDecoder2.decode(new byte[]{}, 217))) {
                    customNativeBaseView = new InterstitialAdView(application, videoNativeAdView);
                }
                break;
            case -985760068:
                if (openDef.equals(StringDecoder.decode(new byte[]{}, 204))) {
                    // subType 27: with a non-empty placement and exactly two ads, a PromoBanner is
                    // built from the placement alone. With fewer than two ads, NativeAdView2 is
                    // used. Three ads leave the result null.
                    if (subType == 27){
                        String placement = data.getExtra(StringDecoder.decode(new byte[]{}, 100));
                        List<AdInfo> datas = AdManager2.getInstance().getAdsByPlacement(placement);
                        if (!TextUtils.isEmpty(placement) && datas.size() == 2){
                            customNativeBaseView = new PromoBanner(application, placement);
                        }else if (datas != null && datas.size() < 2) {
                            customNativeBaseView = new NativeAdView2(application, videoNativeAdView);
                        }
                    } else  if (subType==16 || subType==17|| subType==18){
                        customNativeBaseView = new app.ads.sdk.view.nativead.NativeAdView(application, videoNativeAdView);
                    } else {
                        customNativeBaseView = new NativeAdView2(application, videoNativeAdView);
                    }
                }
                break;
            case -1396342996: {
                if (openDef.equals(StringDecoder.decode(new byte[]{}, 91))) {
                    // subType 5 gives a feed view and 6 to 8 give a card view; others, such as 4
                    // or 9, fall to the GIF layout.
                    if (subType == 5) {
                        customNativeBaseView = new NativeFeedView(application, videoNativeAdView);
                    } else if (subType > 5 && subType < 9) {
                        customNativeBaseView = new NativeCardView(application, videoNativeAdView);
                    } else {
                        customNativeBaseView = new NativeGifAdLayout(application, videoNativeAdView);
                    }
                }

                break;
            }
            case -895866265:
                if (openDef.equals(StringDecoder.decode(new byte[]{}, 177))) {
                    customNativeBaseView = new SplashAdView(application, videoNativeAdView);
                }
                break;
            case 112202875: {
                if (openDef.equals(StringDecoder.decode(new byte[]{}, 206))) {
                    // Starts a separate activity that gets the ad id as an extra.
                    // FLAG_ACTIVITY_NEW_TASK is needed because the Context is the Application, not
                    // an Activity. No overlay is returned.
                    final Intent i = new Intent(application, CountdownAdActivity.class);
                    i.putExtra(StringDecoder.decode(new byte[]{}, 127), data.getId());
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(i);
                }
                break;
            }
            default:
                break;
        }

        return customNativeBaseView;
    }

    /**
     * Only event 1 (a click) is forwarded to the overlay; the data argument is not read, and ids
     * with no registered overlay are ignored.
     */
    public void eventCallBack(int adInfoId, int event, Object data) {
        AdOverlay customNativeBaseView = nativeViewArray.get(adInfoId);

        // 1 为点击事件
        if (event == 1 && customNativeBaseView != null) {
            customNativeBaseView.onClick();
        }

    }

    public AdOverlay getBaseNativeViewById(int nativeDataId) {
        // Negative ids give null, matching putBaseNativeView, which never stores them.
        if (nativeDataId >= 0) {
            return nativeViewArray.get(nativeDataId);
        }
        return null;
    }

    public Object getNativeDataById(int nativeDataId) {
        if (nativeDataId >= 0) {
            return nativeDataArray.get(nativeDataId);
        }
        return null;
    }


    /**
     * 展开自渲染广告
     */
    public boolean openEmbeddedAd(NativeAdView nativeAdView, ActivityHost host) {
        // The view is cast to VideoNativeAdView. A failed cast or a missing application is caught,
        // printed, and returned as false.
        try {
            AdInfo adInfo = nativeAdView.getAdData();
            Application app = AdSdkManager.getInstance2().getApplication();
            final NativeJsonAdLayout innerCustomNativeAdView = new NativeJsonAdLayout(app, (VideoNativeAdView) nativeAdView);

            show(adInfo, host, innerCustomNativeAdView);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

    }

    public void putBaseNativeView(int nativeDataId, AdOverlay customNativeBaseView) {
        // Negative ids are silently dropped; an existing overlay for the same id is replaced.
        if (nativeDataId >= 0) {
            nativeViewArray.put(nativeDataId, customNativeBaseView);
        }
    }

    public void putNativeData(int nativeAdViewId, Object nativeAdData) {
        if (nativeAdViewId >= 0) {
            // Keeps the first value for an id; later calls are no-ops. The cast throws if
            // nativeAdData is not a NativeAdView.
            if (nativeDataArray.get(nativeAdViewId) == null) {
                nativeDataArray.put(nativeAdViewId, (NativeAdView) nativeAdData);
            }
        }
    }

    public void removeBaseNativeView(int nativeDataId) {
        if (nativeDataId >= 0) {
            nativeViewArray.remove(nativeDataId);
        }

    }

    public void removeNativeData(int nativeDataId) {
        AppLogger.debugTagged(TAG, StringDecoder2.decode(new byte[]{}, 3));
        // No negative-id guard here; an id that is absent is only logged, with no removal.
        if (nativeDataArray.get(nativeDataId) != null) {
            AppLogger.debugTagged(TAG, StringDecoder.decode(new byte[]{}, 63) + nativeDataId
                    + StringDecoder.decode(new byte[]{}, 55) + nativeDataArray.size());
            nativeDataArray.remove(nativeDataId);
            AppLogger.debugTagged(TAG, StringDecoder.decode(new byte[]{}, 24) + nativeDataArray.size());
        } else {
            AppLogger.debugTagged(TAG, StringDecoder2.decode(new byte[]{}, 230) + nativeDataId);
        }
    }


    /**
     * 展开开屏样式的自渲染广告
     */
    public void showNatSplash(NativeAdView nativeAdView) {
        // Closes any previous splash before replacing it, so at most one splash overlay is held in
        // this field.
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        AdInfo adInfo = nativeAdView.getAdData();

        // The new splash view shares the application context and wraps the given view cast to
        // VideoNativeAdView.
        nativeSplashView = new SplashAdView(AdSdkManager.getInstance2().getApplication(), (VideoNativeAdView) nativeAdView);
        ActivityHost activityHost = AdManager2.getInstance().createHost(adInfo);

        show(adInfo, activityHost, nativeSplashView);
    }

    private AdOverlay getMsgViewByOpentype(Context application, List<AdInfo> datas, List<VideoNativeAdView> benNativeAdViews) {
        AdOverlay customNativeBaseView = null;
        for (int i = 0; i < datas.size(); i++) {
            String openDef = datas.get(i).getOpenType();
            if (!openDef.equals(StringDecoder.decode(new byte[]{}, 160))) {
                return null;
            }
        }

        return customNativeBaseView;
    }

    public NativeAdManager() {
        super();
        // Both arrays are created here, and every other method reads them without null checks, so
        // they must be set before any of those methods is called.
        this.TAG = StringDecoder.decode(new byte[]{}, 200);
        nativeDataArray = new SparseArray<>();
        nativeViewArray = new SparseArray<>();
    }
}
