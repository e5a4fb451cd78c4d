/*
 * One ring entry of a ring-list document, with DisplayName and FileName children that are both
 * declared with the flag true and bounds 0 to 25. The getters read these children by the same tag
 * names as the node map.
 */
package cip.setg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;

public class XmlRingItemElement extends XmlElement {
    private static final String DISPLAYNAME = "DisplayName";
    private static final String FILENAME = "FileName";

    protected BaseItem[] getXmlNodeMap() {
        return (new BaseItem[]{new XmlBoundedNode("DisplayName", true, 0, 25), new XmlBoundedNode(
                "FileName", true, 0, 25)});
    }

    public final String getDisplayName() {
        return getStringElement("DisplayName");
    }

    public final String getFileName() {
        return getStringElement("FileName");
    }

    public XmlRingItemElement(PathKey pathkey) {
        super(pathkey);
    }
}
