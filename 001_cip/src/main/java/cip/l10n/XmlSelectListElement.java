package cip.l10n;

import cip.xml.XmlDocument;
import cip.xml.XmlElementNode;
import cip.xml.XmlElementFilter;
import cip.xml.XmlNode;
import cip.xml.XmlStringNode;
import cip.xml.XmlParserContext;

import java.util.Iterator;
import java.util.List;

public final class XmlSelectListElement
extends XmlDocument
{
    private static final String TYPE = "t";
    private static final String LIST = "list";


   /**
    * <p>Obtain MAP for class.</p>
    * <p>Specify map entries for parser.</p>
    *
    * @return <code>XmlNode[]</code> - map entries
    * of this class.
    */
    protected final XmlNode[] getXmlNodeMap() {
        // "t" is optional, holds at most 10 characters and defaults to the empty string. Between 1
        // and 12 "list" children are allowed.
        return XmlNode.concat(super.getXmlNodeMap(), new XmlNode[] {
           new XmlStringNode(
                TYPE,
                /* isMandatory          */ false,
                /* minLength            */ 0,
                /* maxLength            */ 10,
                /* defValue             */ "") ,
           new XmlElementNode(
                LIST,
                /* objectClass          */ XmlListElement.class,
                /* minOccurs            */ 1,
                /* maxOccurs            */ 12)
        });
    } // getXmlNodeMap


   /**
    * Return TYPE attribute.
    *
    * @return the TYPE attribute, or an empty string.
    */
    public final String getType() {
        // An IllegalArgumentException from the lookup is also mapped to "".
        try {
            return getStringAttribute(TYPE);
        } catch (IllegalArgumentException exception) {
            return "";
        }
    } // getType


   /**
    * Return the iterator on sequence of LIST elements.
    *
    * @return iterator on sequence of LIST elements.
    */
    public final Iterator getListIter() {
        return getElements(LIST).iterator();
    } // getListIter


    public final int getKateListCount() {
        return countElements(new XmlElementFilter(LIST));
    } // getKateListCount

    public final String[] getKateList() {
        // The array is sized by the number of list children, and each label goes to the slot named
        // by its "i". Three children with i = 0, 2, 5 give [l0, null, l2], and i = 5 is dropped as
        // past the end. Unnamed slots stay null, and with a duplicate i the later child wins.
        String[] rlList = new String[countElements(new XmlElementFilter(LIST))];
        for (XmlListElement llList: (List<XmlListElement>) getElements(LIST)) {
            int index = llList.getATT_I();
            if (index >= 0 && index < rlList.length) {
                rlList[index] = llList.getATT_L();
            }
        }
        return rlList;
    } // getKateList

   /**
    * Return LIST element.
    *
    * @return LIST element.
    */
    public final XmlListElement getList()
    {
      return (XmlListElement) getElement(LIST);
    } // getList


    /* ctor */

    public XmlSelectListElement(XmlParserContext parserContext) {
        super(parserContext);
    } // ctor


} // XmlSelectListElement
