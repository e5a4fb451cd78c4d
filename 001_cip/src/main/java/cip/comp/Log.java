package cip.comp;

import cip.logger.LogLevel;
import cip.logger.TraceLogger;

/**
 * The name ComponentController logs under; it shares the level and logger of the package's
 * holder, Logger.
 */
class Log {
   static final TraceLogger logger = Logger.sink;

   private Log() {
   }

   static boolean isEnabled(LogLevel l) {
      return Logger.isEnabled(l);
   }
}
