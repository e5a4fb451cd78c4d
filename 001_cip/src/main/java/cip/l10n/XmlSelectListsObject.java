package cip.l10n;

import cip.xml.XmlDocument;
import cip.xml.XmlElementNode;
import cip.xml.XmlNode;
import cip.xml.XmlParserContext;

import java.util.Iterator;

/**
 * Root document holding up to four selectList children. Zero is allowed, so the iterator from
 * getSelectListIter may be empty.
 */
public final class XmlSelectListsObject
extends XmlDocument
{
    private static final String SELECT_LIST = "selectList";

   /**
    * <p>Obtain MAP for class.</p>
    * <p>Specify map entries for parser.</p>
    *
    * @return <code>XmlNode[]</code> - map entries
    * of this class.
    */
    protected final XmlNode[] getXmlNodeMap() {
        // The base map entries come first, then the selectList element with 0 to 4 occurrences.
        return XmlNode.concat(super.getXmlNodeMap(), new XmlNode[] {
           new XmlElementNode(
                SELECT_LIST,
                /* objectClass          */ XmlSelectListElement.class,
                /* minOccurs            */ 0,
                /* maxOccurs            */ 4)
        });
    } // getXmlNodeMap


   /**
    * Return SELECT_LIST element.
    *
    * @return SELECT_LIST element.
    */
    public final XmlSelectListElement getSelectList() {
      return (XmlSelectListElement) getElement(SELECT_LIST);
    }

   /**
    * Return the iterator on sequence of SELECT_LIST elements.
    *
    * @return iterator on sequence of SelectLists elements.
    */
    public Iterator getSelectListIter() {
        return getElements(SELECT_LIST).iterator();
    } // getSelectListIter

    /* ctor */

    public XmlSelectListsObject(XmlParserContext parserContext) {
        super(parserContext);
    } // ctor

} // XmlSelectListsObject
