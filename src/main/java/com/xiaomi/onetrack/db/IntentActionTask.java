/*
 * Runnable that reacts to a received Intent: for either of two matching actions it posts an upload
 * message to EventUploader and then triggers UploadScheduler, and any other action does nothing.
 */
package com.xiaomi.onetrack.db;

import android.content.Intent;

import app.crypto.strings.StringDecoder2;
import app.crypto.strings.StringDecryptor;
import com.xiaomi.onetrack.upload.scheduler.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

public class IntentActionTask implements Runnable {
    public final IntentReceiver owner;
    public final Intent intent;


    public IntentActionTask(IntentReceiver owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();
        if (action.equals(StringDecryptor.decode(new byte[]{}, 240))
                || action.equals(StringDecoder2.decode(new byte[]{}, 170))) {

            Logger2.debug(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 169));
            // The priority depends on a third constant: a match gives priority 0, and any other
            // action that got this far gives 2.
            int priority = action.equals(StringDecoder2.decode(new byte[]{}, 13)) ? 0 : 2;
            EventUploader.getInstance().postMessage(priority, false);
            UploadScheduler.getInstance().triggerUpload();
        }
    }
}
