package app.device.clock;

/**
 * 上报模块的启动时间（毫秒），由 LocalStore.touchTimestamp 记下
 */
public class Clock {
    public static Clock instance;
    public long startTime;

    public static Clock getInstance() {
        if (instance == null) {
            instance = new Clock();
        }
        return instance;
    }
}
