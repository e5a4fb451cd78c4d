/*
 * Forwards each trace level it receives to XmlLogger.setLogLevel.
 */
package ipphone.xml;

class XmlLogListener implements cip.logger.TraceListener
{
    public void onTrace(cip.logger.LogLevel level)
    {
        XmlLogger.setLogLevel(level);
    }
}
