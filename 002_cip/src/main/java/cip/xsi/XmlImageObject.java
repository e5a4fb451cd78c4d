/*
 * Describes an inline image: the node map adds Width, Height, Depth, an encrypted Data payload and
 * an optional position. getGraphicItem builds a GraphicItem from the four image values on first
 * successful use and caches it in graphicItem. Location and data getters substitute fallbacks when
 * the lookup throws IllegalArgumentException, while the dimension getters do not, so a failed
 * dimension lookup reaches getGraphicItem's caller. getTitleData and getPromptData look up a byte
 * array element named by the string getTitle or getPrompt returns.
 */
package cip.xsi;

import cip.logger.LogLevel;
import ipphone.xml.BaseItem;
import ipphone.xml.EncryptedBinaryItem;
import ipphone.xml.GraphicItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlIntegerElement;
import ipphone.xml.XmlParseException;

public final class XmlImageObject extends XmlDisplayableObject
{

    /**
     * Length of the zero buffer getData falls back to, and the Data entry's limit.
     */
    private static final int MAX_DATA_SIZE = 2200;

    private static final int DEFAULT_LOCATION_X = 0;
    private static final int DEFAULT_LOCATION_Y = 0;


    private static final String LOCATION_X = "LocationX";
    private static final String LOCATION_Y = "LocationY";
    private static final String WIDTH = "Width";
    private static final String HEIGHT = "Height";
    private static final String DEPTH = "Depth";
    private static final String DATA = "Data";
    /**
     * Built lazily by getGraphicItem; stays null until a construction succeeds.
     */
    private GraphicItem graphicItem;

    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(super.getXmlNodeMap(), new BaseItem[]
                {
                        new XmlIntegerElement(WIDTH, true, 1, 133),
                        new XmlIntegerElement(HEIGHT, true, 1, 65),
                        new XmlIntegerElement(DEPTH, true, 1, 2),
                        new EncryptedBinaryItem(DATA, false, 0, MAX_DATA_SIZE,
                                                null, true),
                        new XmlIntegerElement(LOCATION_X, false, -1, 132,
                                              DEFAULT_LOCATION_X),
                        new XmlIntegerElement(LOCATION_Y, false, -1, 64,
                                              DEFAULT_LOCATION_Y)
                });
    }

    public final int getLocationX()
    {
        try
        {
            return getIntegerElement(LOCATION_X);
        }
        catch (IllegalArgumentException e)
        {
            return 0;
        }
    }

    public final int getLocationY()
    {
        try
        {
            return getIntegerElement(LOCATION_Y);
        }
        catch (IllegalArgumentException e)
        {
            return 0;
        }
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
            // When Data is unreadable, getGraphicItem builds its image from these 2200 zero bytes
            // instead of failing.
            return new byte[MAX_DATA_SIZE];
        }
    }

    public final byte[] getTitleData()
    {
        // The title string itself is passed as the element name to getByteArrayElement.
        return getByteArrayElement(getTitle());
    }

    public final byte[] getPromptData()
    {
        return getByteArrayElement(getPrompt());
    }

    public GraphicItem getGraphicItem()
    {
        // Only a call that finds the field null constructs; later calls return the cached
        // instance.
        if (graphicItem == null)
        {
            try
            {
                // Only XmlParseException is caught; an IllegalArgumentException from getWidth,
                // getHeight or getDepth passes straight to the caller.
                graphicItem = new GraphicItem(getWidth(), getHeight(),
                                              getDepth(), getData());
            }
            catch (XmlParseException e)
            {
                // On XmlParseException the field stays null, this call returns null, and the next
                // call tries again.
                if (Logging.isEnabled(LogLevel.ERROR))
                    Logging.logger.error(getClass().getName(), "?",
                                         "Error creating XmlGraphicItem");
            }
        }
        return graphicItem;
    }

    public XmlImageObject(PathKey pathKey)
    {
        super(pathKey);
    }

}
