package cip.cfg;

import ipphone.xml.XmlIntegerElement;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlBooleanNode;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;

/**
 * The <tt>XmlSipProxiesObject</tt> class extends
 * {@link ipphone.xml.XmlElement} to encapsulate the
 * SIP proxy settings of the configuration file.
 */
public final class XmlSipProxiesObject
    extends XmlElement
{
    /**
     * The name of the XML element
     */
    private static final String BPROXY = "backupProxy";

    /**
     * The name of the XML element
     */

    private static final String BPROXY_PORT = "backupProxyPort";


    /**
     * The name of the XML element
     */

    private static final String EPROXY = "emergencyProxy";


    /**
     * The name of the XML element
     */

    private static final String EPROXY_PORT = "emergencyProxyPort";

   /**
     * The name of the XML element
     */

    private static final String OPROXY = "outboundProxy";

    /**
     * The name of the XML element
     */


    private static final String OPROXY_PORT = "outboundProxyPort";


    /**
     * The name of the XML element
     */

    private static final String REGISTER_WITH_PROXY = "registerWithProxy";



    /**
     * Defines the structure of this XML element.
     */
    protected final BaseItem[] getXmlNodeMap() {
        // Backup, emergency and outbound proxies each have an address string, bounded 0 to 48 and
        // empty by default, and a port. The ports range from 0 to 0x7FFFFFFF and default to 5060.
        // Each getter's fallback repeats its map default, so change both together.
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {
                new XmlBoundedNode( BPROXY, false, 0, 48, "" ),

                new XmlIntegerElement( BPROXY_PORT, false, 0, 0x7FFFFFFF, 5060 ),

                new XmlBoundedNode( EPROXY, false, 0, 48, "" ),

                new XmlIntegerElement( EPROXY_PORT, false, 0, 0x7FFFFFFF, 5060 ),

                new XmlBoundedNode( OPROXY, false, 0, 48, "" ),


                new XmlIntegerElement( OPROXY_PORT, false, 0, 0x7FFFFFFF, 5060 ),

                new XmlBooleanNode( REGISTER_WITH_PROXY, false,  false ),
            }
            );

    }


    /**
     * Returns "" if the lookup throws IllegalArgumentException. A caller cannot tell an empty
     * configured address from a failed lookup; getEproxy and getOproxy behave the same way.
     */
    public final String getBproxy(){
       try {
            return getStringElement( BPROXY);
        } catch (IllegalArgumentException _e) {
            return "";
       }
    }

    /**
     * The fallback 5060 is the same as the map default. The emergency and outbound port getters
     * match theirs.
     */
    public final int getBproxyPort(){
       try {
            return getIntegerElement( BPROXY_PORT);
        } catch (IllegalArgumentException _e) {
            return 5060;
       }
    }


    public final String getEproxy(){
       try {
            return getStringElement( EPROXY);
        } catch (IllegalArgumentException _e) {
            return "";
       }
    }

    public final int getEproxyPort(){
       try {
            return getIntegerElement( EPROXY_PORT);
        } catch (IllegalArgumentException _e) {
            return 5060;
       }
    }

    public final String getOproxy(){
       try {
            return getStringElement( OPROXY);
        } catch (IllegalArgumentException _e) {
            return "";
       }
    }

    public final int getOproxyPort(){
       try {
            return getIntegerElement( OPROXY_PORT);
        } catch (IllegalArgumentException _e) {
            return 5060;
       }
    }

    /**
     * The fallback is false, as in the map, so a failing lookup means no registration with the
     * proxy.
     */
    public final boolean getRegisterWithProxy(){
       try {
           return getBooleanElement( REGISTER_WITH_PROXY);
        } catch (IllegalArgumentException _e) {
            return false;
       }
    }


    // ///////////////////////////////////////////////////////////
    //
    //  Object
    //

    public XmlSipProxiesObject( PathKey pathKey ) {

        super( pathKey );

    }  // XmlSipProxiesObject()
}
