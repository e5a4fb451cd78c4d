package cip.l10n;

import cip.logger.LogLevel;
import cip.logger.TraceLogger;

/**
 * The localization log under the name some 002 files use: LocalizationLog's logger and level.
 */
final class LocaleLog
{
    static final TraceLogger logger = LocalizationLog.traceLogger;

    private LocaleLog()
    {
    }

    static boolean isLoggable(LogLevel level)
    {
        return LocalizationLog.isLoggable(level);
    }

    static boolean isEnabled(LogLevel level)
    {
        return LocalizationLog.isLoggable(level);
    }
}
