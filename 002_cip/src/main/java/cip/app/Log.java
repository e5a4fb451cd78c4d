package cip.app;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.SystemManager;

/**
 * Log holder of the application manager: the trace setting it registers, the level that setting
 * reports back, and the logger its messages go to.
 */
class Log
{
    private static LogLevel level = LogLevel.NOTICE_LEVEL;

    static final TraceControl sink = (TraceControl) SystemManager.getService(TraceControl.class).getInterface(TraceControl.class);

    static final TraceLogger logger = (TraceLogger) SystemManager.getService(TraceLogger.class).getInterface(TraceLogger.class);

    static final TraceSetting TAG_APP = new TraceSetting("cip.app", "debug", "ApplicationManager", "", LogLevel.NOTICE_LEVEL.toString());

    /** Takes the level the trace manager reports for TAG_APP. */
    static final TraceListener TAG_FOCUS = new TraceListener()
    {
        public void onTrace(LogLevel newLevel)
        {
            level = newLevel;
        }
    };

    private Log()
    {
    }

    static boolean isLoggable(LogLevel checkLevel)
    {
        return checkLevel.isAtLeast(level);
    }
}
