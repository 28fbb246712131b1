/*
 * Broadcast receiver that writes one of two log messages when an intent with either of two
 * specific actions arrives, and ignores every other action. ReceiverRegistrar creates one shared
 * instance of it and registers that instance with its own filter.
 */
package com.xiaomi.onetrack.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(StringDecoder2.decodeString(new byte[]{}, 202)) || action.equals(StringDecoder.decodeString(new byte[]{}, 63))) {
            String reason;
            String finalActionOne = StringDecoder2.decodeString(new byte[]{}, 214);
            // Only an exact match with this action selects the first reason. Any other action that
            // passed the check above logs the second reason.
            if (action.equals(finalActionOne)) {
                reason = StringDecoder.decodeString(new byte[]{}, 14);
            } else {
                reason = StringDecoder.decodeString(new byte[]{}, 72);
            }
            Logger2.i(StringDecoder.decodeString(new byte[]{}, 209), reason);
        }
    }
}
