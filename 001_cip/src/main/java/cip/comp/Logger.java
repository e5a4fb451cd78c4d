/*
 * Holds the component toolkit's trace level, which starts at notice, and registers a debug setting
 * for it with the trace service when the class loads.
 */
package cip.comp;

import cip.logger.LogLevel;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.SystemManager;

/**
 * The trace level and logger of the component toolkit.
 */
class Logger {
   private static LogLevel level = LogLevel.NOTICE_LEVEL;

   /**
    * Declared before the static block, so registry is set when the block registers the setting.
    */
   static final TraceControl registry = (TraceControl) SystemManager.getService(TraceControl.class).getInterface(TraceControl.class);
   static final TraceLogger sink = (TraceLogger) SystemManager.getService(TraceLogger.class).getInterface(TraceLogger.class);

   static final TraceSetting setting = new TraceSetting("cip.comp", "debug", "Components", "", level.toString());

   static {
      registry.addDebugSetting(setting, new LogListener());
   }

   private Logger() {
   }

   static boolean isEnabled(LogLevel l) {
      // A level passes only when it is at least the current level.
      return l.isAtLeast(level);
   }

   static LogLevel setLevel(LogLevel l) {
      level = l;
      return l;
   }
}
