package cip.l10n;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.system.InterfaceProvider;
import cip.system.SystemManager;

/**
 * Logging support for this package.
 */
class LocalizationLog
{

    /* class variables */

    private static LogLevel logLevel = LogLevel.NOTICE_LEVEL;

    /**
     * Both logger services are looked up once, when this class is initialized.
     */
    static final InterfaceProvider traceControlService =
            SystemManager.getService(cip.logger.TraceControl.class);

    static final cip.logger.TraceControl traceControl =
            (cip.logger.TraceControl) traceControlService.getInterface(cip.logger.TraceControl.class);

    static final InterfaceProvider traceLoggerService =
            SystemManager.getService(cip.logger.TraceLogger.class);

    static final cip.logger.TraceLogger traceLogger =
            (cip.logger.TraceLogger) traceLoggerService.getInterface(cip.logger.TraceLogger.class);


    final static String LOG_SOURCE = "cip.l10n";
    final static String LOG_CATEGORY = "Localization";
    final static String LOG_DETAIL = "";


    /**
     * Static fields initialize in textual order, so logLevel must stay declared above this line.
     * The context keeps the level current at class load and is not changed by setLogLevel.
     */
    final static TraceSetting logContext = new TraceSetting(
            LOG_SOURCE,
            "debug",
            LOG_CATEGORY,
            LOG_DETAIL,
            logLevel.toString()
    );


    static TraceListener logSink = new LogListenerAdapter();


    /* spi */

    /**
     * This constructor is used to prevent the creation of an object of this type; as it is
     * a convenience utility class, it should only be accessed via static functions.
     */
    private LocalizationLog()
    {
    }


    static boolean isLoggable(LogLevel loglevel) {return loglevel.isAtLeast(logLevel);}


    static LogLevel setLogLevel(LogLevel logLevel_)
    {
        logLevel = logLevel_;
        return logLevel;
    }

} // LocalizationLog class
