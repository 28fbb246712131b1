/*
 * Supplies a fixed service table for ServiceProvider lookup, mapping CustomEventLifecycle to a
 * SparseArray that holds one AnalyticsServiceImpl at index 0. The table is built once when the
 * class initializes, and getServices hands out that same mutable map, so a change made by one
 * caller is seen by every later caller.
 */
package com.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.core.base.service.ServiceProvider;
import app.callback.CustomEventLifecycle;
import analytics.sdk.bridge.AnalyticsServiceImpl;

/**
 * Service provider registry.
 * Registers known service implementations for discovery.
 */
public final class ProviderRegistry implements ServiceProvider {

    private static final HashMap<Class, SparseArray<Object>> providers;

    static {
        providers = new HashMap<Class, SparseArray<Object>>();
        SparseArray<Object> defaultImpls = new SparseArray<Object>();
        defaultImpls.put(0, new AnalyticsServiceImpl());
        providers.put(CustomEventLifecycle.class, defaultImpls);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return providers;
    }
}
