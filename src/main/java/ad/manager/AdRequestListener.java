package ad.manager;

/**
 * 广告打开的结果。
 */
public enum AdRequestListener {
    CLOSED
}
