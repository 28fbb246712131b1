/*
 * Writes Android log lines at debug, info, warn and error level through static methods. Each
 * message is a decoded prefix, the class name, a decoded separator and the text, under a decoded
 * tag. The two-argument error overload passes a null throwable to the three-argument one. The
 * instance methods, including the NoError variants that forward to them, produce no output.
 */
package com.cyretro.unity;

import android.util.Log;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecoder2;

public class Logger2 {
  public static void debug(String clsname, String format) {
    Log.d(StringDecoder.decode(new byte[]{}, 29),
        StringDecoder.decode(new byte[]{}, 95) + clsname + StringDecoder2.decode(new byte[]{}, 72) + format);
  }

  public static void info(String clsname, String format) {
    Log.i(StringDecoder.decode(new byte[]{}, 118),
        StringDecoder.decode(new byte[]{}, 225) + clsname + StringDecoder.decode(new byte[]{}, 239) + format);
  }

  public static void warn(String clsname, String format) {
    Log.w(StringDecoder2.decode(new byte[]{}, 239),
        StringDecoder2.decode(new byte[]{}, 71) + clsname + StringDecoder.decode(new byte[]{}, 61) + format);
  }

  /**
   * The throwable goes to Log.e, so its stack trace is appended when it is non-null.
   */
  public static void error(String clsname, String format, Throwable error) {
    Log.e(StringDecoder.decode(new byte[]{}, 231),
        StringDecoder.decode(new byte[]{}, 139) + clsname + StringDecoder.decode(new byte[]{}, 6) + format, error);
  }

  public static void error(String clsname, String format) {
    error(clsname, format, null);
  }

  // The instance methods below are no-ops.
  private void ignore(String clsname, String format) {}

  public void verbose(String clsname, String format) {}

  public void verbose(String clsname, String format, Throwable error) {}

  public void notice(String clsname, String format) {}

  public void notice(String clsname, String format, Throwable error) {}

  public void fatal(String clsname, String format) {}

  /**
   * Forwards with a null throwable to the three-argument verbose, whose body is empty.
   */
  public void verboseNoError(String clsname, String format) {
    verbose(clsname, format, null);
  }

  public void noticeNoError(String clsname, String format) {
    notice(clsname, format, null);
  }
}
