/*
 * Gives the call agent module other names for the package's trace registry, logger, setting and
 * listener; each field holds the same object CallAgentDebug holds.
 */
package cip.callagent;

import cip.logger.LogLevel;
import cip.logger.TraceListener;
import cip.logger.TraceSetting;
import cip.logger.TraceControl;
import cip.logger.TraceLogger;

/**
 * The CallAgent module's name for the package log holder (CallAgentDebug).
 */
class Diagnostics {

	static final TraceControl registry = CallAgentDebug.registry;

	static final TraceLogger log = CallAgentDebug.logger;

	static final TraceSetting MODULE_NAME = CallAgentDebug.setting;

	static final TraceListener MODULE_LEVEL = CallAgentDebug.listener;

	private Diagnostics() {
	}

	static boolean isEnabled(LogLevel l) {
		return CallAgentDebug.isEnabled(l);
	}
}
