/*
 * Describes the schema of one configuration XML element and provides typed readers for it.
 * getXmlNodeMap appends the child nodes this element accepts after those the XmlDocument base
 * declares, and each getter looks one of them up by the same name constant. The only nested object
 * child is a call manager group, whose class is resolved by name on first use and cached in a
 * static field; every other child is a bounded text node. Each string getter turns an
 * IllegalArgumentException from the lookup into the empty string, so callers never see that
 * exception from these methods.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlDocument;
import ipphone.xml.ReflectiveElementFactory;

public final class XmlDefaultConfigParmObject extends XmlDocument {
    /**
     * Each name constant is used twice, once to register the node in getXmlNodeMap and once by its
     * getter, so editing a constant changes both the tag that is accepted and the tag that is
     * read.
     */
    private static final String CALL_MGR_GRP = "callManagerGroup";
    private static final String AUTO_REG_NAME = "autoRegistrationName";
    private static final String LOAD_7960 = "loadInformation00007";
    private static final String LOAD_7970 = "loadInformation30006";
    private static final String LOAD_COMMUNICATOR = "loadInformation30016";
    private static final String LOAD_MAKAHA61 = "loadInformation30018";
    private static final String LOAD_STCROIX = "loadInformation119";
    private static final String LOAD_MAKAHA41 = "loadInformation115";
    private static final String LOAD_TURBOCHARGE = "loadInformation307";
    private static final String LOAD_GOPED = "loadInformation348";
    private static final String LOAD_MAKAHA61GE = "loadInformation308";
    private static final String LOAD_MAKAHA41GE = "loadInformation309";
    private static final String LOAD_TURBOPROP = "loadInformation369";
    private static final String LOAD_CAFFREYS62G = "loadInformation404";
    private static final String LOAD_CAFFREYS42G = "loadInformation434";
    private static final String LOAD_BEAMISH65G = "loadInformation436";
    private static final String LOAD_BEAMISH45G = "loadInformation435";
    private static final String LOAD_MURPHY75G = "loadInformation437";


    /**
     * Builds a new item array on each call, passing the base XmlDocument items to BaseItem.concat
     * before this class's own items.
     */
    protected final BaseItem[] getXmlNodeMap()
    {
        // The ternary reads callManagerGroupClass and, while it is still null, assigns the
        // resolved class to it inside the expression. Class.forName therefore runs only on the
        // first build, and later builds reuse the cached Class. Two unsynchronized first calls can
        // only repeat the lookup. The first three load nodes pass 65 where the others pass 33, and
        // each text node ends with the empty string that its getter also falls back to.
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new ReflectiveElementFactory(
                        CALL_MGR_GRP,
                        XmlDefaultConfigParmObject.callManagerGroupClass == null ?
                                XmlDefaultConfigParmObject.callManagerGroupClass =
                                        classForName("cip.cfg.XmlCallManagerGroupObject") :
                                XmlDefaultConfigParmObject.callManagerGroupClass,
                        0,
                        1
                        ),
                new XmlBoundedNode(AUTO_REG_NAME, false, 0, 33, ""),
                new XmlBoundedNode(LOAD_7960, false, 0,  65, ""),
                new XmlBoundedNode(LOAD_7970, false, 0,  65, ""),
                new XmlBoundedNode(LOAD_COMMUNICATOR, false, 0,  65, ""),
                new XmlBoundedNode(LOAD_MAKAHA61, false, 0, 33, ""),
                new XmlBoundedNode(LOAD_STCROIX, false, 0, 33, ""),
                new XmlBoundedNode(LOAD_MAKAHA41, false, 0, 33, ""),
                new XmlBoundedNode(LOAD_TURBOCHARGE, false, 0, 33, ""),
                new XmlBoundedNode(LOAD_GOPED, false, 0, 33, ""),
                new XmlBoundedNode(LOAD_MAKAHA61GE, false, 0, 33, ""),
                new XmlBoundedNode(LOAD_MAKAHA41GE, false, 0, 33, ""),
                new XmlBoundedNode(LOAD_TURBOPROP, false, 0, 33, ""),
                new XmlBoundedNode(LOAD_CAFFREYS62G, false, 0, 33, ""),
                new XmlBoundedNode(LOAD_CAFFREYS42G, false, 0, 33, ""),
                new XmlBoundedNode(LOAD_BEAMISH65G, false, 0, 33, ""),
                new XmlBoundedNode(LOAD_BEAMISH45G, false, 0, 33, ""),
                new XmlBoundedNode(LOAD_MURPHY75G, false, 0, 33, ""),
            }
        );
    }


    /**
     * This getter has no fallback, so anything getElement throws reaches the caller. The cast must
     * agree with the cip.cfg.XmlCallManagerGroupObject name given to the factory in getXmlNodeMap,
     * or it fails with ClassCastException.
     */
    public final XmlCallManagerGroupObject getCallMgrGrp() 
    {
        return (XmlCallManagerGroupObject) getElement(CALL_MGR_GRP);
    }


    /**
     * Returns the empty string only when getStringElement throws IllegalArgumentException; any
     * other exception still propagates.
     */
    public final String getAutoregName()
    {
        try {
            return getStringElement(AUTO_REG_NAME);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    /**
     * Uses the same fallback pattern as getAutoregName and returns the looked-up value as is, with
     * no trimming or length check in this class.
     */
    public final String getLoad7960()
    {
        try {
            return getStringElement(LOAD_7960);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoad7970()
    {
        try {
            return getStringElement(LOAD_7970);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoadCommunicator()
    {
        try {
            return getStringElement(LOAD_COMMUNICATOR);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoadMakha61()
    {
        try {
            return getStringElement(LOAD_MAKAHA61);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoadStCroix()
    {
        try {
            return getStringElement(LOAD_STCROIX);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoadMakaha41()
    {
        try {
            return getStringElement(LOAD_MAKAHA41);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoadTurboCharge()
    {
        try {
            return getStringElement(LOAD_TURBOCHARGE);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoadGoped()
    {
        try {
            return getStringElement(LOAD_GOPED);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoadMakha61GE()
    {
        try {
            return getStringElement(LOAD_MAKAHA61GE);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoadMakha41GE()
    {
        try {
            return getStringElement(LOAD_MAKAHA41GE);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoadTurboProp()
    {
        try {
            return getStringElement(LOAD_TURBOPROP);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoadCaffreys62G()
    {
        try {
            return getStringElement(LOAD_CAFFREYS62G);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoadCaffreys42G()
    {
        try {
            return getStringElement(LOAD_CAFFREYS42G);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    /**
     * Reads the LOAD_BEAMISH65G node, although the method name has no G suffix; getLoadBeamish45
     * follows the same pattern.
     */
    public final String getLoadBeamish65()
    {
        try {
            return getStringElement(LOAD_BEAMISH65G);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoadBeamish45()
    {
        try {
            return getStringElement(LOAD_BEAMISH45G);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getLoadMurphys75G()
    {
        try {
            return getStringElement(LOAD_MURPHY75G);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    /**
     * Only forwards the key to XmlDocument; the accepted children come from getXmlNodeMap, not
     * from this constructor.
     */
    public XmlDefaultConfigParmObject(PathKey pathKey)
    {
        super(pathKey);
    }

    /**
     * Package-private cache shared by all instances; null means the class has not been resolved
     * yet, and getXmlNodeMap fills it on first use.
     */
    static Class callManagerGroupClass;

    // Resolves a child element class by name; a missing class is a linkage error.
    static Class classForName(String name)
    {
        // Converting the checked ClassNotFoundException into an Error lets getXmlNodeMap call this
        // inside an expression without declaring a checked exception; only the message is carried
        // over, not the cause.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
