/*
 * Forwards each trace-level change to SubscriptionLogger, so its isLoggable threshold follows the
 * configured level.
 */
package cip.snf;

class LogLevelListener
    implements cip.logger.TraceListener
{
    public void onTrace(final cip.logger.LogLevel logLevel)
    {
        SubscriptionLogger.setLevel(logLevel);
    }   
}
