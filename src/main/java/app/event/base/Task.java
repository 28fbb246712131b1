package app.event.base;

import ad.manager.AdConfig;

/**
 * 广告源的初始化代理：未就绪时由它处理广告源配置。
 */
public abstract class Task {
    public boolean enabled;

    public abstract void handleAdAvailability(AdConfig adConfig, HandlerHandleCallback callback);

    public abstract void unsupported(String requestId);

    public interface HandlerHandleCallback {
    }
}
