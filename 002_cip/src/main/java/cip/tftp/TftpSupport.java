/*
 * Holds the package's trace level, starting at NOTICE, and fetches the TraceControl and
 * TraceLogger services from SystemManager when the class first loads. registryValue's onTrace
 * replaces the level through setLevel, and isLoggable compares each message level against the
 * current one.
 */
package cip.tftp;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.system.SystemManager;

/**
 * Logger holder for this package. TftpService adds registryValue under registryKey while it is
 * loaded, so trace level changes reach this package.
 */
final class TftpSupport {

    /**
     * Must stay above registryKey: static fields initialize in source order, and registryKey reads
     * level.toString(), which would throw on null.
     */
    private static LogLevel level = LogLevel.NOTICE_LEVEL;

    static final TraceControl registry = (TraceControl) SystemManager.getService(TraceControl.class).getInterface(TraceControl.class);

    static final TraceLogger logger = (TraceLogger) SystemManager.getService(TraceLogger.class).getInterface(TraceLogger.class);

    static final TraceSetting registryKey = new TraceSetting("cip.tftp", "debug", "TFTP", "",
            level.toString());

    static final TraceListener registryValue = new TraceListener() {
        public void onTrace(LogLevel newLevel) {
            setLevel(newLevel);
        }
    };

    private TftpSupport() {
    }

    /**
     * With the level at NOTICE, a message passes only if its level isAtLeast NOTICE.
     */
    static boolean isLoggable(LogLevel l) {
        return l.isAtLeast(level);
    }

    /**
     * Returns its argument so a caller can set and use the level in one expression.
     */
    static LogLevel setLevel(LogLevel l) {
        level = l;
        return l;
    }
}
