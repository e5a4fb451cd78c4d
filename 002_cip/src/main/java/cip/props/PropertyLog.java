package cip.props;

import cip.logger.LogLevel;
import cip.logger.TraceLogger;

/**
 * The property package's log under the name the 002 files use: PropertyLogging's logger and level.
 */
final class PropertyLog
{
	static final TraceLogger logger = PropertyLogging.traceLogger;

	private PropertyLog()
	{
	}

	static boolean isLoggable(LogLevel level)
	{
		return PropertyLogging.isLoggable(level);
	}
}
