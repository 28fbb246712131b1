package app.startup;

import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.startup2.EventReporter;

/**
 * 广告展示上报：把展示请求的参数作为一次事件发出。
 */
public final class ReportBuilder {

    private ReportBuilder() {
    }

    public static void buildReport(HashMap<String, String> params) {
        EventReporter.sendEvent(StringDecoder.decodeString(new byte[]{}, 57), params);
    }
}
