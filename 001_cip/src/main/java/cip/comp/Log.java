package cip.comp;

import cip.logger.LogLevel;
import cip.logger.j;

/**
 * The name ComponentController logs under; it shares the level and logger of the package's
 * holder, Logger.
 */
class Log {
   static final j logger = Logger.sink;

   private Log() {
   }

   static boolean isEnabled(LogLevel l) {
      return Logger.isEnabled(l);
   }
}
