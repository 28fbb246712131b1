package app.event.base;

import ad.manager.ActivityHost;
import ad.manager.AdInfo;

/**
 * 广告源的横幅代理。
 */
public abstract class SecondaryEventListener {
    public abstract void onCancel(AdInfo adInfo);

    public abstract void onDetail(AdInfo adInfo, ActivityHost host);

    public abstract void onRetry(AdInfo adInfo);

    public abstract void unsupported(String requestId);
}
