/*
 * Sets up the event database and registers the shared ActionReceiver for two intent actions. The
 * init() guard prevents a second setup on repeated calls. The constructor switches to the
 * application context before either step, so neither is tied to the lifetime of the calling
 * component.
 */
package com.xiaomi.onetrack.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.db.EventDatabase;

import app.crypto.strings.StringDecoder2;

public class ReceiverRegistrar {

    private static BroadcastReceiver receiver = new ActionReceiver();
    private static ReceiverRegistrar instance;
    private static final String TAG = StringDecoder2.decodeString(new byte[]{}, 194);

    private ReceiverRegistrar(Context context) {
        Context appContext = context.getApplicationContext();

        // The database is initialized before the receiver is registered, both with the same
        // application context.
        EventDatabase.init(appContext);
        register(appContext);
    }

    public static void init(Context context) {
        // The instance is only a marker that setup has already run; nothing else reads it.
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    /**
     * Registers directly without the init guard, so every call adds another registration of the
     * same receiver object.
     */
    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        String finalActionOne = StringDecoder2.decodeString(new byte[]{}, 30);
        intentFilter.addAction(finalActionOne);
        String finalActionTwo = StringDecoder2.decodeString(new byte[]{}, 70);
        intentFilter.addAction(finalActionTwo);

        context.registerReceiver(receiver, intentFilter);
    }
}
