/*
 * Describes the root device configuration document as one node map extending XmlDocument's. The
 * map holds three attribute-style labeled items, many bounded string nodes, integer settings, and
 * reflective factories for nested child objects such as device pool, SIP profile, locales, CAPF
 * list and common profile. Scalar getters read by a private key constant and return a literal when
 * IllegalArgumentException is thrown. Child-object getters simply cast what getElement returns.
 * The map and the getters share the key constants, so a key name is spelled in one place only.
 */
package cip.cfg;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlIntegerElement;

public final class XmlConfigParmObject extends XmlDocument {

    /**
     * The colon-qualified name is used verbatim as the key; like ctiid and uuid, it is declared as
     * a LabeledItem and read back as an attribute.
     */
    private static final String XSI_TYPE = "xsi:type";
    private static final String CTIID = "ctiid";
    private static final String UUID = "uuid";
    private static final String DEVICE_PROT = "deviceProtocol";
    private static final String DEVICE_POOL = "devicePool";
    private static final String SIP_PROFILE = "sipProfile";
    private static final String VENDOR_CONFIG = "vendorConfig";
    private static final String ADDON_MOD = "addOnModules";
    private static final String DIR_URL = "directoryURL";
    private static final String MSG_URL = "messagesURL";
    private static final String SVC_URL = "servicesURL";
    private static final String INFO_URL = "informationURL";
    private static final String IDLE_URL = "idleURL";
    private static final String AUTH_URL = "authenticationURL";
    private static final String PROXY_URL = "proxyServerURL";
    private static final String IDLE_TIMEOUT = "idleTimeout";
    private static final String LOAD_INFO = "loadInformation";
    private static final String USER_LOCALE = "userLocale";
    private static final String NETWORK_LOCALE = "networkLocale";
    private static final String NETWORK_LOCALE_INFO = "networkLocaleInfo";
    private static final String VER_STAMP = "versionStamp";
    private static final String DEV_SECURITY_MODE = "deviceSecurityMode";
    private static final String DSCP_FOR_CM2DVCE = "dscpForCm2Dvce";
    /**
     * The constant is split across two lines only for width; its value is the single string
     * dscpForSCCPPhoneConfig.
     */
    private static final String DSCP_FOR_SCCP_PH_CONFIG = 
                            "dscpForSCCPPhoneConfig";
    private static final String DSCP_FOR_SCCP_PH_SVC = "dscpForSCCPPhoneServices";
    private static final String CAPF_AUTHMODE = "capfAuthMode";
    private static final String TRANSPORT_LAY_PROT = "transportLayerProtocol";
    private static final String CAPF_LIST = "capfList";
    private static final String COMMON_PROF = "commonProfile";
    private static final String FULL_CONFIG = "fullConfig";
    private static final String SSH_USERID = "sshUserId";
    private static final String SSH_PASSWORD = "sshPassword";
    private static final String CERT_HASH = "certHash";
    private static final String ENCR_CONFIG = "encrConfig";
    private static final String ADVTS_G722_CODEC = "advertiseG722Codec";
    private static final String DND_CALL_ALERT = "dndCallAlert";
    private static final String DND_REMINDER_TIMER = "dndReminderTimer";
    private static final String SINGLE_BUTTON_BARGE = "singleButtonBarge";
    private static final String PERSONALIZATION = "phonePersonalization";


