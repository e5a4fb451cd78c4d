/*
 * One cadence part of a tone: a method label "m" and a numeric time "t", which
 * TonesProperty.loadFile copies into its method and time slots.
 */
package cip.l10n;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlElement;

public class XmlPartsElement extends XmlElement
{
   
    private static final String METHOD = "m";
    private static final String TIME = "t";

    protected BaseItem[] getXmlNodeMap()
    {
        return (new BaseItem[] {
                new LabeledItem(METHOD, true, 0, 4), 
                new NumericItem(TIME, true, 0, 65535)
            });
    }

    public final String getMethod()
    {
        return getStringAttribute(METHOD);
    }

    /**
     * Returned as an int; loadFile narrows it to short.
     */
    public final int getTime()
    {
        return getIntegerAttribute(TIME);
    }
   
    public XmlPartsElement(PathKey key)
    {
        super(key);
    }
}
