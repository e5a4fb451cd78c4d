/*
 * Maps one add-on module XML element onto typed getters. getXmlNodeMap appends five items to those
 * of XmlElement, and each getter reads one of them. When the read throws IllegalArgumentException,
 * the getter returns the same empty or zero value the item declares as its default.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlIntegerElement;

public final class XmlAddOnModuleObject extends XmlElement {
    private static final String UUID = "uuid";
    private static final String IDX = "idx";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String DEVICE_LINE = "deviceLine";
    private static final String LOAD_INFORMATION = "loadInformation";

    /**
     * Each item carries its name, a flag, 0, a limit and a default, for example 65535 for idx, 255
     * for deviceLine, and 64 or 65 for the string items.
     */
    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new LabeledItem(UUID, false, 0, 64, ""),
                new NumericItem(IDX, false, 0, 65535, 0),
                new XmlBoundedNode(DEVICE_TYPE, false, 0, 65, ""),
                new XmlIntegerElement(DEVICE_LINE, false, 0, 255, 0),
                new XmlBoundedNode(LOAD_INFORMATION, false, 0, 65, "")
            });
    }

    /**
     * uuid and idx are read with attribute reads and literal names, while the other three getters
     * use element reads with the constants.
     */
    public final String getUuid()
    {
        try {
            return this.getStringAttribute("uuid");
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public final int getIdx()
    {
        try {
            return this.getIntegerAttribute("idx");
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public final String getDeviceType()
    {
        try {
            return this.getStringElement(DEVICE_TYPE);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public final int getDeviceLine()
    {
        try {
            return this.getIntegerElement(DEVICE_LINE);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public final String getLoadInfo()
    {
        try {
            return this.getStringElement(LOAD_INFORMATION);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public XmlAddOnModuleObject(PathKey pathkey) {
        super(pathkey);
    }
}
