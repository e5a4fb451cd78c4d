/*
 * Declares the schema and readers for a device pool element: a uuid attribute, three optional
 * nested objects, and two integer elements, all appended to the XmlDocument base map. The nested
 * objects' classes are resolved by name on first use and cached in static fields. Each getter
 * looks up the same name constant that getXmlNodeMap registers. Scalar getters replace an
 * IllegalArgumentException with the same default the node map declares last, so a default must be
 * changed in both places together.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlIntegerElement;

public final class XmlDevicePoolObject extends XmlDocument {
    private static final String UUID = "uuid";
    private static final String DATE_TIME_SETTING = "dateTimeSetting";
    private static final String CALL_MGR_GRP = "callManagerGroup";
    private static final String SRST_INFO = "srstInfo";
    private static final String CONN_MON_DURATION = "connectionMonitorDuration";
    private static final String REVERT_PRIORITY = "revertPriority";

    /**
     * Each cache starts null, is set on the first getXmlNodeMap call, and is shared by all
     * instances. This class keeps its own callManagerGroupClass, separate from the one in
     * XmlDefaultConfigParmObject, even though both resolve the same class name.
     */
    static Class callManagerGroupClass;
    static Class dateTimeSettingClass;
    static Class srstInfoClass;


    /**
     * UUID is a LabeledItem, and getUuid reads it as an attribute, while the two XmlIntegerElement
     * entries are read with getIntegerElement. The kind of item and the accessor its getter uses
     * go together.
     */
    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new LabeledItem(UUID, false, 0, 64, ""),
                new ReflectiveElementFactory(
                        DATE_TIME_SETTING,
                        XmlDevicePoolObject.dateTimeSettingClass == null ?
                                XmlDevicePoolObject.dateTimeSettingClass = 
                                        classForName("cip.cfg.XmlDateTimeSettingObject") :
                                XmlDevicePoolObject.dateTimeSettingClass,
                        0,
                        1
                        ),
                new ReflectiveElementFactory(
                        CALL_MGR_GRP,
                        XmlDevicePoolObject.callManagerGroupClass == null ?
                                XmlDevicePoolObject.callManagerGroupClass = 
                                        classForName("cip.cfg.XmlCallManagerGroupObject") :
                                XmlDevicePoolObject.callManagerGroupClass,
                        0,
                        1
                        ),
                new ReflectiveElementFactory(
                        SRST_INFO,
                        XmlDevicePoolObject.srstInfoClass == null ?
                                XmlDevicePoolObject.srstInfoClass = 
                                        classForName("cip.cfg.XmlSrstInfoObject") :
                                XmlDevicePoolObject.srstInfoClass,
                        0,
                        1
                        ),
                new XmlIntegerElement(CONN_MON_DURATION, false, 0, Integer.MAX_VALUE, 120),
                new XmlIntegerElement(REVERT_PRIORITY, false, 0, 255, 0)
            }
        );
    }


    /**
     * Uses the attribute accessor because UUID is registered as a LabeledItem, not as an element
     * node.
     */
    public final String getUuid()
    {
        try {
            return getStringAttribute(UUID);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    /**
     * This getter has no fallback, so anything getElement throws reaches the caller. The cast must
     * match the cip.cfg.XmlDateTimeSettingObject name given to the factory.
     */
    public final XmlDateTimeSettingObject getDateTimeSetting()
    {
        return (XmlDateTimeSettingObject)getElement(DATE_TIME_SETTING);
    }


    public final XmlCallManagerGroupObject getCallMgrGrp()
    {
        return (XmlCallManagerGroupObject)getElement(CALL_MGR_GRP);
    }


    public final XmlSrstInfoObject getSrstInfo()
    {
        return (XmlSrstInfoObject)getElement(SRST_INFO);
    }


    /**
     * Returns 120 on IllegalArgumentException, matching the last argument of the CONN_MON_DURATION
     * node, so a failed lookup cannot be told apart from a stored 120.
     */
    public final int getConnMonDuration()
    {
        try {
            return getIntegerElement(CONN_MON_DURATION);
        } catch (IllegalArgumentException e) {
            return 120;
        }
    }


    /**
     * The fallback 0 mirrors the last argument of the REVERT_PRIORITY node.
     */
    public final int getRevertPriority()
    {
        try {
            return getIntegerElement(REVERT_PRIORITY);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }


    public XmlDevicePoolObject(PathKey pathKey)
    {
        super(pathKey);
    }

    // Resolves a child element class by name; a missing class is a linkage error.
    static Class classForName(String name)
    {
        // Only the exception message is kept; the original cause is dropped.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
