/*
 * Trace listener that MenuApp.onPreload registers; each trace change becomes MenuLog's new level.
 */
package cip.g3.menuapp;

import cip.logger.LogLevel;
import cip.logger.TraceListener;

class MenuLogListener implements TraceListener
{
    @Override
    public void onTrace(LogLevel level)
    {
        MenuLog.setLogLevel(level);
    }
}
