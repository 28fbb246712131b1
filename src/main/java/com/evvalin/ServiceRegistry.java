/*
 * Keeps one static map from each callback interface class to a SparseArray of implementation
 * objects. The static block fills it once, and getServices returns that same map, so any change a
 * caller makes is seen by every later caller.
 */
package com.evvalin;

import android.util.SparseArray;

import java.util.HashMap;

import app.plugin.manager.PluginServiceImpl;
import app.sdk.core.base.service.ServiceProvider;
import app.callback.RewardLifecycle;
import app.callback.InterstitialLifecycle;
import app.sdk.lifecycle.AdLifecycleService;

/**
 * 按接口类型登记的服务实现
 */
public final class ServiceRegistry implements ServiceProvider {

    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();


    static {
        // Each interface gets its own array, holding a single implementation at key 0.
        SparseArray<Object> d = new SparseArray<>();
        d.put(0, new PluginServiceImpl());
        services.put(RewardLifecycle.class, d);
        SparseArray<Object> ads = new SparseArray<>();
        ads.put(0, new AdLifecycleService());
        services.put(InterstitialLifecycle.class, ads);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
