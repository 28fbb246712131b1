package com.xiaomi.onetrack;

import java.util.Locale;

/**
 * 埋点 SDK 的公共类型
 */
public class OneTrack {

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP;

        public String getType() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum NetType {
        NOT_CONNECTED, UNKNOWN, WIFI, ETHERNET, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G
    }
}
