package app.config.util;

/**
 * 消耗订单开关：游戏打开后由游戏自己确认订单（consumePayOrder），未设置时支付成功后由 SDK 查询订单。
 */
public final class ConfigHelper {
    private static volatile boolean consumeOrderSwitch = false;

    private ConfigHelper() {
    }

    public static boolean isUnset() {
        return !consumeOrderSwitch;
    }

    public static void setConsumeOrderSwitch(boolean enable) {
        consumeOrderSwitch = enable;
    }

    public static boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }
}
