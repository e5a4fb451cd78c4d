package cip.cfg;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

/**
 * Applies trace level changes to this package
 */
class LogLevelApplier implements TraceListener
{
	/**
	 * Sets the trace level of this package
	 * 
	 * @param level
	 *            The trace level
	 */
	@Override
	public void onTrace(final LogLevel level)
	{
		// Every later isLoggable check in this package uses this level.
		LoggerHolder.setLevel(level);
	}
}
