package com.xiaomi.onetrack;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static state between tests: the SDK's start-once singletons are cleared so that each
 * test's Application starts the SDK as in a new process.
 */
public class OneTrackFreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        set("com.xiaomi.onetrack.context.ReceiverRegistrar", "instance");
        set("com.xiaomi.onetrack.db.EventDatabase", "instance");
        set("com.xiaomi.onetrack.database.EventStore", "instance");
        set("com.xiaomi.onetrack.upload.scheduler.UploadScheduler", "instance");
        set("com.xiaomi.onetrack.util.oaid.OaidManager", "instance");
        // the last test's background threads end with its process
        set("com.xiaomi.onetrack.thread.BackgroundHandler", "handler");
        set("com.xiaomi.onetrack.db.BackgroundHandler", "handler");
        set("com.xiaomi.onetrack.db.HandlerHolder", "handler");
    }

    private static Field field(String className, String name) throws ReflectiveOperationException {
        Field f = Class.forName(className).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void set(String className, String name) {
        try {
            field(className, name).set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
