/*
 * Static logging helpers that build a tag from a fixed prefix and a class name. They check
 * Log.isLoggable before writing, so disabled levels skip the String.format work.
 */
package app.log;

import android.os.Build;
import android.util.Log;

public final class TagLogger {

   public static void logDebug(@SuppressWarnings("SameParameterValue") final Object param, final String className, final String valueName) {
      final String TAG = formatTag(className);
      if (Log.isLoggable(TAG, Log.DEBUG)) {
         // valueName is the format pattern and param its single argument.
         Log.d(TAG, String.format(valueName, param));
      }
   }

   public static void logError(final String className, final String message, final Exception e) {
      final String TAG = formatTag(className);
      if (Log.isLoggable(TAG, Log.ERROR)) {
         Log.e(TAG, message, e);
      }
   }

   /**
    * On API 26 and later the full tag is kept. Below that it is cut to 23 characters, so the
    * 9-character prefix plus a 20-letter class name keeps only the first 14 letters of the name.
    */
   public static String formatTag(final String className) {
      String TAG;
      String prefix = "TRuntime.";
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         TAG = prefix + className;
      }
      else {
         // Tags are limited to 23 characters before API 26
         TAG = prefix + className;
         if (TAG.length() > 23) {
            TAG = TAG.substring(0, 23);
         }
      }
      return TAG;
   }
}
