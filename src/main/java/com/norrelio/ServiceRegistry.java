/*
 * Provides a fixed service map for the ServiceProvider contract: one entry binds
 * IntentResultLifecycle to a LifecycleServiceImpl at index 0, built once in the static initializer
 * and shared by every instance.
 */
package com.norrelio;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.core.base.service.ServiceProvider;
import app.callback.IntentResultLifecycle;
import app.config.util.LifecycleServiceImpl;

public final class ServiceRegistry implements ServiceProvider {

    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> mApi = new SparseArray<>();
        mApi.put(0, new LifecycleServiceImpl());
        services.put(IntentResultLifecycle.class, mApi);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
