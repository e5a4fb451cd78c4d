package ipphone.xml;

/**
 * Stand-in for the phone's native XML framer parser. Documents are parsed in Java here
 * (XmlDocumentParser over kXML), so the native side holds nothing and shutting it down frees
 * nothing.
 */
final class NativeXmlFramerParser
{
    private NativeXmlFramerParser()
    {
    }

    static void shutdown()
    {
    }
}
