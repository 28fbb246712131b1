package app.config2;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话统计：累计前台时长、已上报的事件数，关卡结果事件的参数由此组装
 */
public class NativeGifView {
    public static NativeGifView instance;
    public long foregroundMillis;
    public int eventCount;

    public static NativeGifView instance() {
        if (instance == null) {
            instance = new NativeGifView();
        }
        return instance;
    }

    public void init() {
        foregroundMillis = 0;
        eventCount = 0;
    }

    public synchronized void addForegroundTime(int millis) {
        foregroundMillis += millis;
    }

    public synchronized void onEvent(String event, Map<String, Object> params) {
        eventCount++;
    }

    // code：0 开始，1 完成，-1 失败
    public synchronized HashMap<String, Object> buildResultParams(int code, String result, String source) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("result", result);
        params.put("source", source);
        params.put("foreground", foregroundMillis);
        params.put("events", eventCount);
        return params;
    }
}
