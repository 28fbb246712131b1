/*
 * Writes one message to the Android log after a filtering step. A message is kept if its tag is in
 * the shared allowedTags map, if enabled is set, or if the platform reports the tag or fixedTag
 * loggable at that level. When fixedTag is loggable, the caller's class, method and line are
 * prepended. The tag then gets tagPrefix and goes to the Log method for the level.
 */
package app.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

import java.util.HashMap;
import java.util.List;

public class LogcatPrinter implements Printer {
    /**
     * Shared by all instances; only the keys are used, and every value is an empty string.
     */
    public static HashMap<String, String> allowedTags = new HashMap<>();
    public boolean enabled = true;
    public String tagPrefix = StringDecoder.decode(new byte[]{}, 244);
    public String fixedTag = StringDecoder2.decodeString(new byte[]{}, 16);

    public static void addTags(List<String> allowedTags) {
        if (allowedTags != null && allowedTags.size() > 0) {
            for (int i = 0; i < allowedTags.size(); i++) {
                LogcatPrinter.allowedTags.put(allowedTags.get(i), "");
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void println(int logLevel, String tag, String msg, Throwable throwable) {
        //empty tags are dropped; tags over 23 bytes are replaced on API 25 and below
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (Build.VERSION.SDK_INT <= 25) {
            // This counts bytes in the default charset, not characters; the replacement tag is the
            // one the later checks and lookup see.
            if (tag.getBytes().length > 23) {
                tag = StringDecoder2.decodeString(new byte[]{}, 107);
            }
        }

        boolean enabledForTag = Log.isLoggable(fixedTag, logLevel);
        boolean enabledForEsport = Log.isLoggable(tag, logLevel);

        // drop messages whose tag is neither allowed nor enabled
        if (allowedTags != null && !allowedTags.containsKey(tag)) {
            if (!enabled && !enabledForTag && !enabledForEsport) {
                return;
            }
        }

        if (enabledForTag) {
            int TRACE_METHOD_ID_OFFSET = 5;
            StackTraceElement[] stackArray = Thread.currentThread().getStackTrace();
            // This reads a fixed stack depth, so adding or removing a call layer between the
            // logging caller and this method changes which frame gets reported.
            StackTraceElement stackElement = stackArray[TRACE_METHOD_ID_OFFSET];
            String className = stackElement.getClassName();
            String methodName = stackElement.getMethodName();
            int lineNumber = stackElement.getLineNumber();
            // If the separator is absent, lastIndexOf gives -1 and the whole class name is kept.
            className = className.substring(className.lastIndexOf(StringDecoder2.decodeString(new byte[]{}, 247)) + 1);
            String ext = className + StringDecoder2.decodeString(new byte[]{}, 147)
                    + methodName + StringDecoder.decode(new byte[]{}, 143)
                    + (lineNumber)
                    + StringDecoder2.decodeString(new byte[]{}, 198);

            msg = String.format("%s%s", ext, msg);
        }

        // The prefix is added only after the isLoggable checks, so those checks test the bare tag.
        tag = tagPrefix + tag;
        switch (logLevel) {
            case Log.VERBOSE:
                Log.v(tag, msg, throwable);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, throwable);
                break;
            case Log.INFO:
                Log.i(tag, msg, throwable);
                break;
            case Log.WARN:
                Log.w(tag, msg, throwable);
                break;
            case Log.ERROR:
                Log.e(tag, msg, throwable);
                break;
            default:
                // Unknown levels are logged at info level without the throwable.
                Log.i(tag, msg);
                break;
        }
    }
}
