/*
 * Holds the log threshold for the service classes and the trace logger they write to. Static
 * initialisers run in textual order: they look up the TraceControl and TraceLogger modules through
 * SystemManager, then build a TraceSetting from the level at class load, and the static block
 * registers that setting with a LogListener. isLevelEnabled checks a level against the current
 * threshold. setLevel changes only that field, not the registered setting.
 */
package cip.service;

import cip.system.SystemManager;

class Log  {
    private Log() { }
    /**
     * Read by every isLevelEnabled call, so setLevel takes effect for later checks.
     */
    private static cip.logger.LogLevel level = cip.logger.LogLevel.WARNING;
    static boolean isLevelEnabled(cip.logger.LogLevel myLevel) {
        // The queried level decides, given the current threshold, whether it passes.
        return myLevel.isEnabledAt(level);
    }

    /**
     * The TraceControl class is loaded here on first use, so the lookup on the next field finds it
     * cached.
     */
    static final cip.system.ModuleCallbacks loggerService =
        SystemManager.getModule(Log.loggerHandlerClass == null ? (Log.loggerHandlerClass = loadClass("cip.logger.TraceControl")) :
                              Log.loggerHandlerClass);
    static final cip.logger.TraceControl loggerInterface =
        (cip.logger.TraceControl) loggerService.getInterface(Log.loggerHandlerClass == null ?
         (Log.loggerHandlerClass = loadClass("cip.logger.TraceControl")) : Log.loggerHandlerClass);
    static final cip.system.ModuleCallbacks logService =
      SystemManager.getModule(Log.loggerClass == null ? (Log.loggerClass = loadClass("cip.logger.TraceLogger")) :
                            Log.loggerClass);
    static final cip.logger.TraceLogger logger =
      (cip.logger.TraceLogger) logService.getInterface(Log.loggerClass == null ?
              (Log.loggerClass = loadClass("cip.logger.TraceLogger")) : Log.loggerClass);
    static final String PACKAGE_NAME = "cip.srvc";
    static final String SERVICE_NAME = "Services";
    static final String EMPTY = "";
    /**
     * The level string is captured once at class load; later setLevel calls do not change this
     * setting.
     */
    static final cip.logger.TraceSetting logContext = new cip.logger.TraceSetting(PACKAGE_NAME,
        "debug", SERVICE_NAME, EMPTY, level.toString());
    static cip.logger.TraceListener logHandler = new LogListener();
    /**
     * Both fields are declared without initialisers, so they keep the classes that loadClass
     * stored during the initialisers above.
     */
    static Class loggerClass;
    static Class loggerHandlerClass;

    static {
        // Runs after every field above is set, since static initialisers and blocks run in textual
        // order.
        Log.loggerInterface.register(Log.logContext, Log.logHandler);
    }

    static Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * isLevelEnabled and setLevel under the names the 001 callers use.
     */
    static boolean isLoggable(cip.logger.LogLevel myLevel) {
        return isLevelEnabled(myLevel);
    }

    static cip.logger.LogLevel setLogLevel(cip.logger.LogLevel obj) {
        return setLevel(obj);
    }

    /**
     * Returns its argument so the call can be used as a value.
     */
    static cip.logger.LogLevel setLevel(cip.logger.LogLevel obj) {
        Log.level = obj;
        return obj;
    }

    static boolean isEnabled(cip.logger.LogLevel myLevel) {
        return isLevelEnabled(myLevel);
    }
}
