package app.analytics;

import com.talmetec.dispatch.EventDispatcher;

import java.util.HashMap;

import app.startup2.AdSdkManager;

/**
 * Hub of the key-behaviour analytics: behaviour events go to the {@link EventTracker} counters;
 * pay and event calls go to the analytics plugins through the dispatcher.
 */
public final class SdkCore {

    private static final SdkCore INSTANCE = new SdkCore();

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public void keyBehaviorEvent(String eventId, HashMap<String, String> labels) {
        EventTracker.getInstance().dispatchEvent(eventId, labels);
    }

    public void pay(double money, double coin, int source) {
        EventDispatcher.getInstance().pay(money, coin, source);
    }

    public void pay(double money, String item, int number, double price, int source) {
        EventDispatcher.getInstance().pay(money, item, number, price, source);
    }

    public void event(String eventId, String label) {
        EventDispatcher.getInstance().event(AdSdkManager.getInstance().getContext(), eventId, label);
    }

    public void event(String eventId, HashMap<String, String> params) {
        EventDispatcher.getInstance().event(AdSdkManager.getInstance().getContext(), eventId, params);
    }
}
