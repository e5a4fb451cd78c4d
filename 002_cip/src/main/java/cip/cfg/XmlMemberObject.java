/*
 * Describes one member entry: an integer priority attribute and a nested call managers object,
 * both appended to the XmlDocument base map. getPriority reads the attribute and returns -1 on
 * IllegalArgumentException, the same value the NumericItem declares last. getCallMgrs returns the
 * nested object cast to XmlCallManagersObject. XmlMembersObject registers this class as its member
 * child type.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

public final class XmlMemberObject extends XmlDocument {
    private static final String PRIORITY = "priority";
    private static final String CALL_MANAGERS = "callManager";

    
    /**
     * PRIORITY is given Integer.MIN_VALUE and Integer.MAX_VALUE as its numeric arguments. The call
     * managers factory gets 1 and 1, where the optional children elsewhere in this package get 0
     * and 1.
     */
    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new NumericItem(
                    PRIORITY,
                    false,
                    Integer.MIN_VALUE,
                    Integer.MAX_VALUE,
                    -1
                ),
                new ReflectiveElementFactory(
                        CALL_MANAGERS,
                        XmlMemberObject.callManagersClass == null ?
                                XmlMemberObject.callManagersClass =
                                        classForName("cip.cfg.XmlCallManagersObject") :
                                XmlMemberObject.callManagersClass,
                        1,
                        1
                        )
            }
        );
    }


    /**
     * Returns -1 when the attribute lookup throws IllegalArgumentException.
     */
    public final int getPriority()
    {
        try {
            return getIntegerAttribute(PRIORITY);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
    
    
    /**
     * This getter has no fallback. The cast must match the cip.cfg.XmlCallManagersObject name
     * given to the factory.
     */
    public final XmlCallManagersObject getCallMgrs()
    {
        return (XmlCallManagersObject)getElement(CALL_MANAGERS);
    }


    public XmlMemberObject(PathKey pathKey)
    {
        super(pathKey);
    }
    
    /**
     * Null until the first getXmlNodeMap call resolves it; shared by all instances.
     */
    static Class callManagersClass;

    // Resolves a child element class by name; a missing class is a linkage error.
    static Class classForName(String name)
    {
        // Only the exception message survives the conversion.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
