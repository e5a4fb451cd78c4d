/*
 * Models the SIP profile section of an XML configuration document. getXmlNodeMap declares four
 * nested sections, each built by a ReflectiveElementFactory from a class resolved by name and
 * cached in a static field, followed by a long list of boolean, bounded-string and integer
 * settings. The section getters cast whatever getElement returns under each name to the class
 * registered for it. The scalar getters read through getBooleanElement, getStringElement or
 * getIntegerElement and return a fixed fallback when that lookup throws IllegalArgumentException.
 */
package cip.cfg;

import ipphone.xml.XmlDocument;
import ipphone.xml.XmlIntegerElement;
import ipphone.xml.XmlBooleanNode;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;

/**
 * The <tt>XmlSipProfileObject</tt> class extends
 * {@link ipphone.xml.XmlDocument} to encapsulate the
 * SIP profile settings of the configuration file.
 */
public final class XmlSipProfileObject
    extends XmlDocument
{
    /**
     * The name of the XML element
     */
    private static final String SIP_PROXIES = "sipProxies";

    /**
     * The name of the XML element
     */

    private static final String SIP_CALL_FEATURES = "sipCallFeatures";



    /**
     * The name of the XML element
     */

    private static final String SIP_STACK = "sipStack";


    /**
     * The name of the XML element
     */

    private static final String SIP_LINES = "sipLines";


   /**
     * The name of the XML element
     */

    private static final String AUTO_ANS_TIME= "autoAnswerTimer";


   /**
     * The name of the XML element
     */

    private static final String AUTO_ANS_ALT_BEHAVIOR = "autoAnswerAltBehavior";


   /**
     * The name of the XML element
     */

    private static final String AUTO_ANS_OVERRIDE = "autoAnswerOverride";


   /**
     * The name of the XML element
     */

    private static final String XFER_ONHOOK_ENABLED = "transferOnhookEnabled";


  /**
     * The name of the XML element
     */

    private static final String DSCP_FOR_AUDIO = "dscpForAudio";


  /**
     * The name of the XML element
     */

    private static final String ENABLE_VAD = "enableVad";


  /**
     * The name of the XML element
     */

    private static final String PREFERRED_CODEC = "preferredCodec";


  /**
     * The name of the XML element
     */

    private static final String VOIP_CONTROL_PORT = "voipControlPort";

    /**
     * The name of the XML element
     */

    private static final String NAT_ENABLED = "natEnabled";

    /**
     * The name of the XML element
     */

    private static final String NAT_ADDRESS = "natAddress";

    /**
     * The name of the XML element
     */

    private static final String NAT_RECVD_PROCESSING = "natReceivedProcessing";

    /**
     * The name of the XML element
     */

    private static final String SOFTKEY_FILE = "softKeyFile";


    /**
     * The name of the XML element
     */

    private static final String DTMF_AVT_PAY_LOAD = "dtmfAvtPayload";


    /**
     * The name of the XML element
     */

    private static final String DTMF_DB_LEVEL = "dtmfDbLevel";


    /**
     * The name of the XML element
     */

    private static final String DTMF_OUT_OF_BAND = "dtmfOutofBand";


    /**
     * The name of the XML element
     */

    private static final String DYN_DNS_ADDR1 = "dynDnsAddr1";


    /**
     * The name of the XML element
     */

    private static final String DYN_DNS_ADDR2 = "dynDnsAddr2";



    /**
     * The name of the XML element
     */

    private static final String DYN_TFTP_ADDR = "dynTftpAddr";



    /**
     * The name of the XML element
     */

    private static final String ALWAYS_USE_PRIMELINE = "alwaysUsePrimeLine";

    /**
     * The name of the XML element
     */

    private static final String ALWAYS_USE_PRIMELINE_VM = "alwaysUsePrimeLineVoiceMail";



    /**
     * The name of the XML element
     */

    private static final String RING_SET_BUSY_ST_POLICY = "ringSettingBusyStationPolicy";


    /**
     * The name of the XML element
     */

    private static final String DIAL_TEMPLATE = "dialTemplate";


    /**
     * The name of the XML element
     */

    private static final String  KPML= "kpml";


    /**
     * The name of the XML element
     */

    private static final String  PHONELABEL= "phoneLabel";


    /**
     * The name of the XML element
     */

    private static final String  STUTTER_MSG_WAITING= "stutterMsgWaiting";


    /**
     * The name of the XML element
     */

    private static final String  CALL_STATS= "callStats";


    /**
     * The name of the XML element
     */

    private static final String  OFFHOOK_TO_FIRST_DIGIT_TIMER = "offhookToFirstDigitTimer";


    /**
     * The name of the XML element
     */

    private static final String  TONE_ON_HOLD_TIMER= "toneOnHoldTimer";


    /**
     * The name of the XML element
     */

    private static final String  SILENT_PERIOD= "silentPeriodBetweenCallWaitingBursts";


    /**
     * The name of the XML element
     */

    private static final String  START_MEDIA_PORT= "startMediaPort";


    /**
     * The name of the XML element
     */

    private static final String  STOP_MEDIA_PORT= "stopMediaPort";



    /**
     * The name of the XML element
     */

    private static final String  DISABLE_LOCAL_SPEED_DIAL= "disableLocalSpeedDialConfig";


    /**
     * The name of the XML element
     */

    private static final String  EXTERNAL_NUMBER_MASK= "externalNumberMask";





    /**
     * Defines the structure of this XML element.
     */
    protected final BaseItem[] getXmlNodeMap() {
        // Combines the parent's items with this document's. For each nested section the static
        // field is checked, filled from classForName only on the first call, and reused
        // afterwards. In the scalar entries the last argument matches the fallback of the
        // corresponding getter, so the two should be edited together.
        return BaseItem.concat(
            super.getXmlNodeMap(),
            new BaseItem[] {

                new ReflectiveElementFactory( SIP_PROXIES,
                 ( proxiesObjectClass == null
                     ?(proxiesObjectClass = classForName("cip.cfg.XmlSipProxiesObject" ))
                     : proxiesObjectClass ), 0, 1 ),

                new ReflectiveElementFactory( SIP_CALL_FEATURES,
                 ( callFeaturesObjectClass == null
                     ?(callFeaturesObjectClass= classForName("cip.cfg.XmlSipCallFeaturesObject" ))
                     : callFeaturesObjectClass), 0, 1 ),

                new ReflectiveElementFactory( SIP_STACK,
                 ( stackObjectClass == null
                     ? ( stackObjectClass = classForName( "cip.cfg.XmlSipStackObject" ))
                     : stackObjectClass ), 0, 1 ),

                new ReflectiveElementFactory( SIP_LINES,
                 ( lineObjectClass == null
                     ? (lineObjectClass = classForName ("cip.cfg.XmlSipLineObject" ))
                     : lineObjectClass ), 0, 1 ),

                new XmlIntegerElement( AUTO_ANS_TIME, false, 0, 0xFFFF, 1 ),

                new XmlBooleanNode( AUTO_ANS_ALT_BEHAVIOR, false, false ),

                new XmlBooleanNode( AUTO_ANS_OVERRIDE, false, true ),

                new XmlBooleanNode( XFER_ONHOOK_ENABLED, false, false ),

                new XmlIntegerElement( DSCP_FOR_AUDIO, false, 0, 0xFF, 0xB8 ),


                new XmlBooleanNode( ENABLE_VAD, false, false ),

                new XmlBoundedNode( PREFERRED_CODEC, false, 0, 10, "g711ulaw" ),

                new XmlIntegerElement( VOIP_CONTROL_PORT, false, 0, 0x7FFFFFFF, 5060 ),

                new XmlBooleanNode( NAT_ENABLED, false, false ),

                new XmlBoundedNode( NAT_ADDRESS, false, 0, 48 ),

                new XmlBooleanNode( NAT_RECVD_PROCESSING, false, false ),

                new XmlBoundedNode( SOFTKEY_FILE, false, 0, 64, "" ),

                new XmlIntegerElement( DTMF_AVT_PAY_LOAD, false, 0, 0xFF, 101 ),

                new XmlIntegerElement( DTMF_DB_LEVEL, false, 0, 0xFF, 3 ),

                new XmlBoundedNode( DTMF_OUT_OF_BAND, false, 0, 11, "avt" ),

                new XmlBoundedNode( DYN_DNS_ADDR1, false, 0, 48, "" ),

                new XmlBoundedNode( DYN_DNS_ADDR2, false, 0, 48, "" ),

                new XmlBoundedNode( DYN_TFTP_ADDR, false, 0, 48, "" ),

                new XmlBooleanNode( ALWAYS_USE_PRIMELINE, false, false ),

                new XmlBooleanNode( ALWAYS_USE_PRIMELINE_VM, false, false ),

                new XmlIntegerElement( RING_SET_BUSY_ST_POLICY, false, 0, 0xFF,0 ),

                new XmlBoundedNode( DIAL_TEMPLATE, false, 0, 64, ""),

                new XmlIntegerElement( KPML, false, 0, 0xFF, 3 ),

                new XmlBoundedNode( PHONELABEL, false, 0, 12, ""),

                new XmlIntegerElement( STUTTER_MSG_WAITING, false, 0, 0xFF, 0 ),

                new XmlBooleanNode( CALL_STATS, false, false ),

                new XmlIntegerElement( OFFHOOK_TO_FIRST_DIGIT_TIMER, false, 0, 0x7FFFFFFF, 15000 ),

                new XmlIntegerElement( TONE_ON_HOLD_TIMER, false, 0, 0x7FFFFFFF, 10),

                new XmlIntegerElement( SILENT_PERIOD, false, 0, 0xFF, 10),

                new XmlIntegerElement( START_MEDIA_PORT, false, 0, 0x7FFFFFFF, 16384 ),

                new XmlIntegerElement( STOP_MEDIA_PORT, false, 0, 0x7FFFFFFF, 0x7FFE ),

                new XmlBooleanNode( DISABLE_LOCAL_SPEED_DIAL, false, false ),

                new XmlBoundedNode( EXTERNAL_NUMBER_MASK, false, 0, 50, ""),

            }
            );

    }


    /**
     * The cast relies on the factory registered under sipProxies creating XmlSipProxiesObject
     * instances. If the class named in getXmlNodeMap changes, this cast must change with it or it
     * throws ClassCastException.
     */
    public final XmlSipProxiesObject getSipProxy()
    {
       return (XmlSipProxiesObject) getElement(SIP_PROXIES);
    }

    /**
     * Cast tied to the sipCallFeatures factory, which resolves cip.cfg.XmlSipCallFeaturesObject.
     */
    public final XmlSipCallFeaturesObject getSipCallFeature()
    {
       return (XmlSipCallFeaturesObject) getElement(SIP_CALL_FEATURES);
    }

    public final XmlSipStackObject getSipStack()
    {
       return (XmlSipStackObject) getElement(SIP_STACK);
    }

    /**
     * sipLines maps to XmlSipLineObject, which in turn holds the individual line elements; the
     * result is a container, not a single line.
     */
    public final XmlSipLineObject getSipLines()
    {
       return (XmlSipLineObject) getElement(SIP_LINES);
    }

    /**
     * Falls back to 1, the value the autoAnswerTimer entry passes last. That entry passes 0xFFFF
     * (65535) where most integer entries here pass 0xFF or 0x7FFFFFFF.
     */
    public final int getAutoAnsTime(){
       try {
            return getIntegerElement( AUTO_ANS_TIME);
        } catch (IllegalArgumentException _e) {
            return 1;
       }
    }

    public final boolean getAutoAnsAltBehavior(){
       try {
            return getBooleanElement( AUTO_ANS_ALT_BEHAVIOR);
        } catch (IllegalArgumentException _e) {
            return false;
       }
    }

    /**
     * One of the few booleans here that falls back to true, matching its autoAnswerOverride entry.
     */
    public final boolean getAutoAnsOverride(){
       try {
            return getBooleanElement( AUTO_ANS_OVERRIDE);
        } catch (IllegalArgumentException _e) {
            return true;
       }
    }

    public final boolean getXferOnhookEnabled(){
       try {
            return getBooleanElement( XFER_ONHOOK_ENABLED);
        } catch (IllegalArgumentException _e) {
            return false;
       }
    }

    /**
     * 0xb8 is 184 in decimal, the same value written 0xB8 in the node map; the case of hex digits
     * makes no difference in Java.
     */
    public final int getDscpForAudio(){
       try {
            return getIntegerElement( DSCP_FOR_AUDIO);
        } catch (IllegalArgumentException _e) {
            return 0xb8;
       }
    }

    public final boolean getEnableVad(){
       try {
            return getBooleanElement( ENABLE_VAD);
        } catch (IllegalArgumentException _e) {
            return false;
       }
    }

    /**
     * Falls back to g711ulaw, the same string the preferredCodec entry passes last, so both must
     * change together.
     */
    public final String getPreferredCodec(){
       try {
            return getStringElement( PREFERRED_CODEC);
        } catch (IllegalArgumentException _e) {
            return "g711ulaw";
       }
    }

    /**
     * Falls back to 5060, matching the voipControlPort entry. The same number is the sipPort
     * fallback in XmlPortsObject, but the two are read from different elements and nothing here
     * links them.
     */
    public final int getVoIPControlPort(){
       try {
            return getIntegerElement( VOIP_CONTROL_PORT);
        } catch (IllegalArgumentException _e) {
            return 5060;
       }
    }

    public final boolean getNatEnabled(){
       try {
            return getBooleanElement( NAT_ENABLED);
        } catch (IllegalArgumentException _e) {
            return false;
       }
    }

    /**
     * The natAddress entry is the only bounded node in this map built without a last string
     * argument, yet this getter still returns an empty string when the lookup throws
     * IllegalArgumentException.
     */
    public final String getNatAddress(){
       try {
            return getStringElement( NAT_ADDRESS);
        } catch (IllegalArgumentException _e) {
            return "";
       }
    }

    public final boolean getNatRecvdProcessing(){
       try {
            return getBooleanElement( NAT_RECVD_PROCESSING);
        } catch (IllegalArgumentException _e) {
            return false;
       }
    }

    /**
     * Falls back to an empty string, matching the softKeyFile entry.
     */
    public final String getSoftkeyFile(){
       try {
            return getStringElement(SOFTKEY_FILE);
        } catch (IllegalArgumentException _e) {
            return "";
       }
    }

    /**
     * Falls back to 101, the value the dtmfAvtPayload entry passes last.
     */
    public final int getDtmfAvtPayLoad(){
       try {
            return getIntegerElement(DTMF_AVT_PAY_LOAD);
        } catch (IllegalArgumentException _e) {
            return 101;
       }
    }

    /**
     * 0x03 is simply 3, the value given for dtmfDbLevel in the node map.
     */
    public final int getDtmfDbLevel(){
       try {
            return getIntegerElement(DTMF_DB_LEVEL);
        } catch (IllegalArgumentException _e) {
            return 0x03;
       }
    }

    /**
     * Falls back to avt, the string the dtmfOutofBand entry passes last.
     */
    public final String getDtmfOutOfBand(){
       try {
            return getStringElement(DTMF_OUT_OF_BAND);
        } catch (IllegalArgumentException _e) {
            return "avt";
       }
    }


    /**
     * The two DNS getters and the TFTP getter below all return an empty string on
     * IllegalArgumentException, matching their node-map entries.
     */
    public final String getDynDnsAddr1(){
       try {
            return getStringElement(DYN_DNS_ADDR1);
        } catch (IllegalArgumentException _e) {
            return "";
       }
    }

    public final String getDynDnsAddr2(){
       try {
            return getStringElement(DYN_DNS_ADDR2);
        } catch (IllegalArgumentException _e) {
            return "";
       }
    }

    public final String getDynTftpAddr(){
       try {
            return getStringElement(DYN_TFTP_ADDR);
        } catch (IllegalArgumentException _e) {
            return "";
       }
    }


    /**
     * Both prime-line getters fall back to false, like their entries.
     */
    public final boolean getAlwaysUsePrimeline(){
       try {
            return getBooleanElement(ALWAYS_USE_PRIMELINE);
        } catch (IllegalArgumentException _e) {
            return false;
       }
    }


    public final boolean getAlwaysUsePrimelineVm(){
       try {
            return getBooleanElement(ALWAYS_USE_PRIMELINE_VM);
        } catch (IllegalArgumentException _e) {
            return false;
       }
    }


    /**
     * Falls back to 0, the value ringSettingBusyStationPolicy passes last.
     */
    public final int getRingSetBusyStPolicy(){
       try {
            return getIntegerElement(RING_SET_BUSY_ST_POLICY);
        } catch (IllegalArgumentException _e) {
            return 0;
       }
    }

    public final String getDialTemplate(){
       try {
            return getStringElement(DIAL_TEMPLATE);
        } catch (IllegalArgumentException _e) {
            return "";
       }
    }

    /**
     * Falls back to 3, matching the kpml entry.
     */
    public final int getKpml(){
       try {
            return getIntegerElement(KPML);
        } catch (IllegalArgumentException _e) {
            return 3;
       }
    }

    /**
     * Falls back to an empty string, as the phoneLabel entry does.
     */
    public final String getPhonelabel(){
       try {
            return getStringElement(PHONELABEL);
        } catch (IllegalArgumentException _e) {
            return "";
       }
    }

    public final int getStutterMsgWaiting(){
       try {
            return getIntegerElement(STUTTER_MSG_WAITING);
        } catch (IllegalArgumentException _e) {
            return 0;
       }
    }


    public final boolean getCallStats(){
       try {
            return getBooleanElement(CALL_STATS);
        } catch (IllegalArgumentException _e) {
            return false;
       }
    }

    /**
     * Falls back to 15000, the value the offhookToFirstDigitTimer entry passes last.
     */
    public final int getOffhookToFirstDigitTimer(){
       try {
            return getIntegerElement(OFFHOOK_TO_FIRST_DIGIT_TIMER);
        } catch (IllegalArgumentException _e) {
            return 15000;
       }
    }

    public final int getToneOnHoldTimer(){
       try {
            return getIntegerElement(TONE_ON_HOLD_TIMER);
        } catch (IllegalArgumentException _e) {
            return 10;
       }
    }


    /**
     * Falls back to 10, like toneOnHoldTimer. Its entry passes 0xFF (255), whereas toneOnHoldTimer
     * passes 0x7FFFFFFF.
     */
    public final int getSilentPeriod(){
       try {
            return getIntegerElement(SILENT_PERIOD);
        } catch (IllegalArgumentException _e) {
            return 10;
       }
    }


    /**
     * 0x4000 is 16384, the decimal value given for startMediaPort in the node map, so both
     * spellings name the same fallback.
     */
    public final int getStartMediaPort(){
       try {
            return getIntegerElement(START_MEDIA_PORT);
        } catch (IllegalArgumentException _e) {
            return 0x4000;
       }
    }


    /**
     * 0x7FFE is 32766, matching the stopMediaPort entry. With the start fallback, the two defaults
     * are 16384 and 32766.
     */
    public final int getStopMediaPort(){
       try {
            return getIntegerElement(STOP_MEDIA_PORT);
        } catch (IllegalArgumentException _e) {
            return 0x7FFE;
       }
    }

    /**
     * Falls back to false, matching disableLocalSpeedDialConfig.
     */
    public final boolean getDisableLocalSpeedDial(){
       try {
            return getBooleanElement(DISABLE_LOCAL_SPEED_DIAL);
        } catch (IllegalArgumentException _e) {
            return false;
       }
    }

    /**
     * Falls back to an empty string, as do the other string settings in this class.
     */
    public final String getExternalNumberMask(){
       try {
            return getStringElement(EXTERNAL_NUMBER_MASK);
        } catch (IllegalArgumentException _e) {
            return "";
       }
    }


    // ///////////////////////////////////////////////////////////
    //
    //  Object
    //

    public XmlSipProfileObject( PathKey pathKey ) {

        // Only forwards the path key. Nested sections and settings are not read here but through
        // the getters.
        super( pathKey );

    }  // XmlSipProfileObject()

  /**
   * Cached Class objects for the nested sections, filled on first use inside getXmlNodeMap. This
   * lineObjectClass holds XmlSipLineObject and is separate from the field of the same name in
   * XmlSipLineObject, which holds XmlLineObject.
   */
  static Class   proxiesObjectClass;
  static Class   stackObjectClass;
  static Class   lineObjectClass;
  static Class   callFeaturesObjectClass;


    /**
     * Same lookup as in XmlSipLineObject: ClassNotFoundException becomes NoClassDefFoundError. A
     * wrong class name in getXmlNodeMap therefore surfaces as an Error at runtime rather than at
     * compile time.
     */
    static Class classForName( final String fullName ) {

        try {

            return Class.forName( fullName );

        } catch (ClassNotFoundException _ce) {

            throw new NoClassDefFoundError( _ce.getMessage() );
        }

    }   // classForName( String )

}
