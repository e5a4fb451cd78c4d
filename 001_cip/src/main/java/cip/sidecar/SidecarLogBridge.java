/*
 * Forwards each trace level change to SidecarLog, so sidecar logging follows it.
 */
package cip.sidecar;

import cip.logger.LogLevel;

class SidecarLogBridge implements cip.logger.TraceListener
{
	public void onTrace(LogLevel level)
	{
		SidecarLog.setLevel(level);
	}
}
