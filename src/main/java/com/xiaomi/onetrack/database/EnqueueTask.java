package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.context.EventInfo;
import com.xiaomi.onetrack.upload.model.EventBatch;
import com.xiaomi.onetrack.upload.model.EventRecord;
import com.xiaomi.onetrack.upload.scheduler.UploadScheduler;

/**
 * 把事件里的地址逐条入库，再触发上传
 */
public class EnqueueTask implements Runnable {
    public final EventStore store;
    public final EventInfo event;

    public EnqueueTask(EventStore store, EventInfo event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        if (event instanceof EventBatch && ((EventBatch) event).getEvents() != null) {
            for (EventRecord record : ((EventBatch) event).getEvents()) {
                EventStore.insertRecord(store, record);
            }
            UploadScheduler.getInstance().triggerUpload();
        }
    }
}
