/*
 * Holds one cached config row read from the database: its key, version, raw data string, optional
 * JSON extras and timestamp. toString joins these fields between fixed labels for logging.
 */
package com.xiaomi.onetrack.config;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONObject;

public class CacheRecord {
    public String key;
    public long version;
    public String data;
    public JSONObject extras;
    public long timestamp;

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 2) +
                key + "'" +
                StringDecoder.decode(new byte[]{}, 89) + version +
                StringDecoder2.decode(new byte[]{}, 133) + timestamp +
                StringDecoder2.decode(new byte[]{}, 228) + data + "'" +
                StringDecoder2.decode(new byte[]{}, 45) + extras +
                "'}";
    }
}