    /**
     * Each entry pairs with a getter below through its key constant. Adding a setting needs both
     * an entry here and a getter, and the getter's fallback should repeat the entry's last
     * argument. For example, each of the three DSCP integers is declared with 256 and its getter
     * also returns 256. Inherited entries from XmlDocument come first in the concatenated array.
     */
    protected final BaseItem[] getXmlNodeMap() {
        return BaseItem.concat(
                super.getXmlNodeMap(),
                new BaseItem[] {
                        new LabeledItem(
                                XSI_TYPE, false, 0, Integer.MAX_VALUE, ""),
                        new LabeledItem(CTIID, false, 0, 16, ""),
                        new LabeledItem(UUID, false, 0, 64, ""),
                        new XmlBoundedNode(
                                DEVICE_PROT, false, 0, 6, "SCCP"),
                        new ReflectiveElementFactory(
                            DEVICE_POOL,
                            XmlDevicePoolObject.class,
                      0, 1),
                        new ReflectiveElementFactory(
                            SIP_PROFILE,
                            XmlSipProfileObject.class,
                            0, 1),
                        new ReflectiveElementFactory(
                            VENDOR_CONFIG,
                            XmlVendorConfigObject.class,
                            0, 1),
                        new ReflectiveElementFactory(
                            ADDON_MOD,
                            XmlAddOnModulesObject.class,
                            0, 1),
                        new XmlBoundedNode(
                                DIR_URL, false, 0, 256, ""),
                        new XmlBoundedNode(
                                MSG_URL, false, 0, 256, ""),
                        new XmlBoundedNode(
                                SVC_URL, false, 0, 256, ""),
                        new XmlBoundedNode(
                                INFO_URL, false, 0, 256, ""), 
                        new XmlBoundedNode(
                                IDLE_URL, false, 0, 256, ""),
                        new XmlBoundedNode(
                                AUTH_URL, false, 0, 256, ""),
                        new XmlBoundedNode(     
                                PROXY_URL, false, 0, 256, ""), 
                        new XmlIntegerElement(
                                IDLE_TIMEOUT, false, 0, Integer.MAX_VALUE, 0),
                        new XmlBoundedNode(
                                LOAD_INFO, false, 0, 65, ""),
                        new ReflectiveElementFactory(
                                USER_LOCALE,
                                XmlUserLocaleObject.class,
                                0, 1),
                       new XmlBoundedNode(
                                NETWORK_LOCALE, false, 0, 50, ""),
                       new ReflectiveElementFactory(
                                NETWORK_LOCALE_INFO,
                                XmlNetworkLocaleObject.class,
                                0, 1),
                        new XmlBoundedNode(
                                VER_STAMP, false, 0, 65, ""),
                        new XmlIntegerElement(
                                DEV_SECURITY_MODE, false, 
                                0, Integer.MAX_VALUE, 0),
                        new XmlIntegerElement(
                                DSCP_FOR_CM2DVCE, false, 
                                0, Integer.MAX_VALUE, 256),
                        new XmlIntegerElement(
                                DSCP_FOR_SCCP_PH_CONFIG, false, 
                                0, Integer.MAX_VALUE, 256),
                        new XmlIntegerElement(
                                DSCP_FOR_SCCP_PH_SVC, false, 
                                0, Integer.MAX_VALUE, 256),
                        new XmlIntegerElement(
                                CAPF_AUTHMODE, false, 
                                0, Integer.MAX_VALUE, 0),
                        new XmlIntegerElement(
                                TRANSPORT_LAY_PROT, false, 0, 255, 0),
                        new ReflectiveElementFactory(
                                CAPF_LIST,
                                XmlCapfListObject.class,
                                0, 1),
                        new ReflectiveElementFactory(
                                COMMON_PROF,
                                XmlCommonProfileObject.class,
                                0, 10),                        
                        new XmlBoundedNode(
                                FULL_CONFIG, false, 0, 6, "true"),
                        new XmlBoundedNode(
                                SSH_USERID, false, 0, 50, ""),
                        new XmlBoundedNode(
                                SSH_PASSWORD, false, 0, 50, ""),
                        new XmlBoundedNode(
                                CERT_HASH, false, 0, 33, ""),
                        new XmlBoundedNode(
                                ENCR_CONFIG, false, 0, 6, "false"),
                        new XmlIntegerElement(
                                ADVTS_G722_CODEC, false, 0, 255, 1),
                        new XmlIntegerElement(
                                DND_CALL_ALERT, false, 0, 255, 1),
                        new XmlIntegerElement(
                                DND_REMINDER_TIMER, false, 
                                0, Integer.MAX_VALUE, 0),
                        new XmlIntegerElement(
                                PERSONALIZATION, false, 
                                0, Integer.MAX_VALUE, 0),
                        new XmlIntegerElement(
                                SINGLE_BUTTON_BARGE, false, 0, 255, 0)});
    }

