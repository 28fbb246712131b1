/*
 * Handles the answer to a delayed order query: a null or disabled module result is ignored,
 * otherwise the order id is removed from a PageLoader cache entry and saved against the module's
 * path.
 */
package com.o.pay.agent;

import app.callback.ResultCallback;
import app.config.util.PageLoader;
import app.crypto.strings.StringDecoder2;
import model.AppInfo;
import model.ModuleInfo;

public class OrderQueryCallback implements ResultCallback {
    public final OrderQueryTask orderQueryTask;

    public OrderQueryCallback(OrderQueryTask task) {
        this.orderQueryTask = task;
    }

    @Override
    public void onResult(ModuleInfo moduleInfo, AppInfo appInfo) {
        // Both null and disabled results return early and leave the cache unchanged.
        if (moduleInfo == null) {
            return;
        }
        if (!moduleInfo.isEnabled()) {
            return;
        }
        PageLoader.getInstance().removeCacheEntry(StringDecoder2.decodeString(new byte[]{}, 102), orderQueryTask.orderId);
        PageLoader.getInstance().saveWithFallback(moduleInfo.getPath(), orderQueryTask.orderId);
    }
}
