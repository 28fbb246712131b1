/*
 * Manages banner ads from the mediation SDK, one per request id. show() passes the request to
 * ThreadUtils with a postDelay delay, and loadBanner then builds a bottom-anchored FrameLayout and
 * an MMAdConfig sized from adWidth, which initConfig sets to the shorter screen side. Each started
 * load caches its MMAdBanner and container under the request id in banners and containers. The
 * load listener reports back through the AdInfo notify methods and, on a won bid with at least one
 * ad, passes the first ad to showBannerFrom. adWidth stays zero until init() or initConfig has
 * run.
 */
package ad.mediation.init;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.startup2.AdSdkManager;
import app.messaging.toast.ViewUtils;
import app.asset.codec.DeviceInfo;
import app.asset.codec.IntPair;
import app.asset.codec.AppLogger;
import app.asset.codec.ThreadUtils;
import ad.manager.AdInfo;
import ad.manager.ActivityHost;

public class BannerAdManager {

    /**
     * Width in pixels, not dp; initConfig sets it to min(width, height) of the screen, so a
     * 1080x2340 screen gives 1080 in either orientation.
     */
    public int adWidth;

    // 加载广告的延迟时间
    public int postDelay = 0;

    /**
     * All three arrays are keyed by request.getId(), so a second request with the same id replaces
     * the earlier entry.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    public SparseArray<FrameLayout> containers = new SparseArray<>();
    /**
     * Filled only by queueRequest; emptied per id by releaseAd and entirely in onAdShow.
     */
    public SparseArray<AdInfo> pendingRequests = new SparseArray<>();


    /**
     * The boolean returned by initConfig is discarded here.
     */
    public void init() {
        initConfig();
    }

    // 横幅在展示时才加载（加载要用宿主）
    public void place(AdInfo request) {
    }

    /**
     * Banners are loaded only on show, because loading needs the Activity that the host supplies.
     */
    public void show(AdInfo request, ActivityHost host) {
        loadBannerDelayed(request, host);
    }

    public void close(AdInfo request) {
        closeRequest(request);
    }

    public void release(AdInfo request) {
        releaseAd(request);
    }

    /**
     * The varargs are not read, and the method returns true on every path.
     */
    public boolean initConfig(String... strings) {

        IntPair screenSize = DeviceInfo.getScreenSize(AdSdkManager.getInstance2().getApplication());

        adWidth = screenSize.getFirst();
        int winHeight = screenSize.getSecond();

        // 取宽高中较小的一边作为广告宽度
        if (adWidth > winHeight) {
            adWidth = winHeight;
        }

        return true;
    }


    /**
     * 释放该ID对应的广告
     */
    public void releaseAd(AdInfo request) {

        // Any exception is swallowed, so a repeated release or a null request leaves no trace.
        try {
            int positionId = request.getId();
            banners.remove(positionId);
            FrameLayout container = containers.get(positionId);
            if (container != null) {
                ViewUtils.removeFromParent(container);
                containers.remove(positionId);
            }
            pendingRequests.remove(positionId);
        } catch (Exception e) {
            // 忽略重复释放
        }
    }


    /**
     * 释放所有广告
     */
    public void releaseAllBanners() {
        // 倒序遍历，删除元素时不会跳过后面的广告
        for (int i = banners.size() - 1; i >= 0; i--) {
            // Unlike releaseAd, this loop never touches pendingRequests.
            int key = banners.keyAt(i);
            banners.remove(key);
            FrameLayout container = containers.get(key);
            if (container != null) {
                ViewUtils.removeFromParent(container);
                containers.remove(key);
            }
        }
    }

    /**
     * 取消广告请求
     */
    public void closeRequest(AdInfo request) {
        // Only the request is cancelled; its cached banner and container stay until released.
        request.cancel();
    }

    /**
     * 加载 MIMO 横幅广告
     * @param request 广告请求数据类
     * @param host 适配器返回的入口，用于获取activity
     */
    public void loadBanner(final AdInfo request, ActivityHost host){

        final Activity activity = host.getActivity();
        // Failing here returns before any container or cache entry exists, so nothing needs
        // releasing.
        if (activity == null){
            AppLogger.error(StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 231));

            request.notifyFailed(StringDecoder2.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 192), "", "");

