/*
 * Loads a per-channel configuration from an encrypted asset and answers lookups against it. The
 * channel name is hashed into a nested path by buildCachePath and read through
 * EncryptedAssetLoader. The text is then Base64-decoded and parsed line by line into a flat rules
 * map and a map of named sections. One instance is created on the first getInstance call and
 * reused afterwards, so later contexts do not reload anything. resolveKey, resolveAlias and
 * getSectionValue only read the maps the constructor fills, and success tells whether any text was
 * decoded.
 */
package app.asset.codec;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;
import app.startup2.AdSdkManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

public class ConfigStore {
    public static final String LOG_TAG = StringDecoder2.decodeString(new byte[]{}, 35);
    public static ConfigStore instance;
    public HashMap<String, String> rules = new HashMap<>();
    public HashMap<String, HashMap> sections = new HashMap<>();
    public boolean success = false;

    // 广告参数：JSON 文本转成键值表
    public static HashMap<String, String> parseJsonMap(String text) {
        return PrefsStore.jsonToStringMap(text);
    }

    // 载入本渠道的配置规则
    public static void loadSettings() {
        // Builds the shared instance from the SDK manager's context if none exists yet; the
        // returned instance is discarded.
        getInstance(AdSdkManager.getInstance().getContext());
    }

    public static ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public ConfigStore(Context context) {
        String buildCachePath = buildCachePath(ChannelHelper.getChannel(context));
        AppLogger.debugMessage(LOG_TAG, StringDecoder2.decodeString(new byte[]{}, 126) + buildCachePath);
        // The path is computed again from the same channel, so it matches the logged one. A null
        // context makes decryptContent return "".
        String decodeBase64 = new String(Base64Codec.decode(decryptContent(buildCachePath(ChannelHelper.getChannel(context)), context)));
        // With no decoded text, success stays false and both maps stay empty, so every lookup
        // falls back to its default.
        if (TextUtils.isEmpty(decodeBase64)) {
            AppLogger.debugMessage(LOG_TAG, StringDecoder.decodeString(new byte[]{}, 226));
            return;
        }
        this.success = true;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(decodeBase64.getBytes(Charset.forName(StringDecoder.decodeString(new byte[]{}, 167)))), Charset.forName(StringDecoder2.decodeString(new byte[]{}, 87))));
        String str = "";
        try {
            while (bufferedReader.ready()) {
                String readLine = bufferedReader.readLine();
                if (!TextUtils.isEmpty(readLine)) {
                    // Only lines that split into exactly two parts are used; any other line is
                    // skipped without notice.
                    String[] split = readLine.split(StringDecoder.decodeString(new byte[]{}, 185));
                    if (split != null) {
                        if (split.length == 2) {
                            HashMap map;
                            // A line whose key starts with the section prefix, after a rule line
                            // has named a section, is stored in that section's map. A repeated
                            // section name reuses its existing map, so the entries merge.
                            if (split[0].startsWith(StringDecoder2.decodeString(new byte[]{}, 159)) && str != "") {
                                if (!this.sections.containsKey(str)) {
                                    map = new HashMap();
                                    this.sections.put(str, map);
                                } else {
                                    map = this.sections.get(str);
                                }
                                map.put(split[0], split[1]);
                            } else {
                                // Any other line becomes a rule, and its cleaned key becomes the
                                // current section name for the prefixed lines that follow. A
                                // repeated key overwrites the earlier value.
                                str = split[0].replaceAll(StringDecoder.decodeString(new byte[]{}, 129), "");
                                this.rules.put(str, split[1].replaceAll(StringDecoder.decodeString(new byte[]{}, 91), ""));
                            }
                        }
                    }
                }
            }
            AppLogger.debugMessage(LOG_TAG, StringDecoder2.decodeString(new byte[]{}, 96) + this.rules.size());
        } catch (IOException unused) {
        }
    }

    public static String decryptContent(String str, Context context) {
        if (context == null) {
            return "";
        }
        return EncryptedAssetLoader.readText(context, str);
    }

    public boolean isLoaded() {
        return this.success;
    }

    /**
     * When z is true, the input must equal a rule key exactly. When z is false, rule keys that
     * hold a marker are split and compared with the split input, and the first key whose first two
     * parts both match returns its value. HashMap order is unspecified, so when several keys
     * match, which one wins is not fixed. Without a match the input comes back unchanged.
     */
    public String resolveKey(String str, boolean z) {
        AppLogger.debugMessage(StringDecoder.decodeString(new byte[]{}, 101), StringDecoder2.decodeString(new byte[]{}, 238) + str + StringDecoder2.decodeString(new byte[]{}, 99) + z);
        String str2 = str;
        if (!z) {
            for (String str3 : this.rules.keySet()) {
                if (str3.contains(StringDecoder.decodeString(new byte[]{}, 32)) && str.contains(StringDecoder2.decodeString(new byte[]{}, 89))) {
                    String str4 = StringDecoder.decodeString(new byte[]{}, 80) + str3;
                    AppLogger.debugMessage(StringDecoder2.decodeString(new byte[]{}, 75), str4);
                    String[] split = str.split(StringDecoder.decodeString(new byte[]{}, 194));
                    String[] split2 = str3.split(StringDecoder2.decodeString(new byte[]{}, 114));
                    if (split.length >= 2 && split2.length >= 2 && split[0].equals(split2[0]) && split[1].equals(split2[1])) {
                        return this.rules.get(str3);
                    }
                }
            }
        } else if (!this.rules.containsKey(str)) {
            return str2;
        } else {
            return this.rules.get(str);
        }
        return str2;
    }

    public String resolveAlias(String str) {
        return this.rules.containsKey(str) ? this.rules.get(str) : str;
    }

    /**
     * With a digest that begins "ab12" and '/' as the separator, the path is "a/b/12…". The digest
     * needs at least two characters, or substring throws.
     */
    public final String buildCachePath(String str) {
        String digestString = HashUtil.digestString(str);
        str = digestString.substring(0, 1);
        String str2 = File.separator;
        return str + str2 + digestString.substring(1, 2) + str2 + digestString.substring(2);
    }

    /**
     * Returns the value of the first key in the section that contains str2 as a substring. Empty
     * arguments or an unknown section give "".
     */
    public String getSectionValue(String str, String str2) {
        if (!TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(str2)) {
                if (!this.sections.containsKey(str)) {
                    return "";
                }
                HashMap map = this.sections.get(str);
                Iterator it = map.keySet().iterator();
                while (it.hasNext()) {
                    String str3 = (String) it.next();
                    if (str3.contains(str2)) {
                        return (String) map.get(str3);
                    }
                }
            }
        }
        return "";
    }
}
