/*
 * Holds the security package's log level. When the class loads, it looks up the trace services and
 * registers a "cip.sec" debug setting that starts at NOTICE. A listener then moves the level
 * whenever the trace setting changes, and isLoggable gates messages against that level.
 */
package cip.sec;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.SystemManager;

/**
 * Logger holder for the security package.
 */
class SecurityLogging {

    private static LogLevel level = LogLevel.NOTICE_LEVEL;

    static final TraceControl traceControl = (TraceControl) SystemManager.getService(TraceControl.class).getInterface(TraceControl.class);

    static final TraceLogger logger = (TraceLogger) SystemManager.getService(TraceLogger.class).getInterface(TraceLogger.class);

    /**
     * This field uses level, which is declared above it, so the static initialization order
     * matters.
     */
    static final TraceSetting logSource = new TraceSetting("cip.sec", "debug", "Security", "",
            level.toString());

    static {
        // Registration runs once, the first time the class is used. After that, trace changes
        // reach the class only through setLevel.
        traceControl.addDebugSetting(logSource, new TraceListener() {
            public void onTrace(LogLevel newLevel) {
                setLevel(newLevel);
            }
        });
    }

    private SecurityLogging() {
    }

    static boolean isLoggable(LogLevel l) {
        return l.isAtLeast(level);
    }

    static LogLevel setLevel(LogLevel l) {
        level = l;
        return l;
    }
}
