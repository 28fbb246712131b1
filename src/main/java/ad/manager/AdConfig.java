/*
 * Keeps a JSON-parsed string map and answers lookups on it. parseConfig keeps the map only if it
 * holds one required decoded key, and every getter returns an empty string when the map or the key
 * is missing.
 */
package ad.manager;

import java.util.HashMap;

import app.asset.codec.ConfigStore;
import app.crypto.strings.StringDecoder2;
import app.crypto.strings.StringDecoder;

public class AdConfig {
    /**
     * Null until a parse succeeds; a rejected parse keeps whatever map was stored before.
     */
    public HashMap<String, String> config = null;

    public AdConfig() {

    }

    public boolean parseConfig(String data) {
        boolean result;
        HashMap<String, String> cfg = ConfigStore.parseJsonMap(data);
        if (cfg.containsKey(StringDecoder2.decodeString(new byte[]{}, 153))) {
            config = cfg;
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public String getFirstValue() {
        return getValue(StringDecoder.decodeString(new byte[]{}, 83));
    }

    public String getSecondValue() {
        return getValue(StringDecoder.decodeString(new byte[]{}, 163));
    }

    public String getValue(String key) {
        String result = null;
        if (config != null) {
            result = config.get(key);
        }
        // Covers both an absent map and an absent key, so callers never receive null.
        if (result == null) {
            result = "";
        }

        return result;
    }

}
