package cip.setg;

import ipphone.xml.XmlDocument;
import ipphone.xml.XmlNode;
import ipphone.xml.XmlParserContext;

/**
 * Registered as an XML handler by Settings; it declares no child nodes.
 */
public class XmlCancelBgPreview extends XmlDocument {

    /**
     * This method needs to be overriden by this object's subclass to 
     * specify the Xml Nodes contained in its Xml document.
     *
     * @return an instance of <code>XmlNode[]</code> that contains 
     *          the Xml Nodes contained in the Xml document
     */
    protected final XmlNode[] getXmlNodeMap() {
        // An empty map means no child nodes are read from this document.
        return (new XmlNode[] { /* empty */ });
    }

    /**
     * Create a new instance of XmlCancelBgPreview by parsing the given
     * parser context
     *
     * @param ctx parser context
     */
    public XmlCancelBgPreview(XmlParserContext ctx) {
        super(ctx);
    }
}