    /**
     * The three labeled keys are read with getStringAttribute rather than getStringElement,
     * matching how they are declared in the map. Each falls back to the empty string.
     */
    public final String getXsiType() {
        try { return getStringAttribute(XSI_TYPE); }
        catch (IllegalArgumentException e) { return ""; }
    }
    public final String getCtiid() {
        try { return getStringAttribute(CTIID); }
        catch (IllegalArgumentException e) { return ""; }
    }
    public final String getUuid() {
        try { return getStringAttribute(UUID); }
        catch (IllegalArgumentException e) { return ""; }
    }
    /**
     * The fallback "SCCP" is the same default given to the deviceProtocol node, so an unreadable
     * value and the declared default agree.
     */
    public final String getDeviceProt() {
        try { return getStringElement(DEVICE_PROT); }
        catch (IllegalArgumentException e) { return "SCCP"; }
    }

    /**
     * Child-object getters catch nothing. The result of getElement is cast straight to the class
     * registered for the same key, so changing the factory class for a key requires changing the
     * cast here too.
     */
    public final XmlDevicePoolObject getDevicePool() 
    { 
        return (XmlDevicePoolObject) getElement(DEVICE_POOL); 
    }
    public final XmlSipProfileObject getSipProfile() 
    { 
        return (XmlSipProfileObject) getElement(SIP_PROFILE); 
    }

    public final XmlVendorConfigObject getVendorConfig() 
    { 
       return (XmlVendorConfigObject) getElement(VENDOR_CONFIG); 
    }

    public final XmlAddOnModulesObject getAddOnMod() 
    { 
       return (XmlAddOnModulesObject) getElement(ADDON_MOD); 
    }

    /**
     * This and the following URL getters all return the empty string on failure, the same default
     * each URL node is declared with.
     */
    public final String getDirectoryUrl() {
        try { return getStringElement(DIR_URL); }
        catch (IllegalArgumentException e) { return ""; }
    }

    public final String getMessagesUrl() {
        try { return getStringElement(MSG_URL); }
        catch (IllegalArgumentException e) { return ""; }
    }

    public final String getServicesUrl() {
        try { return getStringElement(SVC_URL); }
        catch (IllegalArgumentException e) { return ""; }
    }

    public final String getInformationUrl() {
        try { return getStringElement(INFO_URL); }
        catch (IllegalArgumentException e) { return ""; }
    }

    public final String getIdleUrl() {
        try { return getStringElement(IDLE_URL); }
        catch (IllegalArgumentException e) { return ""; }
    }

    public final String getAuthenticationUrl() {
        try { return getStringElement(AUTH_URL); }
        catch (IllegalArgumentException e) { return ""; }
    }

    public final String getProxyServerUrl() {
        try { return getStringElement(PROXY_URL); }
        catch (IllegalArgumentException e) { return ""; }
    }

    /**
     * The fallback 0 equals the declared default for idleTimeout.
     */
    public final int getIdleTimeout() {
        try { return getIntegerElement(IDLE_TIMEOUT); }
        catch (IllegalArgumentException e) { return 0; }
    }

    /**
     * loadInformation and versionStamp both fall back to the empty string, matching their
     * declarations.
     */
    public final String getLoadInformation() {
        try { return getStringElement(LOAD_INFO); }
        catch (IllegalArgumentException e) { return ""; }
    }

    /**
     * The user locale is a nested object, while the network locale exists twice: as a plain string
     * under networkLocale and as a nested object under networkLocaleInfo. Each is read through its
     * own getter.
     */
    public final XmlUserLocaleObject getUserLocaleObject() 
    {
        return(XmlUserLocaleObject) getElement(USER_LOCALE);
    }

    /**
     * This reads only the plain networkLocale string; the structured form under networkLocaleInfo
     * is returned by getNetworkLocaleObject.
     */
    public final String getNetworkLocale() {
        try { return getStringElement(NETWORK_LOCALE); }
        catch (IllegalArgumentException e) { return ""; }
    }

    public final XmlNetworkLocaleObject getNetworkLocaleObject() 
    {
        return(XmlNetworkLocaleObject) getElement(NETWORK_LOCALE_INFO);
    }

    public final String getVersionStamp() {
        try { return getStringElement(VER_STAMP); }
        catch (IllegalArgumentException e) { return ""; }
    }

    /**
     * deviceSecurityMode and capfAuthMode both fall back to 0, the default each is declared with.
     */
    public final int getDeviceSecurityMode() {
        try { return getIntegerElement(DEV_SECURITY_MODE); }
        catch (IllegalArgumentException e) { return 0; }
    }

