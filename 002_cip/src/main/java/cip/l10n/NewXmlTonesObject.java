/*
 * Describes the root of a parsed tones XML document: its node map adds repeated "tone" children
 * that are built reflectively as NewXmlToneElement, and the accessors return one tone element, the
 * number of tones, or an iterator over all of them.
 */
package cip.l10n;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.QName;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

import java.util.Iterator;

public final class NewXmlTonesObject extends XmlDocument
{
	private static final String TONES = "tone";
    static Class newXmlToneElementClass;

    protected final BaseItem[] getXmlNodeMap()
    {
        // The tone entry is appended to the parent's map rather than replacing it, and the element
        // class is resolved once and then cached in the static field.
        return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[] {
             new ReflectiveElementFactory(TONES, newXmlToneElementClass == null ? (newXmlToneElementClass = loadClass("cip.l10n.NewXmlToneElement")) : newXmlToneElementClass, 0, 20)
        });
    }

    public final NewXmlToneElement getTones()
    {
        return  (NewXmlToneElement)getElement(TONES);
    }
	
	public int getCount()
	{
		return countElements(new QName(TONES));
	}
	
	public final Iterator getTonesObjIter()
	{
				
        return  getElements(TONES).iterator();
	}
	
	 public NewXmlTonesObject(PathKey key)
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
