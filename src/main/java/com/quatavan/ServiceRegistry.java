/*
 * Exposes a static map from service type to index-keyed instances. When the class loads, the
 * static block registers a single AnalyticsServiceImpl at index 0 under BannerLifecycle.
 */
package com.quatavan;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.core.base.service.ServiceProvider;
import app.callback.BannerLifecycle;
import app.lifecycle.AnalyticsServiceImpl;

public final class ServiceRegistry implements ServiceProvider {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<Class, SparseArray<Object>>();

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        // Returns the shared map itself, so a change made by any caller is seen through every
        // instance.
        return services;
    }

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new AnalyticsServiceImpl());
        services.put(BannerLifecycle.class, array);
    }
}
