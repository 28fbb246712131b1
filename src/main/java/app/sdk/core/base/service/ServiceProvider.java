package app.sdk.core.base.service;

import android.util.SparseArray;

import java.util.HashMap;

/** A service registry: interface class to the implementations registered for it. */
public interface ServiceProvider {
    HashMap<Class, SparseArray<Object>> getServices();
}
