/*
 * Reads manifest meta-data values through DeviceUtils, with a chain of fallbacks. Each getter
 * first tries a plain key, then a second key prefixed with StringConstants.FIELD_3 through
 * prefixKey. The first two getters then fall back to a fixed decoded default, while
 * getOptionalValue has none.
 */
package app.asset.codec;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

/**
 * meta-data 读取工具类，支持多个 key 兼容
 */
public class MetaDataHelper {

    /**
     * 读取 meta-data，先取原 key，再取带前缀的 key，都为空时返回默认值
     */
    public static String getPrimaryValue(Context context) {
        String value = DeviceUtils.getMetaData(context, StringDecoder2.decodeString(new byte[]{}, 119));
        // TextUtils.isEmpty treats null and "" the same, so both a missing and an empty entry move
        // on to the next lookup.
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaData(context, prefixKey(StringDecoder2.decodeString(new byte[]{}, 4)));
        }
        if (TextUtils.isEmpty(value)) {
            value = StringDecoder2.decodeString(new byte[]{}, 35);
        }
        return value;
    }

    /**
     * 读取另一组 meta-data key，都为空时返回默认值
     */
    public static String getSecondaryValue(Context context) {
        String value = DeviceUtils.getMetaData(context, StringDecoder2.decodeString(new byte[]{}, 43));
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaData(context, prefixKey(StringDecoder.decodeString(new byte[]{}, 252)));
        }
        // This default is only reached when both lookups gave null or "", so the method never
        // returns an empty value.
        if (TextUtils.isEmpty(value)) {
            value = StringDecoder2.decodeString(new byte[]{}, 57);
        }
        return value;
    }

    /**
     * 读取第三组 meta-data key，没有默认值
     */
    public static String getOptionalValue(Context context) {
        String value = DeviceUtils.getMetaData(context, StringDecoder.decodeString(new byte[]{}, 32));
        if (TextUtils.isEmpty(value)) {
            value = DeviceUtils.getMetaData(context, prefixKey(StringDecoder.decodeString(new byte[]{}, 34)));
        }
        // The second lookup's result is returned as is, so it may be null or empty.
        return value;
    }

    // 拼接key前缀方法
    public static String prefixKey(String key) {
        // A null key is appended as the text "null".
        return StringConstants.FIELD_3 + key;
    }
}
