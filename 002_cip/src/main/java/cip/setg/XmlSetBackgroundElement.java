/*
 * The "background" element of a set-background push, with "image" and "icon" string children each
 * declared with bounds 1 to 256. The getters read them by the same tag names as the node map.
 */
package cip.setg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;

public class XmlSetBackgroundElement extends XmlElement {
    private static final String IMAGE_FILE_NAME = "image";
    private static final String ICON_FILE_NAME = "icon";

    protected final BaseItem[] getXmlNodeMap() {
        return (new BaseItem[]{new XmlBoundedNode("image", true, 1, 256), new XmlBoundedNode(
                "icon", true, 1, 256)});
    }

    public final String getImageFileName() {
        return getStringElement("image");
    }

    public final String getIconFileName() {
        return getStringElement("icon");
    }

    public XmlSetBackgroundElement(PathKey pathkey) {
        super(pathkey);
    }
}
