/*
 * Keeps the framework's shared logging state: a level threshold that starts at NOTICE and is
 * updated by LogLevelListener, plus trace services and a debug setting looked up once when the
 * class loads. SubscriptionManager adds debugLogger with logListener on load and removes it on
 * unload.
 */
package cip.snf;

import cip.system.SystemManager;

class SubscriptionLogger
{
    private static cip.logger.LogLevel level = cip.logger.LogLevel.NOTICE_LEVEL;
    /**
     * These services are fetched during class initialisation, so they must be registered before
     * the class is first used.
     */
    static final cip.system.InterfaceProvider loggerService = SystemManager.getService(cip.logger.TraceControl.class);

    static final cip.logger.TraceControl logger = (cip.logger.TraceControl)
                                    loggerService.getInterface(cip.logger.TraceControl.class);

    static final cip.system.InterfaceProvider logWriterService = SystemManager.getService(cip.logger.TraceLogger.class);
    static final cip.logger.TraceLogger logWriter = (cip.logger.TraceLogger) logWriterService.getInterface(cip.logger.TraceLogger.class);

    static final String packageName   = "cip.snf";
    static final String componentName = "SubscriptionFramework";
    static final String emptyText     = "";

    /**
     * The level text is read once, at class load, so later setLevel calls leave this setting
     * unchanged.
     */
    static final cip.logger.TraceSetting debugLogger =
        new cip.logger.TraceSetting(
            packageName,
            "debug",
            componentName,
            emptyText,
            level.toString()
        );

    static cip.logger.TraceListener logListener = new LogLevelListener();

    private SubscriptionLogger() {}

    static boolean isLoggable(final cip.logger.LogLevel logLevel) {
        return logLevel.isAtLeast(level);
    }   // END of isLoggable()


    static cip.logger.LogLevel setLevel(final cip.logger.LogLevel logLevel)
    {
        level = logLevel;
        return logLevel;
    }   // END of setLevel()

}   // END of SubscriptionLogger class