            return;
        }
        AppLogger.info(StringDecoder.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 244));

        /*构造广告配置*/
        final MMAdConfig mimoAdConfig = new MMAdConfig();

        final FrameLayout adContainer = new FrameLayout(activity);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        adContainer.setLayoutParams(lp);
        host.trackView(adContainer, StringDecoder.decode(new byte[]{}, 71));

        // 允许深度链接
        mimoAdConfig.supportDeeplink = true;
        // 设置广告图片大小
        mimoAdConfig.imageWidth = 640;
        mimoAdConfig.imageHeight = 100;

        // Converts pixels to dp, and height keeps a 360:54 ratio with integer truncation, e.g.
        // 1080 px at density 3.0 gives 360 dp by 54 dp, while 393 dp gives 393*54/360 = 58.
        mimoAdConfig.viewWidth = (int) (adWidth / activity.getResources().getDisplayMetrics().density);
        mimoAdConfig.viewHeight = mimoAdConfig.viewWidth * 54 / 360;

        // 设置广告容器
        mimoAdConfig.setBannerContainer(adContainer);
        // 设置展示横幅的Activity
        mimoAdConfig.setBannerActivity(activity);

        //创建横幅广告对象
        final MMAdBanner bannerAd = new MMAdBanner(activity, request.getAdUnitId());

        //初始化广告
        bannerAd.onCreate();
        //加载广告
        bannerAd.load(mimoAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                // Joins the SDK error code, external code and message into one log line; the same
                // three values are forwarded to notifyFailed.
                String msg = StringDecoder2.decode(new byte[]{}, 58) + mmAdError.errorCode
                        + StringDecoder2.decode(new byte[]{}, 126)
                        + mmAdError.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 139)
                        + mmAdError.errorMessage;
                AppLogger.error(StringDecoder.decode(new byte[]{}, 162), msg);
                request.notifyFailed(StringDecoder.decode(new byte[]{}, 202), "", mmAdError.errorCode+"", StringDecoder.decode(new byte[]{}, 232)
                        + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 22) + mmAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // The load is reported before the bid check, so a lost bid reports both loaded and
                // failed.
                request.notifyLoaded();

                // 竞价成功则展示广告
                if (request.getBidResult() == AdInfo.BID_WIN) {
                    //加载成功
                    if (list != null && list.size() > 0) {
                        AppLogger.info(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 200));
                        // Only the first returned ad is shown; any others in the list are ignored.
                        showBannerFrom(request, list.get(0));
                    }else{
                        AppLogger.error(StringDecoder2.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 232));
                        request.notifyFailed(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 44), "", "");
                    }
                } else {
                    request.notifyFailed(StringDecoder2.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 43), "", "");
                }
            }
        });

        // 缓存广告对象和容器
        banners.put(request.getId(), bannerAd);
        // Cached once load has been started, whatever its outcome, and kept until releaseAd,
        // releaseAllBanners or queueRequest removes it.
        containers.put(request.getId(), adContainer);

    }

    public final void showBannerFrom(final AdInfo request, MMBannerAd mBannerAd) {

        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                // 点击回调
                AppLogger.info(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 54));
                request.notifyClicked();
            }

            @Override
            public void onAdDismissed() {
                // 消失回调
                AppLogger.info(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 30));

                request.notifyClosed();
            }

            @Override
            public void onAdRenderFail(int errorCode, String extra) {
                // 渲染失败回调
                AppLogger.error(StringDecoder2.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 32));
                // A render failure reports failed and then closed, ending the request.
                request.notifyFailed(StringDecoder.decode(new byte[]{}, 52), "",errorCode+"", extra);
                request.notifyClosed();
            }

            @Override
            public void onAdShow() {
                // 展示成功回调
                request.notifyShown();

                // Pending entries whose id matches the shown request are re-queued; queueRequest
                // puts each back under the same key, so the array size does not change during this
                // loop.
                for (int i = 0; i < pendingRequests.size(); i++) {
                    int key = pendingRequests.keyAt(i);
                    AdInfo pending = pendingRequests.get(key);
                    if (pending.getId() == request.getId()) {
                        AppLogger.info(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 200) + key);
                        queueRequest(pending);
                    }
                }
                // Removes every pending entry, including those just put back by queueRequest.
                pendingRequests.clear();

                request.notifyImpression();
            }

        });
    }

    /**
     * 释放所有横幅广告，并将该请求加入待处理列表
     * @param request 广告请求数据类
     */
    public void queueRequest(AdInfo request) {
        // Drops every cached banner and detaches its container first; for a non-null request, it
        // then stores the request as pending under its id and reports it closed, while a null
        // request only triggers the release.
        releaseAllBanners();
        if (null != request) {
            if (null != banners.get(request.getId())) {
                banners.remove(request.getId());
            }
            pendingRequests.put(request.getId(), request);
            request.notifyClosed();
        }
    }

    /**
     * 延迟加载 MIMO 横幅广告
     * @param request 广告请求数据类
     * @param host 适配器返回的入口，用于获取activity
     */
    public void loadBannerDelayed(final AdInfo request, final ActivityHost host){
        AppLogger.info(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 136));
        // Even with the default postDelay of 0, loadBanner runs through ThreadUtils.postDelayed2
        // instead of being called directly, so it runs after show() has returned.
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                loadBanner(request, host);
            }
        }, postDelay);
    }

}
