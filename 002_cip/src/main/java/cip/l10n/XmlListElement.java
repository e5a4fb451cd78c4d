/*
 * List entry element with an integer attribute "i" and a text attribute "l", read back through
 * getATT_I and getATT_L.
 */
package cip.l10n;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlElement;

public class XmlListElement extends XmlElement
{
	private static final String ATT_I = "i";
    private static final String ATT_L = "l";

    protected BaseItem[] getXmlNodeMap()
    {
        return (new BaseItem[] {
        		new NumericItem("i", true, 0, 65535), 
                new LabeledItem("l", true, 0, 81)
            });
    }
    
    /**
     * XmlSelectListElement uses this value as the entry's slot in the array it builds.
     */
    public final int getATT_I()
    {
        return getIntegerAttribute("i");
    }

    public final String getATT_L()
    {
        return getStringAttribute("l");
    }

    public XmlListElement(PathKey key)
    {
        super(key);
    }
    
   
}
