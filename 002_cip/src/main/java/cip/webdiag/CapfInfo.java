/*
 * Keeps the trace level that the cip.webdiag code checks before logging. At class load it
 * registers a WebDiag debug setting with the trace registry, and the setting's listener stores
 * each level pushed to it through setLevel. isEnabled then tests a level against the stored one.
 */
package cip.webdiag;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.SystemManager;

/**
 * Log holder of the web diagnostics servlets.
 */
class CapfInfo {
   /**
    * This must stay above setting, because the setting's constructor reads level.toString() during
    * static initialization.
    */
   private static LogLevel level = LogLevel.NOTICE_LEVEL;

   static final TraceControl registrar = (TraceControl) SystemManager.getService(TraceControl.class).getInterface(TraceControl.class);
   static final TraceLogger logger = (TraceLogger) SystemManager.getService(TraceLogger.class).getInterface(TraceLogger.class);
   static final TraceSetting setting = new TraceSetting("cip.webdiag", "debug", "WebDiag", "", level.toString());

   static {
      registrar.addDebugSetting(setting, new TraceListener() {
         public void onTrace(LogLevel l) {
            setLevel(l);
         }
      });
   }

   private CapfInfo() {
   }

   static boolean isEnabled(LogLevel l) {
      return l.isAtLeast(level);
   }

   static LogLevel setLevel(LogLevel l) {
      level = l;
      return l;
   }
}
