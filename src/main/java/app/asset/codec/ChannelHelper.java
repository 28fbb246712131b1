package app.asset.codec;

import android.content.Context;

import com.xiaomi.gamecenter.channel.signing.ChannelWriter;

import java.io.File;

/** 渠道号：从应用自己的 APK 里读出 ChannelWriter 写入的渠道信息，读不出时为空 */
public final class ChannelHelper {

    private ChannelHelper() {
    }

    public static String getChannel(Context context) {
        try {
            return ChannelWriter.readChannel(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            AppLogger.debugMessage("ChannelHelper", e.toString());
            return "";
        }
    }
}
