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
   private static LogLevel logLevel = LogLevel.NOTICE_LEVEL;

   /**
    * loggerClassH and loggerClassJ have no initializers, so the values cached here during class
    * initialization are kept.
    */
   static final InterfaceProvider logSystem = SystemManager.getService( HttpLogger.loggerClassH == null ? ( HttpLogger.loggerClassH = HttpLogger.loadClass( "cip.logger.TraceControl" ) ) : HttpLogger.loggerClassH );
   static final TraceControl logger = (TraceControl) HttpLogger.logSystem.getInterface( HttpLogger.loggerClassH == null ? ( HttpLogger.loggerClassH = HttpLogger.loadClass( "cip.logger.TraceControl" ) ) : HttpLogger.loggerClassH );
   static final InterfaceProvider logSystemJ = SystemManager.getService( HttpLogger.loggerClassJ == null ? ( HttpLogger.loggerClassJ = HttpLogger.loadClass( "cip.logger.TraceLogger" ) ) : HttpLogger.loggerClassJ );
   static final TraceLogger loggerJ = (TraceLogger) HttpLogger.logSystemJ.getInterface( HttpLogger.loggerClassJ == null ? ( HttpLogger.loggerClassJ = HttpLogger.loadClass( "cip.logger.TraceLogger" ) ) : HttpLogger.loggerClassJ );

   static final String PACKAGE_NAME = "cip.http";
   static final String TRACE_TAG = "Http";
   static final String EMPTY_TEXT = "";
   /**
    * Built from the starting level; a later setLevel does not change this setting.
    */
   static final TraceSetting logInfo = new TraceSetting( PACKAGE_NAME, "debug", TRACE_TAG, HttpLogger.EMPTY_TEXT, logLevel.toString() );
   static TraceListener logHandler = new HttpLogListener();

static Class loggerClassJ;
static Class loggerClassH;
   static {
   		// Runs after all the initializers above, so logger is already resolved here.
   		logger.addDebugSetting( logInfo, logHandler );
   }

   private HttpLogger() {
   }

   static boolean isLoggable( LogLevel aLevel ) {
   return aLevel.isAtLeast( logLevel );
   }

   /**
    * A missing class becomes NoClassDefFoundError, which aborts class initialization.
    */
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
    * Changes the threshold for every caller of isLoggable in the package.
    */
   static LogLevel setLevel( LogLevel aLevel ) {
   HttpLogger.logLevel = aLevel;

   return aLevel;
   }
}
