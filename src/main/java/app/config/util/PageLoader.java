package app.config.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.asset.codec.PrefsStore;
import app.asset.codec.ThreadUtils;
import app.callback.ResultCallback;
import app.startup2.AdSdkManager;
import model.AppInfo;
import model.ModuleInfo;

/**
 * 订单记录：按类别记下订单号（待确认 / 已处理），查询订单状态；回到前台时重查待确认的订单，
 * 查询结果经 Callback2 交给 PayManager 补发。
 * 本工程没有订单服务：查询的回答总是"未确认"。
 */
public class PageLoader {
    private static final PageLoader instance = new PageLoader();
    private final Set<String> cacheKeys = new HashSet<>();
    private Callback2 listener;
    private int pendingRetry = 0;

    public interface Callback2 {
        void onLaunchConsume(ModuleInfo result, AppInfo order);
    }

    public static PageLoader getInstance() {
        return instance;
    }

    public void init(Context context) {
        PrefsStore.init(context);
    }

    public void setListener(Callback2 callback) {
        this.listener = callback;
    }

    public boolean hasEntry(String key, String orderId) {
        return ids(key).contains(orderId);
    }

    public void putEntry(String key, String orderId) {
        Set<String> ids = ids(key);
        ids.add(orderId);
        PrefsStore.putStringSet2(key, ids);
    }

    public void appendCache(String key, String orderId) {
        cacheKeys.add(key);
        putEntry(key, orderId);
    }

    public boolean hasCacheEntry(String key, String orderId) {
        return hasEntry(key, orderId);
    }

    public void removeCacheEntry(String key, String orderId) {
        Set<String> ids = ids(key);
        ids.remove(orderId);
        PrefsStore.putStringSet2(key, ids);
    }

    // 记到查询结果指定的位置
    public void saveWithFallback(String path, String orderId) {
        putEntry(path, orderId);
    }

    public boolean isNetworkUsable() {
        ConnectivityManager manager = (ConnectivityManager) AdSdkManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // 发起了一笔需要回来后确认的支付
    public void incrementRetry() {
        pendingRetry++;
    }

    public void retryPending() {
        if (pendingRetry == 0 || listener == null) {
            return;
        }
        pendingRetry--;
        for (String key : cacheKeys) {
            for (String orderId : ids(key)) {
                fetchWithRetry(orderId, new ResultCallback() {
                    @Override
                    public void onResult(ModuleInfo result, AppInfo order) {
                        if (listener != null) {
                            listener.onLaunchConsume(result, order);
                        }
                    }
                });
            }
        }
    }

    // 离开前台时丢弃还没送达的查询结果
    public void release() {
        ThreadUtils.getHandler().removeCallbacksAndMessages(this);
    }

    public void fetchWithRetry(final String orderId, final ResultCallback callback) {
        ThreadUtils.getHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new ModuleInfo(false, false, ""), new AppInfo(orderId, new HashMap<String, String>()));
            }
        }, this, SystemClock.uptimeMillis());
    }

    private Set<String> ids(String key) {
        return new HashSet<>(PrefsStore.getStringSet(key, new HashSet<String>()));
    }
}
