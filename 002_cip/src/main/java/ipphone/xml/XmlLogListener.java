package ipphone.xml;

class XmlLogListener implements cip.logger.LogSink
{
    /**
     * Keeps XmlLogger's level in step with the level this sink receives.
     */
    public void log(cip.logger.LogLevel level)
    {
        XmlLogger.setLogLevel(level);
    }
}
