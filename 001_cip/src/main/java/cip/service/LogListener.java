package cip.service;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class LogListener implements TraceListener
{
	/**
	 * Applies each traced level to the shared Log settings.
	 */
	public void onTrace( LogLevel level )
	{
		Log.setLogLevel( level );
	}
}
