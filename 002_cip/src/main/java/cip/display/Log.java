package cip.display;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.SystemManager;

/**
 * The trace level and logger of the display package. DisplayTask registers MODULE_NAME with the
 * trace registry while it is loaded; MODULE_TAG then keeps the level.
 */
class Log {
  private static LogLevel level = LogLevel.NOTICE_LEVEL;

  static final TraceControl registry = (TraceControl) SystemManager.getService(TraceControl.class).getInterface(TraceControl.class);
  static final TraceLogger logger = (TraceLogger) SystemManager.getService(TraceLogger.class).getInterface(TraceLogger.class);

  static final TraceSetting MODULE_NAME = new TraceSetting("cip.g3.r2d", "debug", "Display", "", level.toString());

  static final TraceListener MODULE_TAG = new TraceListener() {
    public void onTrace(LogLevel l) {
      level = l;
    }
  };

  private Log() {
  }

  static boolean isEnabled(LogLevel l) {
    return l.isAtLeast(level);
  }
}
