/*
 * Defines a line or button entry. getXmlNodeMap appends two numeric attributes, several bounded
 * string and integer elements, one boolean, and two optional nested objects to the XmlDocument
 * base map. Each getter reads its node by the same name constant: attributes through
 * getIntegerAttribute, and elements through getStringElement, getIntegerElement, getBooleanElement
 * or getElement. Scalar getters replace an IllegalArgumentException with the default written as
 * the last argument of that node, for example 5060 for port or -1 for messageWaitingAMWI. The two
 * nested classes are resolved by name on first use and cached in static fields.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlBooleanNode;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlIntegerElement;

public final class XmlLineObject extends XmlDocument {
    private static final String BUTTON = "button";
    private static final String LINE_INDEX = "lineIndex";
    private static final String FEATURE_ID = "featureID";
    private static final String FEATURE_LABEL = "featureLabel";
    private static final String SPEED_DIAL_NUMBER = "speedDialNumber";
    private static final String SERVICE_URI = "serviceURI";
    private static final String PROXY = "proxy";
    private static final String PORT = "port";
    private static final String NAME = "name";
    private static final String DISPLAY_NAME = "displayName";
    private static final String AUTOANSWER = "autoAnswer";
    private static final String CALL_WAITING = "callWaiting";
    private static final String MESSAGES_NUMBER = "messagesNumber";
    private static final String AUTH_NAME = "authName";
    private static final String AUTH_PASSWORD = "authPassword";
    private static final String SHARED_LINE = "sharedLine";
    private static final String MESSAGE_WAITING_LAMP_POLICY = "messageWaitingLampPolicy";
    private static final String MESSAGE_WAITING_AMWI = "messageWaitingAMWI";
    private static final String RING_SETTING_IDLE = "ringSettingIdle";
    private static final String RING_SETTING_ACTIVE = "ringSettingActive";
    private static final String CONTACT = "contact";
    private static final String FORWARD_CALL_INFO_DISPLAY = "forwardCallInfoDisplay";


    /**
     * BUTTON and LINE_INDEX are NumericItem entries paired with the attribute getters, and every
     * other scalar is an element. MESSAGE_WAITING_AMWI is the only item whose numeric arguments
     * are negative (-128 and -1). The base items come first, then this list in its written order,
     * as passed to BaseItem.concat.
     */
    protected final BaseItem[] getXmlNodeMap()
    {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new NumericItem(
                    BUTTON,
                    false,
                    0,
                    255,
                    0
                ),
                new NumericItem(
                    LINE_INDEX,
                    false,
                    0,
                    Integer.MAX_VALUE,
                    0
                ),
                new XmlIntegerElement(
                    FEATURE_ID,
                    false,
                    0,
                    Integer.MAX_VALUE,
                    255
                ),
                new XmlBoundedNode(
                    FEATURE_LABEL,
                    false,
                    0,
                    51,
                    ""
                ),
                new XmlBoundedNode(
                    SPEED_DIAL_NUMBER,
                    false,
                    0,
                    256,
                    ""
                ),
                new XmlBoundedNode(
                    SERVICE_URI,
                    false,
                    0,
                    256,
                    ""
                ),
                new XmlBoundedNode(
                    PROXY,
                    false,
                    0,
                    48,
                    ""
                ),
                new XmlIntegerElement(
                    PORT,
                    false,
                    0,
                    Integer.MAX_VALUE,
                    5060
                ),
                new XmlBoundedNode(
                    NAME,
                    false,
                    0,
                    128,
                    ""
                ),
                new XmlBoundedNode(
                    DISPLAY_NAME,
                    false,
                    0,
                    32,
                    ""
                ),
                new ReflectiveElementFactory(
                        AUTOANSWER,
                        XmlLineObject.autoAnswerClass == null ?
                                XmlLineObject.autoAnswerClass = 
                                        classForName("cip.cfg.XmlAutoAnswerObject") :
                                XmlLineObject.autoAnswerClass,
                        0,
                        1
                        ),
                new XmlIntegerElement(
                    CALL_WAITING,
                    false,
                    0,
                    255,
                    1
                ),
                new XmlBoundedNode(
                    MESSAGES_NUMBER,
                    false,
                    0,
                    128,
                    ""
                ),
                new XmlBoundedNode(
                    AUTH_NAME,
                    false,
                    0,
                    32,
                    ""
                ),
                new XmlBoundedNode(
                    AUTH_PASSWORD,
                    false,
                    0,
                    32,
                    ""
                ),
                new XmlBooleanNode(
                    SHARED_LINE,
                    false,
                    false
                ),
                new XmlIntegerElement(
                    MESSAGE_WAITING_LAMP_POLICY,
                    false,
                    0,
                    255,
                    3
                ),
                new XmlIntegerElement(
                    MESSAGE_WAITING_AMWI,
                    false,
                    -128,
                    127,
                    -1
                ),
                new XmlIntegerElement(
                    RING_SETTING_IDLE,
                    false,
                    0,
                    255,
                    4
                ),
                new XmlIntegerElement(
                    RING_SETTING_ACTIVE,
                    false,
                    0,
                    255,
                    4
                ),
                new XmlBoundedNode(
                    CONTACT,
                    false,
                    0,
                    128,
                    ""
                ),
                new ReflectiveElementFactory(
                        FORWARD_CALL_INFO_DISPLAY,
                        XmlLineObject.forwardCallInfoClass == null ?
                                XmlLineObject.forwardCallInfoClass =
                                        classForName("cip.cfg.XmlForwardCallInfoObject") :
                                XmlLineObject.forwardCallInfoClass,
                        0,
                        1
                        )
            }
        );
    }


    /**
     * Reads BUTTON as an attribute because it is registered as a NumericItem, and returns 0 if the
     * lookup throws IllegalArgumentException.
     */
    public final int getButton()
    {
        try {
            return getIntegerAttribute(BUTTON);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }


    /**
     * Returns 0 on a failed lookup, so a failure cannot be told apart from a stored index of 0.
     */
    public final int getLineIndex()
    {
        try {
            return getIntegerAttribute(LINE_INDEX);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }


    /**
     * The fallback is 255, equal to the FEATURE_ID node's last argument, rather than the 0 used by
     * the attribute getters.
     */
    public final int getFeatureId()
    {
        try {
            return getIntegerElement(FEATURE_ID);
        } catch (IllegalArgumentException e) {
            return 255;
        }
    }


    /**
     * This is the only getter in the class that post-processes the value it reads.
     */
    public final String getFeatureLabel()
    {
        try {
            final String label = getStringElement(FEATURE_LABEL);
            // Caps the label at 31 characters, even though the node is declared with 51. For
            // example, a 40-character label returns its first 31 characters, while a label of 31
            // or fewer characters, or null, is returned unchanged.
            return label == null ||
                   label.length() <= 31 ? label : label.substring(0, 31);
        } catch (IllegalArgumentException e) {
            // The empty string comes only from getStringElement failing; the substring call cannot
            // fail here because it runs only when the length exceeds 31.
            return "";
        }
    }


    public final String getSpeedDialNumber()
    {
        try {
            return getStringElement(SPEED_DIAL_NUMBER);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getServiceUri()
    {
        try {
            return getStringElement(SERVICE_URI);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getProxy()
    {
        try {
            return getStringElement(PROXY);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    /**
     * 5060 is both the last argument of the PORT node and the fallback here.
     */
    public final int getPort()
    {
        try {
            return getIntegerElement(PORT);
        } catch (IllegalArgumentException e) {
            return 5060;
        }
    }


    public final String getName()
    {
        try {
            return getStringElement(NAME);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getDisplayName()
    {
        try {
            return getStringElement(DISPLAY_NAME);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    /**
     * This getter has no fallback. The cast must match the cip.cfg.XmlAutoAnswerObject name given
     * to the AUTOANSWER factory.
     */
    public final XmlAutoAnswerObject getAutoAnswerObject()
    {
        return (XmlAutoAnswerObject)getElement(AUTOANSWER);
    }


    /**
     * The fallback 1 matches the CALL_WAITING node's last argument.
     */
    public final int getCallWaiting()
    {
        try {
            return getIntegerElement(CALL_WAITING);
        } catch (IllegalArgumentException e) {
            return 1;
        }
    }


    public final String getMessagesNumber() 
    {
        try {
            return getStringElement(MESSAGES_NUMBER);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    public final String getAuthName()
    {
        try {
            return getStringElement(AUTH_NAME);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    /**
     * Returns the stored text unchanged. The empty string also comes back when the lookup throws
     * IllegalArgumentException, so callers cannot tell a failure from an empty value.
     */
    public final String getAuthPasswd()
    {
        try {
            return getStringElement(AUTH_PASSWORD);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    /**
     * The fallback false matches the last argument of the SHARED_LINE boolean node.
     */
    public final boolean getSharedLine()
    {
        try {
            return getBooleanElement(SHARED_LINE);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }


    /**
     * The fallback 3 matches the MESSAGE_WAITING_LAMP_POLICY node's last argument.
     */
    public final int getMessageWaitingLampPolicy()
    {
        try {
            return getIntegerElement(MESSAGE_WAITING_LAMP_POLICY);
        } catch (IllegalArgumentException e) {
            return 3;
        }
    }


    /**
     * This is the one getter here whose fallback is negative: it returns -1, the node's last
     * argument, when the lookup throws IllegalArgumentException.
     */
    public final int getMessageWaitingAMWI()
    {
        try {
            return getIntegerElement(MESSAGE_WAITING_AMWI);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }


    /**
     * Idle and active ring settings are separate nodes, each falling back to 4, so changing one
     * default leaves the other as it is.
     */
    public final int getRingSettingIdle()
    {
        try {
            return getIntegerElement(RING_SETTING_IDLE);
        } catch (IllegalArgumentException e) {
            return 4;
        }
    }


    public final int getRingSettingActive()
    {
        try {
            return getIntegerElement(RING_SETTING_ACTIVE);
        } catch (IllegalArgumentException e) {
            return 4;
        }
    }


    public final String getContact()
    {
        try {
            return getStringElement(CONTACT);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }


    /**
     * This getter has no fallback. The cast must match the cip.cfg.XmlForwardCallInfoObject name
     * in the node map, and the flags themselves are read through the returned object.
     */
    public final XmlForwardCallInfoObject getForwardCallInfo()
    {
        return (XmlForwardCallInfoObject)getElement(FORWARD_CALL_INFO_DISPLAY);
    }


    public XmlLineObject(PathKey pathKey)
    {
        super(pathKey);
    }

    /**
     * Shared class caches; they are null until getXmlNodeMap first resolves them.
     */
    static Class autoAnswerClass;
    static Class forwardCallInfoClass;

    // Resolves a child element class by name; a missing class is a linkage error.
    static Class classForName(String name)
    {
        // Only the exception message is kept; the cause is dropped.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
