package cip.setg;

import ipphone.xml.XmlElement;
import ipphone.xml.XmlNode;
import ipphone.xml.XmlParserContext;
import ipphone.xml.XmlStringNode;

/**
 * XmlElement for Ring item
 *
 */
public class XmlRingItemElement extends XmlElement {
    /**
     * Tag names as they appear in the XML; renaming them stops existing documents from matching.
     */
    private static final String DISPLAYNAME = "DisplayName";
    private static final String FILENAME = "FileName";

    /**
     * This method needs to be overriden by this object's subclass to 
     * specify the Xml Nodes contained in its Xml document.
     *
     * @return an instance of <code>XmlNode[]</code> that contains 
     *          the Xml Nodes contained in the Xml document
     */
    protected XmlNode[] getXmlNodeMap() {
        // Both child nodes share the same settings, so a change to one usually belongs on the
        // other.
        return (new XmlNode[] {
		    new XmlStringNode(DISPLAYNAME, true, 0, 25),
		    new XmlStringNode(FILENAME, true, 0, 25)
		});
    }

    /** 
     * Get the displayname, default is null
     *
     * @return  displayname
     */
    public final String getDisplayName() {
	  return this.getStringElement(DISPLAYNAME);
    }

    /**
     * Get the filename, default is null
     *
     * @return  filename
     */
    public final String getFileName() {
	  return this.getStringElement(FILENAME);
    }

    /**
     * Create a new instance of XmlRingItemElement by parsing the given
     * parser context
     * 
     * @param ctx parser context
     */
    public XmlRingItemElement(XmlParserContext ctx) {
      super(ctx);
   }
}
