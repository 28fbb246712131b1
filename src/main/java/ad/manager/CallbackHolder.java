package ad.manager;

import java.util.ArrayList;
import java.util.List;

import app.instance.SingletonBase;

/**
 * 持有在用的广告位。
 */
public class CallbackHolder extends SingletonBase {
    public final List<AdSlot> slots = new ArrayList<>();

    public static CallbackHolder getInstance() {
        return (CallbackHolder) SingletonBase.getInstance(CallbackHolder.class);
    }

    public void removeSlot(AdSlot slot) {
        slots.remove(slot);
    }
}
