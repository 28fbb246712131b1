/*
 * Contract for sinks that receive a leveled, tagged message and a throwable.
 */
package app.log;

public interface Printer {
    void println(int level, String tag, String logContent, Throwable throwable);
}
