/*
 * Forwards each trace-level change to Log, so logging follows the new level.
 */
package cip.service;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class LogListener implements TraceListener {
  public void onTrace(LogLevel level) {
    Log.setLevel(level);
  }
}
