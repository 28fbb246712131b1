package app.event.base;

import ad.manager.AdInfo;

/**
 * 广告源的激励视频代理。
 */
public abstract class TertiaryEventListener {
    public abstract void onWarn(AdInfo adInfo);

    public abstract void onLoad(AdInfo adInfo);

    public abstract void onFailure(AdInfo adInfo);

    public abstract void unsupported(String requestId);
}
