/*
 * Gets the SCCP module's trace logger and trace control through SystemManager at class load,
 * registers a trace setting with a LogListener sink, and filters messages by a module level that
 * starts at WARNING.
 */
package cip.sccp;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

class SccpLog {

  private static LogLevel level = LogLevel.WARNING;

  // Module info
  static final InterfaceProvider callbacks = SystemManager.getService(SccpLog.traceControlClass == null ? (SccpLog.traceControlClass = loadClass("cip.logger.TraceControl")) : SccpLog.traceControlClass);
  static final TraceControl traceControl = (TraceControl) SccpLog.callbacks.getInterface(SccpLog.traceControlClass == null ? (SccpLog.traceControlClass = loadClass("cip.logger.TraceControl")) : SccpLog.traceControlClass);

  static final InterfaceProvider loggerCallbacks = SystemManager.getService(SccpLog.traceLoggerClass == null ? (SccpLog.traceLoggerClass = loadClass("cip.logger.TraceLogger")) : SccpLog.traceLoggerClass);
  static final TraceLogger logger = (TraceLogger) SccpLog.loggerCallbacks.getInterface(SccpLog.traceLoggerClass == null ? (SccpLog.traceLoggerClass = loadClass("cip.logger.TraceLogger")) : SccpLog.traceLoggerClass);

  static final String MODULE_NAME = "cip.sccp";
  static final String LABEL = "SCCP";
  static final String EMPTY = "";

  /**
   * Built once from the level at class load; setLevel does not update it.
   */
  static final TraceSetting traceSpec = new TraceSetting(MODULE_NAME, "debug", LABEL, EMPTY, level.toString());
  static TraceListener sink = new LogListener();


  private SccpLog() {
  }

  static {
      // Runs after traceSpec and sink are set, because the block follows them.
      traceControl.register(traceSpec, sink);
  }

  static boolean isEnabled(LogLevel p)
  {
      return p.isAtLeast(level);
  }

   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      }
      catch (ClassNotFoundException classnotfoundexception) {
         // Rethrown as an Error, so a missing class fails the static initialization of SccpLog.
         throw new NoClassDefFoundError(classnotfoundexception.getMessage());
      }
   }

  static LogLevel setLevel(LogLevel level) {
    return SccpLog.level = level;
  }

  static Class traceLoggerClass;
  static Class traceControlClass;
}
