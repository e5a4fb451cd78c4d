/*
 * Static aliases of SidecarLog's logger, trace control and log source, so callers in this package
 * reach the sidecar log under CapfInfo's names.
 */
package cip.sidecar;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;

/**
 * The sidecar log holder (SidecarLog) under the names Sidecar uses.
 */
final class CapfInfo {
	static final TraceLogger logger = SidecarLog.logger;
	static final TraceControl traceRegistry = SidecarLog.traceControl;
	static final TraceSetting traceName = SidecarLog.logSource;
	/**
	 * A fresh SidecarLogBridge, made once when this class is first loaded.
	 */
	static final TraceListener traceSettings = new SidecarLogBridge();

	private CapfInfo() {
	}

	/**
	 * Asks SidecarLog directly, so the answer follows its current level.
	 */
	static boolean isLogging(LogLevel l) {
		return SidecarLog.isEnabled(l);
	}
}
