/*
 * Maps one IconItem of an icon-file menu to an Index integer with limits 0 and 9 and a URL string
 * with limits 1 and 256, both flagged true. XmlIconFileMenuObject.onParseComplete compares each
 * menu item's IconIndex against getIndex, so Index is the value menu items refer to.
 */
package cip.xsi;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlIntegerElement;

public final class XmlIconFileItemElement extends XmlElement
{

    private static final String INDEX = "Index";
    private static final String URL = "URL";

    protected final BaseItem[] getXmlNodeMap()
    {
        return new BaseItem[]
                {
                        new XmlIntegerElement(INDEX, true, 0, 9),
                        new XmlBoundedNode(URL, true, 1, 256)
                };
    }

    public final int getIndex()
    {
        return getIntegerElement(INDEX);
    }

    public final String getUrl()
    {
        return getStringElement(URL);
    }

    public XmlIconFileItemElement(PathKey pathKey)
    {
        super(pathKey);
    }
}
