/*
 * Exposes the SIP call-feature settings of one XML configuration element as typed values.
 * getXmlNodeMap adds seventeen named children (booleans, bounded strings and integers) to those
 * the parent declares. Every getter reads one of them by its constant through the inherited
 * getBooleanElement, getStringElement or getIntegerElement. Each getter catches
 * IllegalArgumentException and returns a fixed fallback, which in every case equals the last
 * argument of the matching node-map entry.
 */
package cip.cfg;

import ipphone.xml.XmlIntegerElement;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlBooleanNode;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;

public final class XmlSipCallFeaturesObject
    extends XmlElement
{
    /**
     * Each constant is the XML element name used both as the node-map key and as the lookup key in
     * its getter. Editing a string therefore changes which element of the configuration file is
     * declared and read.
     */
    private static final String CNF_JOIN_ENABLE = "cnfJoinEnabled";

    private static final String LOCAL_CFED_ENABLE = "localCfwdEnable";

    private static final String CALL_FWD_URI = "callForwardURI";

    private static final String CALL_PICKUP_URI = "callPickupURI";

    private static final String CALL_PICKUP_LIST_URI = "callPickupListURI";

    private static final String CALL_PICKUP_GRP_URI = "callPickupGroupURI";

    private static final String MEET_ME_SVC_URI = "meetMeServiceURI";

    private static final String ABBR_DIAL_URI = "abbreviatedDialURI";

    private static final String RFC2543_HOLD = "rfc2543Hold";

    private static final String AUTO_COMP = "autoComplete";

    private static final String CALL_HOLD_RING_BACK = "callHoldRingback";

    private static final String SEMI_ATT_XFER = "semiAttendedTransfer";

    private static final String ANONY_CALL_BLOCK = "anonymousCallBlock";

    private static final String CALL_ID_BLOCKING = "callerIdBlocking";

    private static final String DND_CONTROL = "dndControl";

    private static final String REMOTE_CC_ENABLE = "remoteCcEnable";

    /**
     * @see #getXmlNodeMap()
     */
    private static final String RETAIN_FWD_INFO = "retainForwardInformation";

    /**
     * Adds the call-feature children to the parent's items. Only three boolean entries pass true
     * last (cnfJoinEnabled, localCfwdEnable and semiAttendedTransfer), and only their getters fall
     * back to true. All six URI entries pass 0 and 128 with an empty string last. All five integer
     * entries pass 0 and 0xFF, that is 255, with 0 last.
     */
    protected final BaseItem[] getXmlNodeMap() {
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new XmlBooleanNode(CNF_JOIN_ENABLE, false, true),
                new XmlBooleanNode(LOCAL_CFED_ENABLE, false, true),
                new XmlBoundedNode(CALL_FWD_URI, false, 0, 128, ""),
                new XmlBoundedNode(CALL_PICKUP_URI, false, 0, 128, ""),
                new XmlBoundedNode(CALL_PICKUP_LIST_URI, false, 0, 128, ""),
                new XmlBoundedNode(CALL_PICKUP_GRP_URI, false, 0, 128, ""),
                new XmlBoundedNode(MEET_ME_SVC_URI, false, 0, 128, ""),
                new XmlBoundedNode(ABBR_DIAL_URI, false, 0, 128, ""),
                new XmlBooleanNode(RFC2543_HOLD, false, false),
                new XmlIntegerElement(AUTO_COMP, false, 0, 0xFF, 0),
                new XmlIntegerElement(CALL_HOLD_RING_BACK, false, 0, 0xFF, 0),
                new XmlBooleanNode(SEMI_ATT_XFER, false, true),
                new XmlIntegerElement(ANONY_CALL_BLOCK, false, 0, 0xFF, 0),
                new XmlIntegerElement(CALL_ID_BLOCKING, false, 0, 0xFF, 0),
                new XmlIntegerElement(DND_CONTROL, false, 0, 0xFF, 0),
                new XmlBooleanNode(REMOTE_CC_ENABLE, false, false),
                new XmlBooleanNode(RETAIN_FWD_INFO, false, false),
            }
            );

    }

    /**
     * Falls back to true, the same value the cnfJoinEnabled entry passes last, when
     * getBooleanElement throws IllegalArgumentException.
     */
    public final boolean getCnfJoinEnable(){
        try {
            return getBooleanElement( CNF_JOIN_ENABLE);
        } catch (IllegalArgumentException _e) {
            return true;
        }
    }

    /**
     * Also falls back to true, in step with the localCfwdEnable entry in the node map.
     */
    public final boolean getLocalCfedEnable(){
        try {
            return getBooleanElement( LOCAL_CFED_ENABLE);
        } catch (IllegalArgumentException _e) {
            return true;
        }
    }

    /**
     * Each URI getter returns an empty string rather than propagating IllegalArgumentException,
     * matching the empty string its node-map entry passes last.
     */
    public final String getCallFwdURI(){
        try {
            return getStringElement( CALL_FWD_URI);
        } catch (IllegalArgumentException _e) {
            return "";
        }
    }

    public final String getCallPickupUri(){
        try {
            return getStringElement( CALL_PICKUP_URI);
        } catch (IllegalArgumentException _e) {
            return "";
        }
    }

    public final String getCallPickupListUri(){
        try {
            return getStringElement( CALL_PICKUP_LIST_URI);
        } catch (IllegalArgumentException _e) {
            return "";
        }
    }

    public final String getCallPickupGrpUri(){
        try {
            return getStringElement( CALL_PICKUP_GRP_URI);
        } catch (IllegalArgumentException _e) {
            return "";
        }
    }

    public final String getMeetMeServiceUri(){
        try {
            return getStringElement( MEET_ME_SVC_URI);
        } catch (IllegalArgumentException _e) {
            return "";
        }
    }

    public final String getAbbrDialUri(){
        try {
            return getStringElement( ABBR_DIAL_URI);
        } catch (IllegalArgumentException _e) {
            return "";
        }
    }

    /**
     * Falls back to false, as the rfc2543Hold entry does.
     */
    public final boolean getRfc2543Hold(){
        try {
            return getBooleanElement( RFC2543_HOLD);
        } catch (IllegalArgumentException _e) {
            return false;
        }
    }

    /**
     * Each integer getter in this class falls back to 0, the value every integer entry in the node
     * map passes last.
     */
    public final int getAutoComp(){
        try {
            return getIntegerElement( AUTO_COMP);
        } catch (IllegalArgumentException _e) {
            return 0;
        }
    }

    public final int getCallHoldRingBack(){
        try {
            return getIntegerElement( CALL_HOLD_RING_BACK);
        } catch (IllegalArgumentException _e) {
            return 0;
        }
    }

    /**
     * Unlike most booleans here, falls back to true, matching the semiAttendedTransfer entry.
     */
    public final boolean getSemiAttXfer(){
        try {
            return getBooleanElement( SEMI_ATT_XFER);
        } catch (IllegalArgumentException _e) {
            return true;
        }
    }

    public final int getAnonyCallBlock(){
        try {
            return getIntegerElement( ANONY_CALL_BLOCK);
        } catch (IllegalArgumentException _e) {
            return 0;
        }
    }

    public final int getCallIdBlocking(){
        try {
            return getIntegerElement( CALL_ID_BLOCKING);
        } catch (IllegalArgumentException _e) {
            return 0;
        }
    }


   /**
    * Same pattern as the other integer getters: a lookup by the dndControl name with 0 returned on
    * IllegalArgumentException.
    */
   public final int getDndControl(){
        try {
            return getIntegerElement( DND_CONTROL);
        } catch (IllegalArgumentException _e) {
            return 0;
        }
    }

   public final boolean getRemoteCcEnable(){
        try {
            return getBooleanElement( REMOTE_CC_ENABLE);
        } catch (IllegalArgumentException _e) {
            return false;
        }
    }

   /**
    * Falls back to false, matching the retainForwardInformation entry, which is the last item in
    * the node map.
    */
   public final boolean getRetainFwdInfo(){
        try {
            return getBooleanElement( RETAIN_FWD_INFO);
        } catch (IllegalArgumentException _e) {
            return false;
        }
    }


  /**
   * Only forwards the path key to XmlElement. No setting is read here; values come from the
   * getters when they are called.
   */
  public XmlSipCallFeaturesObject( PathKey pathKey ) {

        super( pathKey );

    }
}
