/*
 * Converts a count of seconds into an hours, minutes and seconds string joined with fixed unit
 * texts.
 */
package app.worker;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class DurationFormatter {

    public static String formatDuration(int totalSeconds) {
        int oneHourInSeconds = 60 * 60;
        int oneMinuteInSeconds = 60;
        // Remainder below one hour, later split into minutes and seconds.
        int seconds = totalSeconds % oneHourInSeconds;
        int hours = 0;
        int minutes;

        // Example: 3,725 s gives hours 1 and remainder 125, then minutes 2 and seconds 5; 59 s
        // takes the else branch with 0 hours, 0 minutes and 59 seconds.
        if (totalSeconds >= oneHourInSeconds) {
            // 计算小时数
            hours = totalSeconds / oneHourInSeconds;
            // 计算分钟数和剩余秒数
            if (seconds != 0) {
                if (seconds >= oneMinuteInSeconds) {
                    minutes = seconds / oneMinuteInSeconds;
                    seconds %= oneMinuteInSeconds;
                    if (seconds == 0) {
                        seconds = 0;
                    }
                } else {
                    // A remainder under a minute keeps seconds as is, e.g. 3,630 s gives 1 h 0 min
                    // 30 s.
                    minutes = 0;
                }
            } else {
                seconds = 0;
                minutes = 0;
            }
        } else {
            // 不足1小时时只计算分钟数和秒数
            minutes = totalSeconds / oneMinuteInSeconds;
            seconds = totalSeconds % oneMinuteInSeconds;
            if (seconds == 0) {
                seconds = 0;
            }
        }

        // 格式化结果字符串
        return
                hours + StringDecoder.decodeString(new byte[]{},0b10000011) +
                minutes +StringDecoder.decodeString(new byte[]{},0b1101011) +
                seconds +StringDecoder2.decodeString(new byte[]{},0b11111111);
    }
}
