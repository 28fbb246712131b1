/*
 * Walks the key entries of the given config. A key gets a fetch message when its configured
 * interval exceeds ConfigManager's current value, ConfigFetcher enables it, and it is not yet
 * flagged. The message (what = 0, obj = key) goes to ConfigFetcher's handler after a random delay
 * under 30 minutes. The key is then flagged in ConfigFetcher's failed-keys map, so later runs skip
 * it while the flag stays true.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查配置中的各个 key，满足条件时随机延迟发送拉取消息
 */
public final class ReportScheduleTask implements Runnable {

    public final JSONObject config;

    public ReportScheduleTask(JSONObject config) {
        this.config = config;
    }

    @Override
    public void run() {
        Logger2.log(StringDecoder2.decodeString(new byte[]{}, 116), StringDecoder2.decodeString(new byte[]{}, 212));
        final JSONArray keyIntervals = this.config.optJSONArray(StringDecoder2.decodeString(new byte[]{}, 160));
        if (keyIntervals != null) {
            for (int i = 0; i < keyIntervals.length(); i++) {
                final JSONObject item = keyIntervals.optJSONObject(i);
                // Null items yield an empty key and are skipped.
                final String key = item == null ? "" : item.optString(StringDecoder.decode(new byte[]{}, 114));
                Logger2.log(StringDecoder2.decodeString(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 113) + key);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                final int localInterval = item == null ? 0 : item.optInt(StringDecoder2.decodeString(new byte[]{}, 25));
                final int existInterval = ConfigManager.getInstance().getIntValue(key);
                boolean enable = ConfigFetcher.shouldFetchKey(key);
                // A key absent from the map counts as not flagged.
                boolean fail = ConfigFetcher.getFailedKeys().containsKey(key) && ConfigFetcher.getFailedKeys().get(key);
                Logger2.log(StringDecoder2.decodeString(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 26) + existInterval + StringDecoder.decode(new byte[]{}, 29) + localInterval + StringDecoder.decode(new byte[]{}, 50) + enable + StringDecoder2.decodeString(new byte[]{}, 7) + fail);
                // Example: local 60, existing 30, enabled and unflagged schedules a fetch. Local
                // 30 with existing 30 is skipped because the check is strictly greater.
                if (localInterval > 0 && localInterval > existInterval && enable && !fail) {
                    final Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = key;
                    // Math.random is in [0, 1), so the delay falls in [0, 1,800,000) ms.
                    final long delay = (long) (Math.random() * 1800000L);
                    Logger2.log(StringDecoder2.decodeString(new byte[]{}, 209), StringDecoder2.decodeString(new byte[]{}, 195) + delay + StringDecoder.decode(new byte[]{}, 201));
                    ConfigFetcher.getHandler().sendMessageDelayed(msg, delay);
                    // The key is flagged right after posting, so a later run does not post it
                    // again while the flag is true.
                    ConfigFetcher.getFailedKeys().put(key, true);
                }
            }
        }
    }
}
