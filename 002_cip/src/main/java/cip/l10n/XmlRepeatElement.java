/*
 * A tone's repeat element: a count attribute "c" and four further counts "pc1" to "pc4", which
 * TonesProperty.loadFile reads into the tone's repeat count and cadence repeat counts.
 */
package cip.l10n;

import ipphone.xml.BaseItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlElement;

public class XmlRepeatElement extends XmlElement
{
 
    private static final String PC1 = "pc1";
    private static final String PC2 = "pc2";
    private static final String PC3 = "pc3";
    private static final String PC4 = "pc4";
    private static final String COUNT = "c";    

    protected BaseItem[] getXmlNodeMap()
    {
        return (new BaseItem[] {
                new NumericItem("c", true, 0, 65535), 
                new NumericItem("pc1", false, 0, 65535, 0),
                new NumericItem("pc2", false, 0, 65535, 0),
                new NumericItem("pc3", false, 0, 65535, 0),
                new NumericItem("pc4", false, 0, 65535, 0)
                });
    }

    /**
     * Stays an int because loadFile passes it to setRepeatCount without narrowing, while it casts
     * the pc values to short.
     */
    public final int getRepeatCount()
    {
        return getIntegerAttribute(COUNT);
    }

    public final int getPC1()
    {
        return getIntegerAttribute(PC1);
    }

    public final int getPC2()
    {
        return getIntegerAttribute(PC2);
    }

    public final int getPC3()
    {
        return getIntegerAttribute(PC3);
    }

    public final int getPC4()
    {
        return getIntegerAttribute(PC4);
    }

    public XmlRepeatElement(PathKey key)
    {
        super(key);
    }
    
}
