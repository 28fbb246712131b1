package app.analytics;

import java.util.HashMap;

/** Hub of the key-behaviour analytics: behaviour events go to the {@link EventTracker} counters. */
public final class SdkCore {

    private static final SdkCore INSTANCE = new SdkCore();

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public void pay(double money, double item, int source) {
    }

    public void keyBehaviorEvent(String eventId, HashMap<String, String> labels) {
        EventTracker.getInstance().dispatchEvent(eventId, labels);
    }
}
