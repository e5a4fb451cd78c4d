package cip.sidecar;

import cip.logger.LogLevel;
import cip.logger.j;

/**
 * The sidecar log holder (SidecarLog) under the names its callback thread and font property use.
 */
final class log {
	static final j eventLoggerInterface = SidecarLog.logger;

	private log() {
	}

	static boolean isLoggable(LogLevel l) {
		return SidecarLog.isEnabled(l);
	}
}
