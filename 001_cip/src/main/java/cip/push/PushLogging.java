package cip.push;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

/**
 * <p>Logging class to publish log messages for push tasks.</p>
 */
class PushLogging {

   static final InterfaceProvider loggerServiceProvider = SystemManager.getService(TraceControl.class);
   static final TraceControl loggerService = (TraceControl) loggerServiceProvider.getInterface(TraceControl.class);
   static final InterfaceProvider eventServiceProvider = SystemManager.getService(TraceLogger.class);
   static final TraceLogger eventService = (TraceLogger) eventServiceProvider.getInterface(TraceLogger.class);
   /**
    * Must stay declared above debugRecord: static fields initialize in text order, so debugRecord
    * would otherwise see a null level.
    */
   private static LogLevel logLevel = LogLevel.NOTICE_LEVEL;
   static TraceListener defaultHandler = new LogListener();
   static final String packageName = "cip.push";
   static final String className = "PushService";
   static final String emptyValue = "";
   /**
    * The level string is captured once at class load, so later setLogLevel calls do not change
    * this record.
    */
   static final TraceSetting debugRecord =
      new TraceSetting(packageName, "debug", className, emptyValue,
                       logLevel.toString());

   /*
    * Internal constructor.
    */
   private PushLogging() { }

   /**
    * Check log level compatibilities.
    *
    * @param myLevel Log level to check for compatibility with current log
    * level.
    *
    * @return <TT>true</TT> if the input <TT>myLevel</TT> is of compatible
    * level, or <TT>false</TT> otherwise.
    */
   static boolean isLoggable(LogLevel myLevel) {
      // True when myLevel is at or above the current threshold, which is NOTICE_LEVEL until
      // setLogLevel changes it.
      return myLevel.isAtLeast(logLevel);
   }

   /**
    * Function to load class specified.
    *
    * @param className name of class to load
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         // Turns the checked exception into an Error so callers need no throws clause.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static LogLevel setLogLevel(LogLevel level) {
       logLevel = level;
       return level;
   }
}
