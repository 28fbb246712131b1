package com.talmetec.bridge;

import java.util.HashMap;

import app.analytics.SdkCore;

/**
 * Static facade for SDK analytics.
 * All methods are static.
 */
public final class AnalyticsFacade {

    private AnalyticsFacade() {}

    /**
     * Track a payment event.
     */
    public static void trackPayment(double dollars, double dollars2, int count) {
        SdkCore.getInstance().pay(dollars,dollars2,count);
    }
    // Implemented in native code.
    public static native void RCtPrDyZmL();
    /**
     * Track a simple event with a value.
     */
    public static void trackEvent(String eventName, String eventValue) {
        SdkCore.getInstance().event(eventName, eventValue);
    }
    /**
     * Track a payment with full details.
     */
    public static void trackPaymentDetailed(double capped, String currency, int quantity, double totalPrice, int priceCategory) {
        SdkCore.getInstance().pay(capped, currency,quantity,totalPrice,priceCategory);
    }

    /**
     * Track an event with custom key-value parameters.
     */
    public static void trackEventWithParams(String eventName, HashMap<String, String> parameters) {
        SdkCore.getInstance().event(eventName, parameters);
    }
}
