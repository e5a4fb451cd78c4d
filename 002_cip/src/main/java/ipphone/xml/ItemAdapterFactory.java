/*
 * Static-only helper that wraps a SimpleReflectiveFactory in an XmlDocumentParser, returned as an
 * XmlDocumentParser2.
 */
package ipphone.xml;

public class ItemAdapterFactory
{
    private ItemAdapterFactory()
    {
    }

    public static final XmlDocumentParser2 adapt(
            SimpleReflectiveFactory itemGroup)
    {
        return new XmlDocumentParser(itemGroup);
    }
}
