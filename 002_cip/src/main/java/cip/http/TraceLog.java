package cip.http;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.SystemManager;

/**
 * Log holder of the HTTP task and the servlet container. HttpTask registers hookId with the
 * logger while it is loaded.
 */
class TraceLog {
   private static LogLevel level = LogLevel.NOTICE_LEVEL;

   static final TraceControl hook = (TraceControl) SystemManager.getService(TraceControl.class).getInterface(TraceControl.class);
   static final TraceLogger log = (TraceLogger) SystemManager.getService(TraceLogger.class).getInterface(TraceLogger.class);
   static final TraceLogger logger = log;
   static final TraceSetting hookId = new TraceSetting("cip.http", "debug", "HttpTask", "", level.toString());
   static final TraceListener hookHandler = new TraceLevelListener();

   private TraceLog() {
   }

   static boolean isEnabled(LogLevel l) {
      return l.isAtLeast(level);
   }

   static LogLevel setLevel(LogLevel l) {
      level = l;
      return l;
   }
}
