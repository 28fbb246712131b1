/*
 * Process-wide logging entry point: each message goes whole to an optional delegate Printer and
 * then, if non-empty, to a LogcatPrinter in chunks of at most 3000 characters.
 */
package app.log;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Logger2 {

    public static volatile Logger2 instance;
    public static ReentrantLock lock = new ReentrantLock();
    public Printer delegate;
    public LogcatPrinter printer = new LogcatPrinter();

    /**
     * Double-checked locking on the volatile field creates the single instance only once.
     */
    public static Logger2 getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger2();
            }
            lock.unlock();
        }
        return instance;
    }

    public void addTags(List<String> allowedTags) {
        // This updates the static map, so the tags apply to every LogcatPrinter.
        printer.addTags(allowedTags);
    }

    public void setEnabled(boolean enabled) {
        if (printer != null) {
            printer.setEnabled(enabled);
        }
    }

    public void println(int level, String tag, String msg, Throwable throwable) {

        if (delegate != null) {
            delegate.println(level, tag, msg, throwable);
        }

        if (printer != null&& !TextUtils.isEmpty(msg)) {
            int defaultMinPrintLength = 3000;
            // Ceiling division: a 7000-character message gives (7000+2999)/3000 = 3 chunks
            // covering 0–3000, 3000–6000 and 6000–7000, and the throwable is passed with each
            // chunk.
            int cuttingTimes = (msg.length() + defaultMinPrintLength - 1) / defaultMinPrintLength;
            if (cuttingTimes > 1) {
                for (int i = 0; i < cuttingTimes; i++) {
                    String message = i < cuttingTimes - 1 ? msg.substring(defaultMinPrintLength * i, defaultMinPrintLength * (i + 1)) : msg.substring(defaultMinPrintLength * i, msg.length());
                    printer.println(level, tag, message, throwable);
                }
            } else {
                printer.println(level, tag, msg, throwable);
            }
        }
    }
}
