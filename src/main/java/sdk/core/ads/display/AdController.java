package sdk.core.ads.display;

import ad.manager.AdManager2;

/**
 * 游戏界面的广告显示：窗口重新获得焦点时把横幅放回来（隐藏标志为 1 时调用方不调用）。
 */
public final class AdController {

    private static final AdController INSTANCE = new AdController();

    public static AdController getInstance() {
        return INSTANCE;
    }

    public void show() {
        AdManager2.getInstance().showBanner();
    }
}
