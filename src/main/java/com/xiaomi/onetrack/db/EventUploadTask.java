/*
 * Runnable that reads stored records from LocalLogStore, passes two string fields of each record
 * to the EventCallback, then deletes stale files. The uploading flag is cleared afterward whether
 * or not that work threw.
 */
package com.xiaomi.onetrack.db;

import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public final class EventUploadTask implements Runnable {
    public final EventCallback callback;

    public EventUploadTask(EventCallback eventCallback) {
        this.callback = eventCallback;
    }

    @Override
    public final void run() {
        try {
            List<JSONObject> records = LocalLogStore.readRecords();
            if (records != null && records.size() > 0) {
                for (JSONObject record : records) {
                    this.callback.onRecord(record.optString(StringDecoder.decodeString(new byte[]{}, 91)), record.optString(StringDecoder2.decodeString(new byte[]{}, 105)));
                }
            }
            // Reached only if reading and every callback finished without throwing, so a failure
            // part way skips this cleanup.
            LocalLogStore.deleteStaleFiles(true);
        } catch (Exception e) {
            Logger2.logError(StringDecoder2.decodeString(new byte[]{}, 105), StringDecoder.decodeString(new byte[]{}, 161) + e.toString());
        }
        // Kept outside the try so the flag is cleared even after a caught exception.
        LocalLogStore.setUploading(false);
    }
}
