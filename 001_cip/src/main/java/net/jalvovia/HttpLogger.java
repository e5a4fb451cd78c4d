/*
 * Sets up the shared trace logger for the HTTP classes. During class initialization it resolves
 * the TraceControl and TraceLogger services, then registers a debug setting with an
 * HttpLogListener. Other classes gate each log call with isLoggable and write through traceLogger.
 */
package net.jalvovia;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

/**
* Implement logging for Http Package. It is based on
* the cip.logger tracing.
*
*/
class HttpLogger {
   /**
    * The threshold that isLoggable compares against; it starts at NOTICE and changes only through
    * setLevel.
    */
   private static LogLevel logLevel = LogLevel.NOTICE_LEVEL;

   /**
    * traceControlClass and traceLoggerClass have no initializers, so the values cached here during class
    * initialization are kept.
    */
   static final InterfaceProvider logSystem = SystemManager.getService( HttpLogger.traceControlClass == null ? ( HttpLogger.traceControlClass = HttpLogger.loadClass( "cip.logger.TraceControl" ) ) : HttpLogger.traceControlClass );
   static final TraceControl logger = (TraceControl) HttpLogger.logSystem.getInterface( HttpLogger.traceControlClass == null ? ( HttpLogger.traceControlClass = HttpLogger.loadClass( "cip.logger.TraceControl" ) ) : HttpLogger.traceControlClass );
   static final InterfaceProvider traceLoggerService = SystemManager.getService( HttpLogger.traceLoggerClass == null ? ( HttpLogger.traceLoggerClass = HttpLogger.loadClass( "cip.logger.TraceLogger" ) ) : HttpLogger.traceLoggerClass );
   static final TraceLogger traceLogger = (TraceLogger) HttpLogger.traceLoggerService.getInterface( HttpLogger.traceLoggerClass == null ? ( HttpLogger.traceLoggerClass = HttpLogger.loadClass( "cip.logger.TraceLogger" ) ) : HttpLogger.traceLoggerClass );

   static final String PACKAGE_NAME = "cip.http";
   static final String TRACE_TAG = "Http";
   static final String EMPTY_TEXT = "";
   /**
    * Captures the level's text at class initialization, so a later setLevel does not change this
    * registered setting.
    */
   static final TraceSetting logInfo = new TraceSetting( PACKAGE_NAME, "debug", TRACE_TAG, HttpLogger.EMPTY_TEXT, logLevel.toString() );
   static TraceListener logHandler = new HttpLogListener();

static Class traceLoggerClass;
static Class traceControlClass;
   static {
   		// Static initializers run in textual order, so logger, logInfo and logHandler are already
   		// set when this block runs.
   		logger.addDebugSetting( logInfo, logHandler );
   }

   private HttpLogger() {
   }

   /**
    * True when aLevel is at least the current threshold, as decided by LogLevel.isAtLeast.
    */
   static boolean isLoggable( LogLevel aLevel ) {
   return aLevel.isAtLeast( logLevel );
   }

   static Class loadClass( String className ) {
   Class theClass = null;

   try {
   theClass = Class.forName( className );
   }
   catch ( ClassNotFoundException cnfe ) {
   throw new NoClassDefFoundError( cnfe.getMessage() );
   }

   return theClass;
   }

   /**
    * Returns its argument after storing it.
    */
   static LogLevel setLevel( LogLevel aLevel ) {
   HttpLogger.logLevel = aLevel;

   return aLevel;
   }
}
