package ad.mediation.init;

import ad.manager.ActivityHost;
import ad.manager.AdInfo;

/**
 * 开屏广告的调度：交给 SplashAdController（开屏在加载时即展示）。
 */
public class AdActionDispatcher {

    public void init() {
        SplashAdController.getInstance();
    }

    // 无宿主的开屏
    public void requestAd(AdInfo ad) {
        SplashAdController.getInstance().loadWithoutHost(ad);
    }

    public void place(AdInfo ad) {
        SplashAdController.getInstance().onListenerAttached(ad);
    }

    public void show(AdInfo ad, ActivityHost host) {
        SplashAdController.getInstance().load(ad, host);
    }

    public void close(AdInfo ad) {
        release(ad);
    }

    // 只释放本控制器正在展示的那条
    public void release(AdInfo ad) {
        SplashAdController controller = SplashAdController.getInstance();
        if (controller.callback == ad) {
            controller.release();
        }
    }
}
