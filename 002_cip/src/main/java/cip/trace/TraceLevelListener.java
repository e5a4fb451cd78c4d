/*
 * Forwards each trace level change it receives into TraceLogHolder.setLevel.
 */
package cip.trace;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class TraceLevelListener implements TraceListener {
  TraceLevelListener (){}

  public void onTrace(LogLevel logLevel) {
    TraceLogHolder.setLevel(logLevel);
  }
}
