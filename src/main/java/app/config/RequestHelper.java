package app.config;

import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import app.asset.codec.AppLogger;
import app.asset.codec.Base64Utils;
import app.asset.codec.HashUtil;
import app.asset.codec.MmkvStore;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.http.HttpHelper;
import app.http.HttpResult;
import app.task.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {
    public static boolean isEnabled() {
        return true;
    }

    public static void request(final String value, final FinishCallback callback) {
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ApiResult result = null;
                try {
                    result = parse(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onFinish(result);
            }
        });
    }

    // Builds a signature over the sorted non-empty parameters and stores it in the map.
    public static void signParams(HashMap<String, String> params) {
        StringBuffer sb = new StringBuffer();
        Map<String, String> sortedMap = new TreeMap<>(params);

        Set<Entry<String, String>> entrySet = sortedMap.entrySet();
        Iterator<Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Entry<String, String> next = iterator.next();
            if (next.getValue() != null && next.getValue().length() > 0) {
                if (StringDecoder2.decodeString(new byte[]{},214).equals(next.getKey())) {
                    continue;
                }
                sb.append(next.getKey()).append(StringDecoder.decodeString(new byte[]{},97)).append(next.getValue())
                        .append(StringDecoder2.decodeString(new byte[]{},129));
            }
        }
        sb.append(StringDecoder2.decodeString(new byte[]{},124)).append(DeviceInfo.getPlatformInfo());
        String sign = HashUtil.hashString(sb.toString());
        params.put(StringDecoder2.decodeString(new byte[]{},123), sign);
    }

    public static ApiResult requestSync(String value) throws JSONException {
        ApiResult result = new ApiResult();
        String urlSource = StringDecoder2.decodeString(new byte[]{},75);
        String urlArg = StringDecoder.decodeString(new byte[]{},50);
        String n = DeviceInfo.encryptPayload(urlSource, urlArg);
        HashMap<String, String> map = new HashMap<>();
        String providerHash = DeviceInfo.getProviderHash();
        map.put(StringDecoder.decodeString(new byte[]{},119), providerHash);
        String installId = DeviceInfo.getInstallId();
        map.put(StringDecoder2.decodeString(new byte[]{},13), installId);
        String deviceId = DeviceInfo.getDeviceId();
        map.put(StringDecoder.decodeString(new byte[]{},141), deviceId);
        String encodeT = String.valueOf(System.currentTimeMillis());
        map.put(StringDecoder2.decodeString(new byte[]{},57), encodeT);
        map.put(StringDecoder2.decodeString(new byte[]{},56), value);
        String mmkvId = MmkvStore.getString(StringDecoder.decodeString(new byte[]{},63), "");
        String key;
        String value1;
        if (TextUtils.isEmpty(mmkvId)) {
            value1 = DeviceInfo.getCompositeDeviceId();
            key = StringDecoder2.decodeString(new byte[]{},206);
        } else {
            value1 = mmkvId;
            key = StringDecoder2.decodeString(new byte[]{},208);
        }
        map.put(key, value1);
        signParams(map);
        String signKey = StringDecoder2.decodeString(new byte[]{},61);
        String sign = map.get(signKey).toUpperCase();
        String signKey1 = StringDecoder2.decodeString(new byte[]{},180);
        map.put(signKey1, sign);
        String json = toJson(map);
        String jsonLogPrefix = StringDecoder2.decodeString(new byte[]{},226);
        String jsonLogMessage = jsonLogPrefix + json;
        String jsonLogTag = StringDecoder.decodeString(new byte[]{},173);
        AppLogger.debugMessage(jsonLogTag, jsonLogMessage);
        String json_base64 = Base64Utils.encode(json);
        String string = StringDecoder.decodeString(new byte[]{},131);
        String string1 = string + json_base64;
        String base64LogTag = StringDecoder.decodeString(new byte[]{},39);
        AppLogger.debugMessage(base64LogTag, string1);
        String finalJsonPath = n + json_base64;
        String urlLogPrefix = StringDecoder2.decodeString(new byte[]{},237);
        String string2 = urlLogPrefix + finalJsonPath;
        String urlLogTag = StringDecoder2.decodeString(new byte[]{},189);
        AppLogger.debugTagged(urlLogTag, string2);
        HttpHelper helper = new HttpHelper();
        HttpResult HttpResult = helper.get(finalJsonPath);
        String resultLogPrefix = StringDecoder2.decodeString(new byte[]{},213);
        String string3 = resultLogPrefix + HttpResult.toString();
        String resultLogTag = StringDecoder.decodeString(new byte[]{},203);
        AppLogger.debugTagged(resultLogTag, string3);
        if (HttpResult.getCode() == 200) {
            String body = HttpResult.getBody();
            String bodyLogPrefix = StringDecoder2.decodeString(new byte[]{},198);
            String string4 = bodyLogPrefix + body;
            String bodyLogTag = StringDecoder2.decodeString(new byte[]{},181);
            AppLogger.debugTagged(bodyLogTag, string4);
            if (body.length() > 0) {
                JSONObject object = new JSONObject(body);
                String tokenKey = StringDecoder.decodeString(new byte[]{},243);
                if (object.has(tokenKey)) {
                    String key_token = StringDecoder2.decodeString(new byte[]{},163);
                    result.token = object.getString(key_token);
                }
				String urlKeyurl = StringDecoder2.decodeString(new byte[]{},31);
                if (object.has(urlKeyurl)) {
                    String urlKeyurl2 = StringDecoder2.decodeString(new byte[]{},96);
					result.url = object.getString(urlKeyurl2);
                }
				String baseUrlKey = StringDecoder.decodeString(new byte[]{},36);
                if (object.has(baseUrlKey)) {
                    String baseUrlKey2 = StringDecoder2.decodeString(new byte[]{},112);
					result.baseUrl = object.getString(baseUrlKey2);
                }

            }
        }
        return result;
    }

    public interface FinishCallback {
        void onFinish(ApiResult result);
    }

    public static class ApiResult {
        public String token;
        public String url;
        public String baseUrl = StringDecoder.decodeString(new byte[]{},127);
    }

    public static ResponseListener responseListener;

    public interface ResponseListener {
        void onResponse(String response, String code, String message);
    }

    public static void setResponseListener(ResponseListener listener) {
        responseListener = listener;
    }

    public static ResponseListener getResponseListener() {
        return responseListener;
    }


    // Sends the signed request on a background thread and reports the parsed fields to the listener.
    public static void requestAsync(final String body) {
        if (body.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        String urlSource = StringDecoder.decodeString(new byte[]{},248);
                        String urlArg = StringDecoder2.decodeString(new byte[]{},245);
                        String baseUrl = DeviceInfo.encryptPayload(urlSource, urlArg);
                        HashMap<String, String> map = new HashMap<>();

                        String providerHashKey = StringDecoder.decodeString(new byte[]{},252);
                        map.put(providerHashKey, DeviceInfo.getProviderHash());

                        String installIdKey = StringDecoder.decodeString(new byte[]{},216);
                        map.put(installIdKey, DeviceInfo.getInstallId());

                        String deviceIdKey = StringDecoder2.decodeString(new byte[]{},57);
                        map.put(deviceIdKey, DeviceInfo.getDeviceId());

                        String timeKey = StringDecoder.decodeString(new byte[]{},58);
                        map.put(timeKey, String.valueOf(System.currentTimeMillis()));

                        String bodyKey = StringDecoder.decodeString(new byte[]{},202);
                        map.put(bodyKey, body);

                        String storedId = MmkvStore.getString(StringDecoder.decodeString(new byte[]{},9), "");
                        if (!TextUtils.isEmpty(storedId)) {
                            map.put(StringDecoder.decodeString(new byte[]{},98), storedId);
                        } else {
                            String compositeIdKey = StringDecoder.decodeString(new byte[]{},43);
                            map.put(compositeIdKey, DeviceInfo.getCompositeDeviceId());
                        }

                        signParams(map);

                        String signKey = StringDecoder.decodeString(new byte[]{},108);
                        final String sign = map.get(signKey).toUpperCase();
                        String signKey1 = StringDecoder2.decodeString(new byte[]{},41);
                        map.put(signKey1, sign);
                        final String json = toJson(map);

                        String message = StringDecoder2.decodeString(new byte[]{},142);
                        AppLogger.debugMessage(message, StringDecoder.decodeString(new byte[]{},20) + json);

                        String json_base64 = Base64Utils.encode(json);
                        AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{},150), StringDecoder2.decodeString(new byte[]{},124) + json_base64);

                        String url = baseUrl + json_base64;

                        AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{},120), StringDecoder2.decodeString(new byte[]{},136) + url);

                        HttpHelper helper = new HttpHelper();
                        HttpResult result = helper.get(url);
                        AppLogger.debugTagged(StringDecoder2.decodeString(new byte[]{},25), StringDecoder.decodeString(new byte[]{},221) + result.toString());

                        if (result.getCode() == 200) {

                            String resultData = result.getBody();
                            AppLogger.debugTagged(StringDecoder.decodeString(new byte[]{},188), StringDecoder.decodeString(new byte[]{},41) + resultData);

                            if (resultData.length() > 0) {

                                JSONObject jsonObject = new JSONObject(resultData);

                                String m1 = StringDecoder.decodeString(new byte[]{},22);
                                String m2 = StringDecoder2.decodeString(new byte[]{},92);
                                String m3 = StringDecoder.decodeString(new byte[]{},121);

                                if (jsonObject.has(StringDecoder2.decodeString(new byte[]{},106))) m1 = jsonObject.getString(StringDecoder2.decodeString(new byte[]{},61));
                                if (jsonObject.has(StringDecoder2.decodeString(new byte[]{},188))) m2 = jsonObject.getString(StringDecoder.decodeString(new byte[]{},209));
                                if (jsonObject.has(StringDecoder.decodeString(new byte[]{},253))) m3 = jsonObject.getString(StringDecoder.decodeString(new byte[]{},173));

                                getResponseListener().onResponse(m3, m1, m2);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    public static String toJson(Map<String, ?> map) {
        JSONObject json = new JSONObject(map);
        return json.toString();
    }

    public static ApiResult parse(String value) throws JSONException {
        return RequestHelper.requestSync(value);
    }
}
