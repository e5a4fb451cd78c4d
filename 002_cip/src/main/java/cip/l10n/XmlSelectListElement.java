/*
 * Select document with an optional type label "t" and repeated "list" children built reflectively
 * as XmlListElement. getKateList turns those children into a string array in which each child's
 * "i" attribute picks the slot for its "l" text.
 */
package cip.l10n;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.PathKey;
import ipphone.xml.QName;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

import java.util.Iterator;
import java.util.List;

public final class XmlSelectListElement extends XmlDocument
{

    
    private static final String TYPE = "t";
 
    private static final String LIST = "list";
    static Class xmlListElementClass;

    protected final BaseItem[] getXmlNodeMap()
    {
        // The entries are appended to the parent's map, and the list element class is resolved
        // once and cached in xmlListElementClass.
        return (BaseItem.concat(super.getXmlNodeMap(), new BaseItem[] {
        	new LabeledItem(TYPE, false, 0, 10, ""), 
            new ReflectiveElementFactory(LIST, xmlListElementClass == null ? (xmlListElementClass = loadClass("cip.l10n.XmlListElement")) : xmlListElementClass, 1,12)
        }));
    }

   
    public final String getType()
    {
        String retVal = "";
        // An IllegalArgumentException from the lookup is swallowed, so a document without a usable
        // type yields "" instead of failing.
        try
        {
            retVal = getStringAttribute(TYPE);
        }
        catch(IllegalArgumentException e)
        {
        }
        return retVal;
    }
    
    public final Iterator getListIter()
    {
        return  getElements(LIST).iterator();
    }
    
    public final int getKateListCount() {
    	return countElements(new QName(LIST));
    }
    
    public final String[] getKateList() {
    	// The array is sized by the list count, so the i values must run from 0 to count-1:
    	// entries i=0,1,2 fill three slots, an i of 3 throws ArrayIndexOutOfBoundsException, and
    	// i=0,0,1 lets the later entry win slot 0 and leaves slot 2 null.
    	String sortedArray[] = new String[countElements(new QName(LIST))];
    	List list = getElements(LIST);
    	Iterator itr = list.iterator();
    	while(itr.hasNext())
    	{
    		XmlListElement lstElement = (XmlListElement)itr.next();
    		sortedArray[lstElement.getATT_I()] = lstElement.getATT_L();
    	}
    	return sortedArray;
    }
    
    public final XmlListElement getList()
    {
        return  (XmlListElement)getElement(LIST);
    }

    public XmlSelectListElement(PathKey key)
    {
        super(key);
    }
    
    
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
