package com.evvalin;

import android.util.SparseArray;

import java.util.HashMap;

import app.plugin.manager.PluginServiceImpl;
import app.sdk.core.base.service.ServiceProvider;
import app.callback.RewardLifecycle;

/**
 * 按接口类型登记的服务实现
 */
public final class ServiceRegistry implements ServiceProvider {

    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();


    static {
        SparseArray<Object> d = new SparseArray<>();
        d.put(0, new PluginServiceImpl());
        services.put(RewardLifecycle.class, d);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
