/*
 * Holds a phonePort integer allowed up to Integer.MAX_VALUE and a processNodeName string with
 * limit 65, both added to the XmlElement node map; the getters return 0 or an empty string, the
 * declared defaults, when a read throws IllegalArgumentException.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlIntegerElement;

public final class XmlCapInfoObject extends XmlElement {
    private static final String PHONE_PORT = "phonePort";
    private static final String PROCESS_NODE_NAME = "processNodeName";

    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new XmlIntegerElement(PHONE_PORT, false, 0, Integer.MAX_VALUE, 0),
                new XmlBoundedNode(PROCESS_NODE_NAME, false, 0, 65, "")
            });
    }

    public final int getPhonePort()
    {
        try {
            return this.getIntegerElement(PHONE_PORT);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public final String getProcessNodeName()
    {
        try {
            return this.getStringElement(PROCESS_NODE_NAME);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public XmlCapInfoObject(PathKey pathkey) {
        super(pathkey);
    }
}
