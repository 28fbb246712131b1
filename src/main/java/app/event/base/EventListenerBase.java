package app.event.base;

import ad.manager.AdInfo;

/**
 * 广告源的插屏代理。
 */
public abstract class EventListenerBase {
    public abstract void onFinish(AdInfo adInfo);

    public abstract void onClose(AdInfo adInfo);

    public abstract void onError(AdInfo adInfo);

    public abstract void onOpen(AdInfo adInfo);

    public abstract void onResume(AdInfo adInfo);

    public abstract void onPause(AdInfo adInfo);

    public abstract void unsupported(String requestId);
}
