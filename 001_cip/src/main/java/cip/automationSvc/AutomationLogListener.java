package cip.automationSvc;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

/**
 * Receives log level changes and passes them on to the automation service log.
 */
class AutomationLogListener implements TraceListener {

    /**
     * Changes the log level.
     *
     * @param level the new log level
     */
    public void onTrace(LogLevel level) {
        AutomationServiceLog.setLogLevel(level);
    }


}
