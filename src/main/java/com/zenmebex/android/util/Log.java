/*
 * Logs a throwable's full stack trace at error level under the tag zenmebex.
 */
package com.zenmebex.android.util;

public class Log {

  public static void printStackTrace(Throwable throwable) {
    android.util.Log.e("zenmebex", android.util.Log.getStackTraceString(throwable));
  }
}
