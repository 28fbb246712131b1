package app.event.base;

import ad.manager.ActivityHost;
import ad.manager.AdInfo;

/**
 * 广告源的开屏代理。
 */
public abstract class ActionContext {
    public Task initAgent;

    public abstract void attach(AdInfo adInfo);

    public abstract void open(String adTag, String adSource, String adUnit, String cfName);

    public abstract void bind(AdInfo adInfo, ActivityHost host);

    public abstract void detach();

    public abstract void unsupported(String requestId);
}
