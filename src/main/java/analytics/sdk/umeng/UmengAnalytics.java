package analytics.sdk.umeng;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计的公共方法：初始化、事件参数转换
 */
public final class UmengAnalytics {

    private UmengAnalytics() {
    }

    // appkey 与渠道由友盟从 manifest 读取
    public static void init(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    // onEventObject 只收字符串和数值，其余值转成字符串，空值去掉
    public static HashMap<String, Object> convertParams(HashMap<String, Object> params) {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            result.put(entry.getKey(), value instanceof Number || value instanceof String ? value : String.valueOf(value));
        }
        return result;
    }

    public static HashMap<String, Object> buildBaseParams(HashMap<String, String> data) {
        HashMap<String, Object> params = new HashMap<>();
        if (data != null) {
            params.putAll(data);
        }
        return params;
    }
}
