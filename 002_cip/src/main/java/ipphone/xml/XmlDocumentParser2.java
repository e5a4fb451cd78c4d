package ipphone.xml;

import java.io.InputStream;

/**
 * API for parsing XML documents to Object containment trees
 *
 */
public interface XmlDocumentParser2 {

    /**
     *
     * @param in InputStream to parse
     * @return the object containment tree
     * @throws XmlParseException when an error occurs
     */
    XmlDocument parse(InputStream in, boolean flag) throws XmlParseException;

    /**
     * Reset the XmlDocumentParser
     */
    void reset();
}
