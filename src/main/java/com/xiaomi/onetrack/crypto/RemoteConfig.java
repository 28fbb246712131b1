/*
 * Supplies one shared remote configuration object, looked up in three tiers: an in-memory JSON
 * object, an encrypted copy kept in preferences and decrypted through KeyStoreHelper, and a
 * network fetch. getIds is the synchronized entry point; it loads the config, copies two string
 * fields into a shared two-slot array and logs whether both are present. fetchConfig makes a fresh
 * symmetric key, sends it RSA-encrypted and Base64-encoded as a POST parameter, and uses the same
 * key to decrypt the server's payload. A successful fetch updates the memory cache and writes the
 * re-encrypted config and the current time to preferences.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.util.ConfigManager;
import com.xiaomi.onetrack.util.BuildChecker;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsUtil;

import java.util.HashMap;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.asset.codec.Base64Codec;

import org.json.JSONObject;

public class RemoteConfig{
    /**
     * Returned by fetchConfig when the build check passes but never stored in cachedConfig, so
     * getIds then yields "" in both slots and the check runs again on the next call.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();
    private Context context;
    /**
     * The same array instance is filled and returned by every getIds call, so callers see later
     * overwrites.
     */
    private String[] ids;
    private static final String keyName = StringDecoder2.decodeString(new byte[]{}, 21);
    private static final String valueName = StringDecoder2.decodeString(new byte[]{}, 151);
    private static final String configKey = StringDecoder.decodeString(new byte[]{}, 200);
    private static final String timestampKey = StringDecoder2.decodeString(new byte[]{}, 164);
    /**
     * Stays null until loadConfig reads a stored copy or fetchConfig completes a successful fetch.
     */
    private JSONObject cachedConfig = null;

    public static RemoteConfig getInstance(){
        return SingletonHolder.getInstance();
    }

    /**
     * The instance is built when getInstance is first called, and JVM class initialization makes
     * that creation happen once across threads.
     */
    private static final class SingletonHolder{
        private static final RemoteConfig instance = new RemoteConfig();

        private SingletonHolder(){}

        public static RemoteConfig getInstance(){
            return instance;
        }
    }

    private RemoteConfig(){
        ids = new String[2];
        // Captures whatever context AppContext holds when the singleton is first requested.
        context = AppContext.getContext();
    }

    private void logIds(){
        if (Logger2.debugEnabled) {
            // Only logs, and only in debug mode; one message when either id is empty, another when
            // both are set.
            if (TextUtils.isEmpty(ids[0]) || TextUtils.isEmpty(ids[1])) {
                Logger2.debug(StringDecoder2.decodeString(new byte[]{}, 68), StringDecoder.decodeString(new byte[]{}, 4));
                return;
            }
            Logger2.debug(StringDecoder.decodeString(new byte[]{}, 130), StringDecoder.decodeString(new byte[]{}, 216));
        }
    }

    // memory cache first, then the stored copy, then the remote fetch
    private JSONObject loadConfig(){
        JSONObject config = cachedConfig;
        if (config == null) {
            config = readCachedConfig();
            if (config != null) {
                cachedConfig = config;
            }
        }
        if (config == null) {
            // fetchConfig can return null after a failed request, so callers of loadConfig must
            // accept null.
            return fetchConfig();
        }
        return config;
    }

    private JSONObject readCachedConfig(){
        try {
            String config = PrefsUtil.getEncryptedConfig();
            // An empty stored value and any decrypt or parse exception both give null, so a
            // corrupt stored copy falls through to a network fetch.
            if(TextUtils.isEmpty(config))   return null;
            String tmp = KeyStoreHelper.decryptWithKeyStore(context, config);
            JSONObject jSONObject = new JSONObject(tmp);
            return jSONObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized so concurrent callers do not interleave writes to ids and cachedConfig; a null
     * config or a missing key gives "" for that slot.
     */
    public synchronized String[] getIds(){
        JSONObject config = loadConfig();
        ids[0] = config!=null?config.optString(StringDecoder2.decodeString(new byte[]{}, 44)):"";
        ids[1] = config!=null?config.optString(StringDecoder2.decodeString(new byte[]{}, 12)):"";
        logIds();

        return ids;
    }

    public JSONObject fetchConfig(){
        String data;

        try {
            // When the check returns true, no request is made and neither cache is touched.
            if(BuildChecker.check(StringDecoder.decodeString(new byte[]{37,64,35,81,52,64,11,110,23,90,59,85,52,83,54,68}, 118)))   return EMPTY_JSON;
            // The plain key stays local to decrypt the response; only its RSA-encrypted, Base64
            // form is sent.
            byte [] key = CipherUtil.generateKey();
            byte[] encryptedKey = RsaEncryptor.encryptWithDefaultKey(key);
            data = Base64Codec.encode(encryptedKey);
            Map<String,String> params = new HashMap<>();
            params.put(StringDecoder2.decodeString(new byte[]{}, 1), data);

            String responseStr = null;
            responseStr = HttpClient.postWithParams(ConfigManager.getInstance().getConfigUrl(), params,true);

            if(!TextUtils.isEmpty(responseStr)){
                JSONObject jSONObject1 = new JSONObject(responseStr);
                int code = jSONObject1.optInt(StringDecoder.decodeString(new byte[]{}, 92));
                JSONObject payload = jSONObject1.optJSONObject(StringDecoder.decodeString(new byte[]{}, 80));
                // Any nonzero code or missing payload skips the update, and the method returns
                // whatever cachedConfig already held.
                if(code == 0 && payload!=null){
                    String encodedData = payload.optString(StringDecoder.decodeString(new byte[]{}, 14));
                    String remoteTime = payload.optString(StringDecoder2.decodeString(new byte[]{}, 107));

                        if (!TextUtils.isEmpty(encodedData) && !TextUtils.isEmpty(remoteTime)) {

                            // The decrypted bytes are re-encoded as Base64 so they can be stored
                            // as a JSON string.
                            byte[] decryptedData = CipherUtil.decrypt(Base64Codec.decode(encodedData), key);
                            String configData = Base64Codec.encode(decryptedData);

                            JSONObject config = new JSONObject();
                            // Same decoder call as valueName; the stored object holds the Base64
                            // config and the server's time string.
                            config.put(StringDecoder2.decodeString(new byte[]{}, 151), configData);
                            config.put(StringDecoder2.decodeString(new byte[]{}, 243), remoteTime);
                            cachedConfig = config;

                            // This is the copy readCachedConfig decrypts later; the stored time is
                            // local wall-clock milliseconds, not remoteTime.
                            String encryptedConfig = KeyStoreHelper.encryptWithKeyStore(context,config.toString());
                            PrefsUtil.putEncryptedConfig(encryptedConfig);
                            PrefsUtil.putConfigTime(System.currentTimeMillis());

                        }
                }
            }
        } catch (Exception e) {
            // Network, JSON and cipher exceptions all land here and are logged without rethrowing.
            Logger2.error(StringDecoder.decodeString(new byte[]{}, 25) , StringDecoder2.decodeString(new byte[]{}, 201) + e.toString());
        }
        // Returns the memory cache, not a local, so a failed fetch gives back the earlier config
        // or null.
        return cachedConfig;
    }
}
