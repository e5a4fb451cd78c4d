package cip.input.userio;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

/**
 * This class is the log class for this module. It holds the current
 * tracing level, the trace setting of the module and the logger used
 * for tracing.
 *
 */

class UserIOLog {

   // Our local storage of the level of tracing.

   private static LogLevel level = LogLevel.NOTICE_LEVEL;
   /**
    * Our reference to the trace manager service.
    */
   static final InterfaceProvider logSystem = SystemManager.getService(
      (UserIOLog.logInterfaceClass == null)
         ? (UserIOLog.logInterfaceClass = loadClass("cip.logger.TraceControl"))
         : UserIOLog.logInterfaceClass);

   /**
    * Our pointer to the interface set.
    */
   static final cip.logger.TraceControl logInterface = (cip.logger.TraceControl)
      logSystem.getInterface(
         (UserIOLog.logInterfaceClass == null) ?
            (UserIOLog.logInterfaceClass = loadClass("cip.logger.TraceControl")) :
            UserIOLog.logInterfaceClass);

   /**
    * The logger system (used to publish our tracing information).
    */

   static final InterfaceProvider loggerSystem = SystemManager.getService(
      ((UserIOLog.loggerClass == null) ? (UserIOLog.loggerClass = loadClass("cip.logger.TraceLogger")) : UserIOLog.loggerClass));

   /* Fetch our Logger interface implementation. */

   /**
    * The logger interface implementation (instance of a logger).
    */
   static final cip.logger.TraceLogger logger = (cip.logger.TraceLogger)loggerSystem.getInterface(
      ((UserIOLog.loggerClass == null) ? (UserIOLog.loggerClass = loadClass("cip.logger.TraceLogger")) : UserIOLog.loggerClass));

   /**
    * Our package name (used as part of our tracing identity).
    */

   static final String packageName = "cip.g3.userio";

   /**
    * Our name as it should appear in trace files.
    */

   static final String moduleName = "UserIO";

   /**
    * The filter to use.
    */

   static final String blankFilter = "";

   /**
    * This is our trace setting used by the tracing manager to determine
    * if the tracing from our system is enabled or not.
    */

   static final TraceSetting logEntry = new TraceSetting(packageName,
      "debug", moduleName, blankFilter, level.toString());

   /**
    * Listens to the publisher and changes the level every time that
    * we're notified of a change.
    */

   static TraceListener traceListener = new LogHandler();

   /**
    * Constructs our main <code>UserIOLog</code> object.
    */

   private UserIOLog() {
      // do nothing...just make java happy
   }

   /**
    * Returns the state of our level of tracing.
    * @param required the level to test for.
    * @return true if we meet or exceed the level, or false.
    */

   static boolean isEnabled(LogLevel required) {
      // True when the requested level meets the current threshold. The threshold starts at
      // NOTICE_LEVEL and changes only through setLevel.
      return required.isAtLeast(level);
   }

   /**
    * These are declared after the static fields that fill them. An initializer here would run
    * after those fields and reset the cached classes.
    */
   static Class loggerClass;
   static Class logInterfaceClass;

   /**
    * Turns a missing class into NoClassDefFoundError, an Error, so it can be used in static field
    * initialisers. A failure there leaves UserIOLog unusable.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Sets the tracing level.
    * @param level the level (from LogLevel).
    * @return the level set via the value of <i>level</i>.
    */

   static LogLevel setLevel(LogLevel level) {
      // logEntry took level.toString() at class initialisation and is not updated by this call.
      UserIOLog.level = level;
      return UserIOLog.level;
   }
}
