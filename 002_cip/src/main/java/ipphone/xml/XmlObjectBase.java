package ipphone.xml;

import java.io.UnsupportedEncodingException;

/**
 * Base of the objects that the XML framer builds from a pushed or fetched document: the two names
 * the document was filed under, and text given as bytes in the document's encoding.
 */
public abstract class XmlObjectBase
{
    protected final String primary;
    protected final String secondary;

    protected XmlObjectBase()
    {
        this("", "");
    }

    protected XmlObjectBase(String primary, String secondary)
    {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Bytes in an encoding that this machine lacks are read as ISO-8859-1.
     */
    final String convert(byte[] bytes)
    {
        try
        {
            return new String(bytes, XmlDocumentParser.DEFAULT_ENCODING);
        }
        catch (UnsupportedEncodingException e)
        {
            return new String(bytes);
        }
    }

    /**
     * These are documents the phone received; one that the phone sends (XmlVersionString)
     * renders itself by overriding this.
     */
    public String xmlToString()
    {
        return "";
    }
}
