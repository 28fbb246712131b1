package app.strings;

/**
 * 备用上报地址的默认值（未随工程保留，为空）
 */
public final class StringTable {
    public static String value = "";

    private StringTable() {
    }
}
