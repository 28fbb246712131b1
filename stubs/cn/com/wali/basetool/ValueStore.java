// Stand-in for the Xiaomi game SDK's key-value store (cn.com.wali.basetool): the SDK's own service fills it;
// here nothing does, so a key reads as null.
package cn.com.wali.basetool;

import java.util.HashMap;

public class ValueStore {
    private static final ValueStore INSTANCE = new ValueStore();
    private final HashMap<String, String> values = new HashMap<>();

    public static ValueStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return values.get(key);
    }
}
