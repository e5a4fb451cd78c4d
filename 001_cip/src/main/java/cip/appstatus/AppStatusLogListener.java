/*
 * Passes each traced log level change into AppStatusLogger's stored threshold.
 */
package cip.appstatus;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class AppStatusLogListener implements TraceListener {
  public void onTrace(LogLevel level) {
    AppStatusLogger.setLogLevel(level);
  }
}
