package cip.trace;

import cip.logger.LogLevel;
import cip.logger.LogSink;

/**
 * Copies each level change from the logging module into TraceLogHolder, which isEnabled then
 * reads.
 */
class TraceLevelListener implements LogSink {
  TraceLevelListener (){}

  public void onLevelChanged(LogLevel logLevel) {
    TraceLogHolder.setLevel(logLevel);
  }
}
