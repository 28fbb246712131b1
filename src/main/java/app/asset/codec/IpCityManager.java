/*
 * Fetches IP-based location data once and caches it in MmkvStore. fetchIpCity skips the request
 * while a cached string under one key is non-empty. Otherwise it sends an async GET, parses the
 * JSON body and stores three fields under separate keys. getIp and getCity only read the cache,
 * and they return an empty string until something has been stored.
 */
package app.asset.codec;

import android.text.TextUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.http.HttpClientManager;
import app.http.HttpHelper;
import app.http.HttpResult;

import org.json.JSONObject;

public class IpCityManager {
    public static IpCityManager instance;
    public static String TAG = "NetIpCityUtils";

    /**
     * Created lazily on first call, with no locking.
     */
    public static IpCityManager getInstance() {
        if (instance == null) {
            instance = new IpCityManager();
        }
        return instance;
    }

    public void fetchIpCity() {
        // The default "" makes a missing key count as empty, so the request runs until a non-empty
        // value exists under this key.
        if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 3), ""))) {
            HttpClientManager.getInstance().getAsync(StringDecoder.decodeString(new byte[]{}, 82), null, new HttpHelper.ResultCallback() {
                @Override
                public void onResult(HttpResult httpResult) {
                    if (!TextUtils.isEmpty(httpResult.getBody())) {
                        try {
                            JSONObject jSONObject = new JSONObject(httpResult.getBody());
                            // optString returns "" for absent fields, so a response lacking a
                            // field overwrites the cached value with an empty string.
                            String optString = jSONObject.optString(StringDecoder.decodeString(new byte[]{}, 55));
                            String optString2 = jSONObject.optString(StringDecoder.decodeString(new byte[]{}, 69));
                            String optString3 = jSONObject.optString(StringDecoder.decodeString(new byte[]{}, 166));
                            MmkvStore.putString(StringDecoder2.decodeString(new byte[]{}, 252), optString2);
                            MmkvStore.putString(StringDecoder2.decodeString(new byte[]{}, 129), optString);
                            MmkvStore.putString(StringDecoder2.decodeString(new byte[]{}, 121), optString3);
                            AppLogger.debugMessage(IpCityManager.TAG, StringDecoder.decodeString(new byte[]{}, 64) + optString2 + StringDecoder.decodeString(new byte[]{}, 96) + optString + StringDecoder.decodeString(new byte[]{}, 214) + optString3);
                        } catch (Exception e) {
                            // On a parse error, nothing is stored, leaving the cache as it was.
                            e.printStackTrace();
                            AppLogger.debugMessage(IpCityManager.TAG, StringDecoder2.decodeString(new byte[]{}, 56) + e.getMessage());
                        }
                    } else {
                        // An empty body stores nothing, so the check on the next call sees the
                        // same state and sends the request again.
                        AppLogger.debugTagged(IpCityManager.TAG, StringDecoder.decodeString(new byte[]{}, 158));
                    }
                }
            }, StringDecoder2.decodeString(new byte[]{}, 200));
        }
    }

    public String getIp() {
        return MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 122), "");
    }

    public String getCity() {
        return MmkvStore.getString(StringDecoder2.decodeString(new byte[]{}, 255), "");
    }
}
