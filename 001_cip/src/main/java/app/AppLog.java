package app;

import cip.logger.LogLevel;
import cip.system.SystemManager;

/**  Application logger information and methods.
 *
 *
 */
class AppLog
{
  /**
   * Defaults to NOTICE; a check passes only for levels at least this.
   */
  private static LogLevel level = LogLevel.NOTICE_LEVEL;
   /**
    * <code>isEnabled</code>
    *
    * @param checkLevel a <code>LogLevel</code>
    * @return a <code>boolean</code>
    */
   static boolean isEnabled( final LogLevel checkLevel )
   {
      return checkLevel.isAtLeast( level );
   }

  /** handle to logger service */
  final static cip.system.InterfaceProvider loggerServiceHandle = SystemManager.getService(AppLog.loggerClass != null ? AppLog.loggerClass : (AppLog.loggerClass = loadClass("cip.logger.TraceLogger")));

  /** trace manager */
  final static cip.logger.TraceLogger logger = (cip.logger.TraceLogger)loggerServiceHandle.getInterface(AppLog.loggerClass != null ? AppLog.loggerClass : (AppLog.loggerClass = loadClass("cip.logger.TraceLogger")));

  /** handle to logger */
  final static cip.system.InterfaceProvider debugServiceHandle = SystemManager.getService(AppLog.debugClass != null ? AppLog.debugClass : (AppLog.debugClass = loadClass("cip.logger.TraceLogger")));

  /** debug trace logger */
  final static cip.logger.TraceLogger debugLogger = (cip.logger.TraceLogger)debugServiceHandle.getInterface(AppLog.debugClass != null ? AppLog.debugClass : (AppLog.debugClass = loadClass("cip.logger.TraceLogger")));

  /** package */
  final static String PACKAGE_NAME = "cip.app";

  /** COMPONENT NAME */
  final static String COMPONENT_NAME = "Application";

  /** empty string */
  final static String EMPTY = "";

  /** log descriptor object */
  final static cip.logger.TraceSetting logDescriptor = new cip.logger.TraceSetting(PACKAGE_NAME, "debug", COMPONENT_NAME, EMPTY, level.toString());

  /** trace listener */
  static cip.logger.TraceListener defaultLogHandler = new LogListener();

  private AppLog()
  {
    // intentionally empty constructor as class is a data class with static methods
  }

  /**
   * <code>setLevel</code>
   *
   * @param newLevel a <code>LogLevel</code>
   * @return a LogLevel object
   */
  static LogLevel setLevel(final LogLevel newLevel)
  {
    // Affects only later isEnabled checks and returns the level just set.
    AppLog.level = newLevel;
    return AppLog.level;
  }

  static Class debugClass;
  static Class loggerClass;
  /**
   * <code>loadClass</code>
   *
   * @param className a <code>String</code> object
   * @return a <code>Class</code>
   */
  static Class loadClass( final String className )
  {
    try
    {
      return Class.forName( className );
    }
    catch( ClassNotFoundException cnfe )
    {
      throw new NoClassDefFoundError( cnfe.getMessage() );
    }
  }
}
