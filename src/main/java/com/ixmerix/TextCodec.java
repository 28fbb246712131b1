/*
 * Fetches configuration text from a native method keyed by a type string, but only once
 * AdSdkManager reports ready; otherwise every lookup yields an empty string. getConfig and
 * getConfigValue both go through loadConfig, and getConfigValue additionally parses the result as
 * a JSON object and pulls out a single key. A single static Listener can be registered with
 * setListener and is fired on demand by notifyListener. initialize only delegates to
 * NativeBridge.init.
 */
package com.ixmerix;

import android.text.TextUtils;

import com.nativebridge.NativeBridge;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.startup2.AdSdkManager;
import app.asset.codec.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextCodec {
    private TextCodec() {}

    public static void initialize() {
        NativeBridge.init();
    }

    public static void setListener(Listener listener) {
        TextCodec.listener = listener;
    }

    /**
     * One shared slot for all callers; setListener replaces any earlier listener, and passing null
     * clears it.
     */
    private static Listener listener;

    /**
     * Implemented in native code; its result may be null, which loadConfig turns into an empty
     * string.
     */
    public static native String ZIdRNMBZuHTfcCKLDU(String key);

    /**
     * 通知已设置的监听器
     */
    public static void notifyListener()
    {
        // Reads the field once into a local so a concurrent setListener(null) between the check
        // and the call cannot cause a NullPointerException.
        Listener current = listener;
        if (current != null)
        {
            current.onReady();
        }
    }

    /**
     * 从 native 返回的 JSON 配置中读取指定键的值，不存在时返回空串
     */
    public static String getConfigValue(String k)
    {
        String configInfo = loadConfig(StringDecoder2.decodeString(new byte[]{}, 20));
        String v = "";
        if (!TextUtils.isEmpty(configInfo))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(configInfo);
                // A missing key leaves v as the empty string rather than null.
                if (jsonObject.has(k))
                {
                    // String.valueOf turns numbers, booleans and nested objects into text, so for
                    // {"n":5} and key "n" the result is "5".
                    v = String.valueOf(jsonObject.get(k));
                }
            }
            catch (JSONException e)
            {
                // Malformed JSON is only printed; v stays empty, the same result as a missing key.
                e.printStackTrace();
            }
        }

        AppLogger.debug(StringDecoder.decode(new byte[]{}, 7), StringDecoder2.decodeString(new byte[]{}, 166) + k + StringDecoder.decode(new byte[]{}, 130) + v);
        return v;
    }

    public static String getConfig()
    {
        return loadConfig(StringDecoder2.decodeString(new byte[]{}, 120));
    }

    /**
     * SDK 就绪时才向 native 查询，否则返回空串
     */
    public static String loadConfig(String type)
    {
        AppLogger.debug(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 232) + type);
        String config = "";
        // When the SDK is not ready the native method is never called and the empty string is
        // returned.
        if (AdSdkManager.getInstance2().isReady())
        {
            config = ZIdRNMBZuHTfcCKLDU(type);
            AppLogger.debug(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 182) + type + StringDecoder.decode(new byte[]{}, 244) + config);
            // Normalising null here means callers of loadConfig never receive null.
            if (config == null)
            {
                config = "";
            }
        }
        return config;
    }

    /**
     * 回调监听
     */
    public interface Listener {
        void onReady();
    }
}
