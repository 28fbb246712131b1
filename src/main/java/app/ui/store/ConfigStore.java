package app.ui.store;

import java.util.HashMap;

import app.asset.codec.PrefsStore;

/**
 * 广告参数：JSON 文本转成键值表。
 */
public final class ConfigStore {

    private ConfigStore() {
    }

    public static HashMap<String, String> parseJsonMap(String text) {
        return PrefsStore.jsonToStringMap(text);
    }

    public static void loadSettings() {
    }
}
