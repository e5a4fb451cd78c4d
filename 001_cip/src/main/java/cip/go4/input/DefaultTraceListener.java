package cip.go4.input;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

/**
 * Takes the level the trace manager reports for the Go4 trace setting.
 */
class DefaultTraceListener implements TraceListener {

  public void onTrace(LogLevel level) {
    GoLogger.setLogger(level);
  }
}
