package cip.props;

import cip.logger.LogLevel;
import cip.logger.j;

/**
 * The property package's log under the name the 002 files use: PropertyLogging's logger and level.
 */
final class PropertyLog
{
	static final j logger = PropertyLogging.jLogger;

	private PropertyLog()
	{
	}

	static boolean isLoggable(LogLevel level)
	{
		return PropertyLogging.isLoggable(level);
	}
}
