package app.config2;

import java.util.ArrayList;
import java.util.Map;

/**
 * 事件名单与回调：回调模式下放行的事件、交给回调处理的事件、需实时上报的事件
 */
public class CallbackHolder {
    public static CallbackHolder holder;

    public final ArrayList<String> allowedEvents = new ArrayList<>();
    public final ArrayList<String> callbackEvents = new ArrayList<>();
    public final ArrayList<String> realtimeEvents = new ArrayList<>();
    public final ArrayList<Callback> callbacks = new ArrayList<>();

    public interface Callback {
        void onEvent(String event, Map<String, Object> params);
    }

    public static synchronized CallbackHolder instance() {
        if (holder == null) {
            holder = new CallbackHolder();
        }
        return holder;
    }

    // 名单由配置写入，初始化时无需预置
    public void init() {
    }

    public boolean isAllowed(String event) {
        return allowedEvents.contains(event);
    }

    public int indexOf(String event) {
        return callbackEvents.indexOf(event);
    }

    public void dispatch(int index, String event, Map<String, Object> params) {
        if (index >= 0 && index < callbacks.size()) {
            callbacks.get(index).onEvent(event, params);
        }
    }

    public boolean isRegistered(String event) {
        return realtimeEvents.contains(event);
    }
}
