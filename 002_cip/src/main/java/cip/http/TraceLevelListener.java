package cip.http;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

/**
 * Applies each trace level change of the HTTP task to TraceLog.
 */
class TraceLevelListener implements TraceListener {
   public void onTrace(LogLevel l) {
      TraceLog.setLevel(l);
   }
}
