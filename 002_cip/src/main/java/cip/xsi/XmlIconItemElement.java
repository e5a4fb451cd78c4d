/*
 * Maps one inline icon: an Index that XmlIconMenuObject matches against menu items' IconIndex,
 * Height, Width and Depth integers, and an encrypted Data payload, each read by a getter keyed on
 * the same name constant. Only getData catches a failed lookup and substitutes a zero buffer. The
 * integer getters pass IllegalArgumentException on to the caller.
 */
package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.EncryptedBinaryItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlIntegerElement;

public final class XmlIconItemElement extends XmlElement
{

    /**
     * Length of the zero-filled array getData returns on failure, and the limit given to the Data
     * entry.
     */
    private static final int MAX_DATA_SIZE = 40;
    private static final String INDEX = "Index";
    private static final String HEIGHT = "Height";
    private static final String WIDTH = "Width";
    private static final String DEPTH = "Depth";
    private static final String DATA = "Data";

    protected final BaseItem[] getXmlNodeMap()
    {
        return new BaseItem[]
                {
                        new XmlIntegerElement(INDEX, true, 0, 9),
                        new XmlIntegerElement(HEIGHT, true, 1, 10),
                        new XmlIntegerElement(WIDTH, true, 1, 16),
                        new EncryptedBinaryItem(DATA, false, 0, MAX_DATA_SIZE,
                                                null, true),
                        new XmlIntegerElement(DEPTH, true, 1, 2)
                };
    }

    /**
     * Compared against XmlIconMenuItemElement.getIconIndex in XmlIconMenuObject.onParseComplete;
     * declared with limits 0 and 9.
     */
    public final int getIndex()
    {
        return getIntegerElement(INDEX);
    }

    public final int getWidth()
    {
        return getIntegerElement(WIDTH);
    }

    public final int getHeight()
    {
        return getIntegerElement(HEIGHT);
    }

    public final int getDepth()
    {
        return getIntegerElement(DEPTH);
    }

    public final byte[] getData()
    {
        try
        {
            return getByteArrayElement(DATA);
        }
        catch (IllegalArgumentException e)
        {
            // A new 40-byte all-zero array on each failing call, never null.
            return new byte[MAX_DATA_SIZE];
        }
    }

    public XmlIconItemElement(PathKey pathKey)
    {
        super(pathKey);
    }
}
