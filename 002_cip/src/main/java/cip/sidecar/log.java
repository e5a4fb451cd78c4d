package cip.sidecar;

import cip.logger.LogLevel;
import cip.logger.TraceLogger;

/**
 * The sidecar log holder (SidecarLog) under the names its callback thread and font property use.
 */
final class log {
	static final TraceLogger eventLoggerInterface = SidecarLog.logger;

	private log() {
	}

	static boolean isLoggable(LogLevel l) {
		return SidecarLog.isEnabled(l);
	}
}
