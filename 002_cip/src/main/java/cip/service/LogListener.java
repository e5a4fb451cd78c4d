package cip.service;

import cip.logger.LogLevel;
import cip.logger.LogSink;

/**
 * Passes each level change from the sink straight to Log.
 */
class LogListener implements LogSink {
  public void onLogEvent(LogLevel level) {
    Log.setLevel(level);
  }
}
