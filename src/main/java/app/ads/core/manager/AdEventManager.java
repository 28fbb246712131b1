package app.ads.core.manager;

import android.view.View;

import ad.manager.AdManager2;

/**
 * 没有宿主时的广告视图展示：交给 AdManager2 放进当前 Activity 的广告容器。
 */
public class AdEventManager {
    private static final AdEventManager INSTANCE = new AdEventManager();

    public static AdEventManager getInstance() {
        return INSTANCE;
    }

    public void dispatchEvent(View view, String name) {
        AdManager2.getInstance().attachView(view, name);
    }
}
