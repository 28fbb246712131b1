package app.event.base;

import ad.manager.AdInfo;

/**
 * 广告源的信息流代理。
 */
public abstract class StateListener {
    public abstract void onCreate(AdInfo adInfo);

    public abstract void onShow(AdInfo adInfo);

    public abstract void onHide(AdInfo adInfo);

    public abstract void onUpdate(AdInfo adInfo);

    public abstract void onDestroy(AdInfo adInfo);

    public abstract void unsupported(String requestId);
}
