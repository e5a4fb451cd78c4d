package cip.l10n;

import cip.logger.LogLevel;
import cip.logger.j;

/**
 * The localization log under the name some 002 files use: LocalizationLog's logger and level.
 */
final class Platform
{
    static final j logger = LocalizationLog.jLogger;

    private Platform()
    {
    }

    static boolean isLoggable(LogLevel level)
    {
        return LocalizationLog.isLoggable(level);
    }
}