    /**
     * The three DSCP getters share the fallback 256, matching their declarations. A caller
     * therefore sees 256 both when the value is absent and when reading fails.
     */
    public final int getDscpForCm2Dvce() {
        try { return getIntegerElement(DSCP_FOR_CM2DVCE); }
        catch (IllegalArgumentException e) { return 256; }
    }

    public final int getDscpForSccpPhoneConfig() {
        try { return getIntegerElement(DSCP_FOR_SCCP_PH_CONFIG); }
        catch (IllegalArgumentException e) { return 256; }
    }

    public final int getDscpForSccpPhoneSvc() {
        try { return getIntegerElement(DSCP_FOR_SCCP_PH_SVC); }
        catch (IllegalArgumentException e) { return 256; }
    }

    public final int getCapfAuthmode() {
        try { return getIntegerElement(CAPF_AUTHMODE); }
        catch (IllegalArgumentException e) { return 0; }
    }

    /**
     * The fallback 0 matches the transportLayerProtocol declaration.
     */
    public final int getTransportLayerProtocol() {
        try { return getIntegerElement(TRANSPORT_LAY_PROT); }
        catch (IllegalArgumentException e) { return 0; }
    }

    /**
     * Returns the nested capf list document, whose own getCapf exposes the single capf child
     * beneath it.
     */
    public final XmlCapfListObject getCapfListObject() 
    {
        return(XmlCapfListObject) getElement(CAPF_LIST);
    }

    /**
     * Cast to XmlCommonProfileObject, the class registered for commonProfile in the map. Its
     * scalar settings then come from that object's own getters.
     */
    public final XmlCommonProfileObject getCommonProfileObject() 
    {
        return(XmlCommonProfileObject) getElement(COMMON_PROF);
    }

    /**
     * fullConfig is kept as text, not a boolean, so callers compare strings. The fallback is the
     * string "true", matching the declared default.
     */
    public final String getFullConfig() {
        try { return getStringElement(FULL_CONFIG); }
        catch (IllegalArgumentException e) { return "true"; }
    }
    public final String getSshUserid() {
        try { return getStringElement(SSH_USERID); }
        catch (IllegalArgumentException e) { return ""; }
    }

    public final String getSshPassword() {
        try { return getStringElement(SSH_PASSWORD); }
        catch (IllegalArgumentException e) { return ""; }
    }

    /**
     * certHash falls back to the empty string, the same as its declared default.
     */
    public final String getCertHash() {
        try { return getStringElement(CERT_HASH); }
        catch (IllegalArgumentException e) { return ""; }
    }

    /**
     * encrConfig is likewise text, with "false" as both the declared default and the fallback.
     */
    public final String getEncrConfig() 
    {
        try { return getStringElement(ENCR_CONFIG); }
        catch (IllegalArgumentException e) { return "false"; }
    }

    /**
     * advertiseG722Codec and dndCallAlert fall back to 1, unlike most other integer settings here,
     * which fall back to 0. Each fallback matches its own declaration.
     */
    public final int getAdvtsG722Codec() 
    {
        try { return getIntegerElement(ADVTS_G722_CODEC); }
        catch (IllegalArgumentException e) { return 1; }
    }
    public final int getDndCallAlert() 
    {
        try { return getIntegerElement(DND_CALL_ALERT); }
        catch (IllegalArgumentException e) { return 1; }
    }
    public final int getDndReminderTimer() 
    {
        try { return getIntegerElement(DND_REMINDER_TIMER); }
        catch (IllegalArgumentException e) { return 0; }
    }
    public final int getSingleButtonBarge() 
    {
        try { return getIntegerElement(SINGLE_BUTTON_BARGE); }
        catch (IllegalArgumentException e) { return 0; }
    }
 
    /**
     * phonePersonalization is declared before singleButtonBarge in the map, but its getter comes
     * last. The order of getter methods has no effect on the node map.
     */
    public final int getPersonalizationValue() {
        try { return getIntegerElement(PERSONALIZATION); }
        catch (IllegalArgumentException e) { return 0; }
    }

    /**
     * Passes the parent PathKey to XmlDocument unchanged; this class adds no state of its own
     * beyond the node map.
     */
    public XmlConfigParmObject(PathKey parent) {
        super(parent);
    }


    }
