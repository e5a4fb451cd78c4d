package cip.xsi;

import cip.logger.LogLevel;
import cip.logger.TraceLogger;

/**
 * The XSI log holder under the name the 002 XSI files use: XsiLogger's level and logger.
 */
final class Logging {
    static final TraceLogger logger = XsiLogger.logger;

    private Logging() {
    }

    static boolean isEnabled(LogLevel level) {
        return XsiLogger.isLoggable(level);
    }
}
