/*
 * Gives the package's classes one shared logging level check and trace facade, all in static
 * fields. When the class loads, the fields fetch the trace control and trace logger interfaces
 * from SystemManager in textual order. The static block then registers the package's debug setting
 * with a DefaultTraceListener sink, so the first use of any member does this registration once.
 * isLoggable compares a requested level against the current level, which setLogger replaces.
 */
package cip.go4.input;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

/**
 * Provides static reference to traceFacade so all classes in
 * this JAR may easily utilize logging concepts.
 */
class GoLogger {

  private static LogLevel logger = LogLevel.DEFAULT;  // modify for debugging JAR
  final static InterfaceProvider loggerService = SystemManager.getService(TraceControl.class);
  final static TraceControl loggerFacade = (TraceControl)loggerService.getInterface(TraceControl.class);
  final static InterfaceProvider traceService = SystemManager.getService(TraceLogger.class);
  final static TraceLogger traceFacade = (TraceLogger)traceService.getInterface(TraceLogger.class);
  final static String packageName = "cip.go4";
  final static String displayName = "Go4";
  final static String description = "";
  final static TraceSetting defaultLogSource = new TraceSetting(packageName, "debug", displayName, description);
  static TraceListener defaultLogSink = new DefaultTraceListener();

  static {
    GoLogger.loggerFacade.addDebugSetting(defaultLogSource, defaultLogSink);
  }

  private GoLogger() {
    // prevent instantiation
  }

  static boolean isLoggable(LogLevel requestedLevel) {
    return requestedLevel.isEnabledFor(logger);
  }

  static LogLevel setLogger(LogLevel level) {
    GoLogger.logger = level;
    return level;
  }

}
