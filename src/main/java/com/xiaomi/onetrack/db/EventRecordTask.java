/*
 * Runnable that saves one event, hands it to the EventStore queue, logs its id and params, then
 * asks EventUploader for an upload at the event's own priority. Any exception is logged and
 * swallowed, so a failure at one step skips every step after it.
 */
package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.context.EventInfo;
import com.xiaomi.onetrack.database.EventStore;

import app.crypto.strings.StringDecoder2;
import app.crypto.strings.StringDecryptor;
import com.xiaomi.onetrack.util.Logger2;

public class EventRecordTask implements Runnable {

    public final EventDatabase store;

    public final EventInfo event;

    public EventRecordTask(EventDatabase storeInstance, EventInfo event) {
        this.store = storeInstance;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // Saving comes first, so the event is stored before it is queued or any upload is
            // requested for it.
            EventDatabase.saveEvent(
                    this.store,
                    event);
            EventStore.getInstance().enqueue(event);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 186) + event.getEventId() + StringDecryptor.decode(new byte[]{}, 41) + event.getParams().toString());
            int priority = event.getPriority();
            EventUploader.getInstance().postMessage(priority, false);
        } catch (Exception e) {
            Logger2.error(StringDecryptor.decode(new byte[]{}, 205), StringDecryptor.decode(new byte[]{}, 22), e);
        }
    }
}
