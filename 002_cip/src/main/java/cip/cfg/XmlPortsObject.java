/*
 * Reads the phone's port settings from an XML configuration element. getXmlNodeMap declares three
 * integer children by name, and each getter looks one up through the inherited getIntegerElement.
 * When that call throws IllegalArgumentException, the getter returns a fixed fallback instead of
 * propagating it.
 */
package cip.cfg;

import ipphone.xml.XmlIntegerElement;
import ipphone.xml.XmlElement;
import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;

/**
 * The <tt>XmlPortsObject</tt> class extends
 * {@link ipphone.xml.XmlElement} to encapsulate the
 * port settings of the configuration file.
 */
public final class XmlPortsObject
    extends XmlElement
{
    /**
     * The name of the XML element
     */
    private static final String ETH_PORT = "ethernetPhonePort";

    private static final String SIP_PORT = "sipPort";

    /**
     * @see #getXmlNodeMap()
     */
    private static final String SECURED_SIP_PORT = "securedSipPort";

    /**
     * Defines the structure of this XML element.
     */
    protected final BaseItem[] getXmlNodeMap() {
        // Combines the parent's items with this element's three integer children. In each entry
        // the last argument equals the fallback its getter returns (2000, 5060, 0), so a change to
        // one should be matched in the other. 0x7FFFFFFF is Integer.MAX_VALUE.
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new XmlIntegerElement( ETH_PORT, false, 0, 0x7FFFFFFF, 2000 ),
                new XmlIntegerElement( SIP_PORT, false, 0, 0x7FFFFFFF, 5060 ),
                new XmlIntegerElement( SECURED_SIP_PORT, false, 0, 0x7FFFFFFF, 0 ),
            }
            );
    }


    /**
     * Returns 2000, the ethernetPhonePort entry's last argument, when the lookup throws
     * IllegalArgumentException.
     */
    public final int getEthernetPort() {
        try {
            return getIntegerElement( ETH_PORT );
        } catch (IllegalArgumentException _e) {
            return 2000;
        }
    }

    public final int getSipPort() {
        try {
            return getIntegerElement( SIP_PORT );
        } catch (IllegalArgumentException _e) {
            return 5060;
        }
    }

    public final int getSecuredSipPort() {
        try {
            return getIntegerElement( SECURED_SIP_PORT );
        } catch (IllegalArgumentException _e) {
            return 0;
        }
    }



    // ///////////////////////////////////////////////////////////
    //
    //  Object
    //

    public XmlPortsObject( PathKey pathKey ) {

        super( pathKey );

    }  // XmlPortsObject()
}
