package ipphone.xml;

/**
 * Shuts down the native XML parser on dispose.
 */
final class NativeParserLifecycle extends XmlBaseNode
{
    void initialize()
    {
    }

    /**
     * Only dispose acts: it calls the parser's static shutdown.
     */
    void dispose()
    {
        NativeXmlFramerParser.shutdown();
    }
}
