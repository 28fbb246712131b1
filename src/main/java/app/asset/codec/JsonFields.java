package app.asset.codec;

import org.json.JSONObject;

/** JSON 字段读取：缺少或类型不对时用默认值 */
public final class JsonFields {

    private JsonFields() {
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return json.optString(key, defaultValue);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }
}
