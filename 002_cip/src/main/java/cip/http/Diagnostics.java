package cip.http;

import net.jalvovia.HttpTaskLogger;

/**
 * Log lines of the HTTP client, through HttpTaskLogger.
 */
final class Diagnostics {
   private Diagnostics() {
   }

   static void info(String message) {
      HttpTaskLogger.logDebug(message);
   }

   static void error(String message) {
      HttpTaskLogger.logError(message);
   }
}
