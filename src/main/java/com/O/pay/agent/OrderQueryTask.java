/*
 * Runnable that asks PageLoader to fetch the result for one order id with retries and delivers it
 * to a new OrderQueryCallback.
 */
package com.o.pay.agent;

import app.config.util.PageLoader;

public class OrderQueryTask implements Runnable {
    public final String orderId;

    public OrderQueryTask(BasePayAgent agent, String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void run() {
        PageLoader.getInstance().fetchWithRetry(orderId, new OrderQueryCallback(this));
    }
}
