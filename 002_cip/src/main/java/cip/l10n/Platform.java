package cip.l10n;

import cip.logger.LogLevel;
import cip.logger.TraceLogger;

/**
 * The localization log under the name some 002 files use: LocalizationLog's logger and level.
 */
final class Platform
{
    static final TraceLogger logger = LocalizationLog.traceLogger;

    private Platform()
    {
    }

    static boolean isLoggable(LogLevel level)
    {
        return LocalizationLog.isLoggable(level);
    }
}
