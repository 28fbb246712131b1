package com.xiaomi.onetrack.upload.scheduler;

import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.upload.model.EventRecord;
import com.xiaomi.onetrack.util.BuildChecker;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.network.NetworkUtils;

import java.util.ArrayList;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class EventUploader {
    private static final String TAG = null;

    public static void uploadEvents() {
        try {
            if (!canUpload()) return;
            Logger2.debug(StringDecoder.decodeString(new byte[]{46, 65, 45, 65, 40, 70, 33, 116, 4, 104, 7, 102, 2, 103, 21}, 126), StringDecoder2.decodeString(new byte[]{}, 245));
            for (int i = 0; i <= 20; i++) {
                EventStore.getInstance().deleteFailed();
                QueryResult result = EventStore.getInstance().queryEvents();
                if ((null == result) || (null == result.events) || (result.events.size() <= 0)) {
                    Logger2.debug(StringDecoder2.decodeString(new byte[]{}, 138), StringDecoder.decodeString(new byte[]{}, 72));
                    return;
                }
                ArrayList<Integer> deleteIds = new ArrayList();
                ArrayList<Integer> markIds = new ArrayList();
                for (EventRecord eventRecord : result.events) {
                    boolean isBdAd = HttpClient.checkRedirect(eventRecord.getAppId());
                    int type = eventRecord.getType();
                    if (isBdAd) {
                        deleteIds.add(type);
                    } else {
                        markIds.add(type);
                    }
                }
                if (deleteIds.size() > 0) {
                    EventStore.getInstance().deleteEvents(deleteIds);
                }
                if (markIds.size() > 0) {
                    EventStore.getInstance().updateEvents(markIds);
                }
                if (result.finished) {
                    Logger2.debug(StringDecoder2.decodeString(new byte[]{}, 80), StringDecoder2.decodeString(new byte[]{}, 201));
                    return;
                }
            }
        } catch (Throwable th) {
            Logger2.debug(StringDecoder.decodeString(new byte[]{}, 39), StringDecoder2.decodeString(new byte[]{}, 123) + th.getMessage());
        }
    }

    /**
     * Checks whether events may be uploaded now.
     */
    private static boolean canUpload() {
        if (BuildChecker.check(StringDecoder.decodeString(new byte[]{}, 165))) {
            Logger2.debug(StringDecoder2.decodeString(new byte[]{}, 217), StringDecoder2.decodeString(new byte[]{}, 131));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.debug(StringDecoder.decodeString(new byte[]{}, 102), StringDecoder2.decodeString(new byte[]{}, 173));
            return false;
        }
        if (EventStore.getInstance().getCount() == 0L) {
            Logger2.debug(StringDecoder.decodeString(new byte[]{}, 155), StringDecoder2.decodeString(new byte[]{}, 201));
            return false;
        }
        return true;
    }
}
