package app.config2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.strings.StringDecoder;
import app.localstore.LocalStore;

/**
 * 上报请求体：会话信息字段，加一个空的事件数组（由调用方填入事件）
 */
public class ReportPayload {
    public static ReportPayload instance;

    public static ReportPayload getInstance() {
        if (instance == null) {
            instance = new ReportPayload();
        }
        return instance;
    }

    public JSONObject build() throws JSONException {
        JSONObject payload = new JSONObject(LocalStore.getInstance().sessionData);
        payload.put(StringDecoder.decodeString(new byte[]{
}, 201), new JSONArray());
        return payload;
    }
}
