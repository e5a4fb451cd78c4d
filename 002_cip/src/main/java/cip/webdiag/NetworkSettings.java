/*
 * Gathers the phone's network and configuration property values into one table and writes them as
 * an XML document. When the class loads, it builds three parallel static tables: property names,
 * XML tags and localized labels. Each table adds or drops the same optional entries according to
 * the network-configuration feature flag and group listen support. Each constructor call runs
 * loadValues, which reads every property through the system property services and stores one
 * display string per index in a static array that all instances share. toXml then writes the XML
 * header followed by a NetworkConfigurationElement, which pairs each XML tag with the value at the
 * same index.
 */
package cip.webdiag;

import cip.callagent.CallAgentListProperty;
import cip.callagent.ServerEntry;
import cip.cfg.ConfigReader;
import cip.cfg.FeatureFlags;
import app.io.SafeFileWriter;
import cip.l10n.MessageCatalog;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.system.SystemManager;
import ipphone.xml.TaggedXmlWriter;
import ipphone.xml.XmlVersionString;
import ipphone.xml.XmlWritable;

/**
 * Network settings as encoded in the XML view.
 */
class NetworkSettings implements XmlWritable {

    // Parallel tables: property name, XML tag and label per entry.
    // Entries that depend on the feature flag or on group listen
    // support are left out when those are not available.
    private static final String[] PROPERTY_NAMES =
        buildPropertyNames();

    /**
     * Must hold exactly the same entries, in the same order, as PROPERTY_NAMES, because the tag at
     * index i is written with the value loaded for property i.
     */
    private static final String[] XML_NAMES =
        buildXmlNames();

    /**
     * Built once during class initialization, so these are the strings the message catalog
     * returned at that moment; they are not fetched again later.
     */
    private static final String[] LABELS = buildLabels();

    /**
     * Static and not final, so all instances share it and each new NetworkSettings overwrites the
     * values seen through earlier ones. It is sized from PROPERTY_NAMES, which is why it has to be
     * declared after that field.
     */
    private static String[] VALUES =
        new String[PROPERTY_NAMES.length];

    // number of entries with every optional entry present
    private static final int TOTAL_COUNT = 65;

    // number of entries that depend on the feature flag
    private static final int CFG_OPTIONAL_COUNT = 9;

    // number of entries that depend on group listen support
    private static final int GROUP_LISTEN_COUNT = 1;


    /**
     * Sizes the array by subtracting the optional counts from TOTAL_COUNT, then fills it in a
     * fixed order, adding each optional name only under the matching check. With both features
     * present it holds 65 names, and with neither it holds 65 - 9 - 1 = 55. The three counts are
     * compile-time constants, so they already hold their values here even though they are declared
     * below the fields that call this method.
     */
    static final String [] buildPropertyNames() {

       int count = TOTAL_COUNT;
       // The array is sized exactly, so these checks must give the same answers as the ones used
       // during filling. Adding an entry without raising TOTAL_COUNT or the matching optional
       // count makes the last writes run past the end.
       if (!FeatureFlags.isNetworkConfigSupported()) {count -= CFG_OPTIONAL_COUNT; }
       if (!ConfigReader.isGroupListenSupported()) {count -= GROUP_LISTEN_COUNT; }

	   String[] s = new String[count];

        int index = 0;
		s[ index++ ] = "device.settings.network.dhcpserver";
        s[ index++ ] = "device.settings.network.bootp";
        s[ index++ ] = "device.settings.network.macaddress";
        s[ index++ ] = "device.settings.network.hostname";
        s[ index++ ] = "device.settings.network.domainname";
        s[ index++ ] = "device.settings.network.hostipaddress";
        s[ index++ ] = "device.settings.network.subnetmask";
        s[ index++ ] = "device.settings.network.tftpaddress1";
        s[ index++ ] = "device.settings.network.defaultgateway1";
        s[ index++ ] = "device.settings.network.defaultgateway2";
        s[ index++ ] = "device.settings.network.defaultgateway3";
        s[ index++ ] = "device.settings.network.defaultgateway4";
        s[ index++ ] = "device.settings.network.defaultgateway5";
        s[ index++ ] = "device.settings.network.dnsserver1";
        s[ index++ ] = "device.settings.network.dnsserver2";
        s[ index++ ] = "device.settings.network.dnsserver3";
        s[ index++ ] = "device.settings.network.dnsserver4";
        s[ index++ ] = "device.settings.network.dnsserver5";
        s[ index++ ] = "device.settings.network.opvlan";
        s[ index++ ] = "device.settings.network.adminvlan";
        s[ index++ ] = "device.settings.config.callmanager.callmanager1.address";
        s[ index++ ] = "device.settings.config.callmanager.callmanager2.address";
        s[ index++ ] = "device.settings.config.callmanager.callmanager3.address";
        s[ index++ ] = "device.settings.config.callmanager.callmanager4.address";
        s[ index++ ] = "device.settings.config.callmanager.callmanager5.address";
        s[ index++ ] = "device.settings.config.informationurl";
        s[ index++ ] = "device.settings.config.directoriesurl";
        s[ index++ ] = "device.settings.config.messagesurl";
        s[ index++ ] = "device.settings.config.servicesurl";
        s[ index++ ] = "device.settings.network.dhcpenabled";
        s[ index++ ] = "device.settings.network.dhcpaddressreleased";
        s[ index++ ] = "device.settings.network.alternatetftp";
        // Optional entries sit at fixed positions between the mandatory ones. The same conditions
        // appear at the same positions in buildXmlNames and buildLabels, so moving or adding one
        // means doing the same in all three builders.
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = "device.settings.config.forwardingdelay";
        }
        s[ index++ ] = "device.settings.config.idleurl";
        s[ index++ ] = "device.settings.config.idletimer";
        s[ index++ ] = "device.settings.config.proxyserverurl";
        s[ index++ ] = "device.settings.config.authenticationurl";
        s[ index++ ] = "device.settings.network.swportconfig";
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = "device.settings.network.pcportconfig";
        }
        s[ index++ ] = "device.settings.network.tftpaddress2";
        s[ index++ ] = "device.settings.config.localization.userlocale.name";
        s[ index++ ] = "device.settings.config.localization.networklocale.name";
        s[ index++ ] = "device.settings.config.vendorconfig.headsetenable";
        s[ index++ ] = "device.settings.config.localization.userlocale.version";
        s[ index++ ] = "device.settings.config.localization.networklocale.version";
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = "device.settings.config.pcportdisabled2";
        }
        s[ index++ ] = "device.settings.config.vendorconfig.speakerenable";
        // This entry depends on group listen support rather than on the feature flag, and it is
        // counted by GROUP_LISTEN_COUNT.
        if (ConfigReader.isGroupListenSupported() ) {
        s[ index++ ] = "device.settings.config.vendorconfig.enablegrouplisten";
        }
        s[ index++ ] = "device.settings.config.vendorconfig.garpenable2";
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = "device.settings.config.vendorconfig.videoenable";
        s[ index++ ] = "device.settings.config.vendorconfig.voicevlanaccess2";
        }
        s[ index++ ] = "device.settings.config.vendorconfig.autoselectline";

        s[ index++ ] = "device.config.io.dscp.connections";
        s[ index++ ] = "device.config.io.dscp.config";
        s[ index++ ] = "device.config.io.dscp.services";
        s[ index++ ] = "device.settings.security.securityMode2";
        s[ index++ ] = "device.settings.config.vendorconfig.webaccess";
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = "device.settings.config.vendorconfig.spantopcport";
        s[ index++ ] = "device.settings.network.pcvlan";
        s[ index++ ] = "device.settings.config.vendorconfig.cdpenabledpcport";
        }
        s[ index++ ] = "device.settings.config.vendorconfig.cdpenabledswport";

        s[ index++ ] = "device.settings.config.vendorconfig.lldpenabledswport";
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = "device.settings.config.vendorconfig.lldpenabledpcport";
        }
        s[ index++ ] = "device.settings.config.vendorconfig.powerpriority";
        s[ index++ ] = "device.setting.config.vendorconfig.assetid";


        // With the counts matching the entries written, index equals s.length here, leaving no
        // null slots.
        return s;
    }


    // XML element names, one per property
    static final String[] buildXmlNames() {

        // Uses the same sizing and order as buildPropertyNames, and entry i here is the tag for
        // property i there. For example, index 8 is DefaultRouter1, paired with defaultgateway1.
        int count = TOTAL_COUNT;
        if (!FeatureFlags.isNetworkConfigSupported()) {count -= CFG_OPTIONAL_COUNT; }
        if (!ConfigReader.isGroupListenSupported()) {count -= GROUP_LISTEN_COUNT; }

		String[] s = new String[count];

        int index = 0;
		s[ index++ ] = "DHCPServer";
        s[ index++ ] = "BOOTPServer";
        s[ index++ ] = "MACAddress";
        s[ index++ ] = "HostName";
        s[ index++ ] = "DomainName";
        s[ index++ ] = "IPAddress";
        s[ index++ ] = "SubNetMask";
        s[ index++ ] = "TFTPServer1";
        s[ index++ ] = "DefaultRouter1";
        s[ index++ ] = "DefaultRouter2";
        s[ index++ ] = "DefaultRouter3";
        s[ index++ ] = "DefaultRouter4";
        s[ index++ ] = "DefaultRouter5";
        s[ index++ ] = "DNSServer1";
        s[ index++ ] = "DNSServer2";
        s[ index++ ] = "DNSServer3";
        s[ index++ ] = "DNSServer4";
        s[ index++ ] = "DNSServer5";
        s[ index++ ] = "VLANId";
        s[ index++ ] = "AdminVLANId";
        s[ index++ ] = "CallManager1";
        s[ index++ ] = "CallManager2";
        s[ index++ ] = "CallManager3";
        s[ index++ ] = "CallManager4";
        s[ index++ ] = "CallManager5";
        s[ index++ ] = "InformationURL";
        s[ index++ ] = "DirectoriesURL";
        s[ index++ ] = "MessagesURL";
        s[ index++ ] = "ServicesURL";
        s[ index++ ] = "DHCPEnabled";
        s[ index++ ] = "DHCPAddressReleased";
        s[ index++ ] = "AltTFTP";
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = "ForwardingDelay";
        }
        s[ index++ ] = "IdleURL";
        s[ index++ ] = "IdleURLTime";
        s[ index++ ] = "ProxyServerURL";
        s[ index++ ] = "AuthenticationURL";
        s[ index++ ] = "SWPortCfg";
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = "PCPortCfg";
        }
        s[ index++ ] = "TFTPServer2";
        s[ index++ ] = "UserLocale";
        s[ index++ ] = "NetworkLocale";
        s[ index++ ] = "HeadsetEnable";
        s[ index++ ] = "UserLocaleVersion";
        s[ index++ ] = "NetworkLocaleVersion";
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = "PCPortDisable";
        }
        s[ index++ ] = "SpeakerEnable";
        if (ConfigReader.isGroupListenSupported() ) {
        s[ index++ ] = "EnableGroupListen";
        }
        s[ index++ ] = "GARP";
        // These two tags are gated together, matching the two flag-dependent property names at the
        // same position.
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = "VideoCapability";
	    s[ index++] = "VoiceVlanAccess";
        }
        s[ index++ ] = "AutoSelectLine";

        s[ index++ ] = "DscpForCallControl";
        s[ index++ ] = "DscpForConfiguration";
        s[ index++ ] = "DscpForServices";

        s[ index++ ] = "SecurityMode";
        s[ index++ ] = "WebAccess";
        // Three flag-dependent tags in a row, paired with spantopcport, pcvlan and
        // cdpenabledpcport in the property table.
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = "SpanPcPort";
        s[ index++ ] = "PCVlan";
        s[ index++ ] = "CDPPCPort";
        }
        s[ index++ ] = "CDPSWPort";
        s[ index++ ] = "LLDPSWPort";
        // Only this LLDP tag is optional; the switch-port one before it is always present, as in
        // the property table.
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = "LLDPPCPort";
        }
        s[ index++ ] = "lldpPowerPriority";
        s[ index++ ] = "lldpAssetId";



        return s;
    }

    // localized labels from the MessageCatalog, one per property
    static final String [] buildLabels() {
        // Uses the same sizing and order rule as the other two builders, with each label looked up
        // in MessageCatalog by number while the class initializes.
        int count = TOTAL_COUNT;
        if (!FeatureFlags.isNetworkConfigSupported()) {count -= CFG_OPTIONAL_COUNT; }
        if (!ConfigReader.isGroupListenSupported()) {count -= GROUP_LISTEN_COUNT; }
		String[] s = new String[count];

        int index = 0;
		s[ index++ ] = MessageCatalog.getMessage(603);	// dhcp
        s[ index++ ] = MessageCatalog.getMessage(604);	// dhcpbootp
        s[ index++ ] = MessageCatalog.getMessage(201);	// macadd
        s[ index++ ] = MessageCatalog.getMessage(202);	// hostna
        s[ index++ ] = MessageCatalog.getMessage(203);	// domain
        s[ index++ ] = MessageCatalog.getMessage(204);	// ip
        s[ index++ ] = MessageCatalog.getMessage(205);	// subnet
        s[ index++ ] = MessageCatalog.getMessage(206);	// tftp
        s[ index++ ] = MessageCatalog.getMessage(207);	// router1
        s[ index++ ] = MessageCatalog.getMessage(208);	// router2
        s[ index++ ] = MessageCatalog.getMessage(209);	// router3
        s[ index++ ] = MessageCatalog.getMessage(210);	// router4
        s[ index++ ] = MessageCatalog.getMessage(211);	// router5
        s[ index++ ] = MessageCatalog.getMessage(212);	// dns1
        s[ index++ ] = MessageCatalog.getMessage(213);	// dns2
        s[ index++ ] = MessageCatalog.getMessage(214);	// dns3
        s[ index++ ] = MessageCatalog.getMessage(215);	// dns4
        s[ index++ ] = MessageCatalog.getMessage(216);	// dns5
        s[ index++ ] = MessageCatalog.getMessage(217);	// vlanid
        s[ index++ ] = MessageCatalog.getMessage(218);	// adminvlan
        s[ index++ ] = MessageCatalog.getMessage(219);	// cm1
        s[ index++ ] = MessageCatalog.getMessage(220);	// cm2
        s[ index++ ] = MessageCatalog.getMessage(221);	// cm3
        s[ index++ ] = MessageCatalog.getMessage(222);	// cm4
        s[ index++ ] = MessageCatalog.getMessage(223);	// cm5
        s[ index++ ] = MessageCatalog.getMessage(224);	// info
        s[ index++ ] = MessageCatalog.getMessage(225);	// directories
        s[ index++ ] = MessageCatalog.getMessage(226);	// messages
        s[ index++ ] = MessageCatalog.getMessage(227);	// services
        s[ index++ ] = MessageCatalog.getMessage(481);	// dhcpenabled
        s[ index++ ] = MessageCatalog.getMessage(482);	// dhcpaddres
        s[ index++ ] = MessageCatalog.getMessage(483);	// alttftp
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = MessageCatalog.getMessage(485);	// forwarding delay
        }
        s[ index++ ] = MessageCatalog.getMessage(228);	// idleurl
        s[ index++ ] = MessageCatalog.getMessage(229);	// idleurltime
        s[ index++ ] = MessageCatalog.getMessage(534);	// proxyserver
        s[ index++ ] = MessageCatalog.getMessage(533);	// authentication
        s[ index++ ] = MessageCatalog.getMessage(559);  // swport
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = MessageCatalog.getMessage(558);  // pcport
        }
        s[ index++ ] = MessageCatalog.getMessage(562);	// alttftp2
        s[ index++ ] = MessageCatalog.getMessage(566);	// userlocale
        s[ index++ ] = MessageCatalog.getMessage(567);	// networkloc
        s[ index++ ] = MessageCatalog.getMessage(637);	// headsetenable
        s[ index++ ] = MessageCatalog.getMessage(632);	// userversion
        s[ index++ ] = MessageCatalog.getMessage(633);	// networkvers
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = MessageCatalog.getMessage(557);	// pc port disabled
        }
        s[ index++ ] = MessageCatalog.getMessage(638);	// speakerenabl
        if (ConfigReader.isGroupListenSupported() ) {
        // Present only with group listen support, at the same position as enablegrouplisten in the
        // property table.
        s[ index++ ] = MessageCatalog.getMessage(867);
        }
        s[ index++ ] = MessageCatalog.getMessage(678);	// garp
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = MessageCatalog.getMessage(681);	// videoEnabled
        s[ index++ ] = MessageCatalog.getMessage(679);  //voice vlan
        }
        s[ index++ ] = MessageCatalog.getMessage(680);	// autoselectline

        s[ index++ ] = MessageCatalog.getMessage(711);  // Dscp Call Control
        s[ index++ ] = MessageCatalog.getMessage(712);  // Dscp Config
        s[ index++ ] = MessageCatalog.getMessage(713);  // Dscp Services

        s[ index++ ] = MessageCatalog.getMessage(696);	// security mode
        s[ index++ ] = MessageCatalog.getMessage(695);	// web access
        if (FeatureFlags.isNetworkConfigSupported()) {
        s[ index++ ] = MessageCatalog.getMessage(774);  // span
        s[ index++ ] = MessageCatalog.getMessage(834);  // pc vlan
        s[ index++ ] = MessageCatalog.getMessage(941);	// CDP pc port
        }
        s[ index++ ] = MessageCatalog.getMessage(940);	// CDP
        s[ index++ ] = MessageCatalog.getMessage(951);	
        if (FeatureFlags.isNetworkConfigSupported()) {
        // Flag-dependent label at the same position as lldpenabledpcport in the property table.
        s[ index++ ] = MessageCatalog.getMessage(950);	
        }
        s[ index++ ] = MessageCatalog.getMessage(945);	// power priority
        s[ index++ ] = MessageCatalog.getMessage(946);	// asset id

        return s;
    }


    /**
     * Values are loaded when the object is created, so they reflect the properties at that time;
     * calling loadValues again refreshes the shared table.
     */
    NetworkSettings() {
        loadValues();
    }


    /**
     * Fills VALUES by index. A property that throws PropertyException leaves its slot empty, as
     * the device information does, so the XML and HTML views show it without a value.
     */
    void loadValues() {
        // Looked up once and reused for every property in the loop.
        final PropertyManagerServices pms
            = SystemManager.getPropertyServices();

        // The call-manager list is fetched once before the loop. The five call-manager address
        // entries take their text from this list rather than from their own property value.
        final CallAgentListProperty cmList
            = (CallAgentListProperty)SystemManager.getPropertyServices().
            getProperty("device.settings.ccmlist");

        // Walks every index of PROPERTY_NAMES, and VALUES has the same length, so each slot is
        // written once per call.
        for (int i=0;i<PROPERTY_NAMES.length; i++) {
            try {
                final Property prop = pms.getProperty(PROPERTY_NAMES[i]);
                // Boolean properties are tested first, so they always get their localized text
                // whatever their name.
                if (prop instanceof BooleanProperty) {
                    final BooleanProperty pb = (BooleanProperty)prop;
                    setValue(i, pb.toLocalizedString().toString());
                }
                else if (prop.getName().
                         startsWith("device.settings.config.callmanager.callmanager")) {

                    // Reads the single character right after the prefix. For callmanager3.address
                    // that is "3", which selects list entry 2. Only one digit is read, which
                    // covers callmanager1 to callmanager5 in the table.
                    final int cmIndex = Integer.parseInt(prop.getName().
                                                         substring("device.settings.config.callmanager.callmanager".length(),
                                                         "device.settings.config.callmanager.callmanager".length() + 1));

                    // Property numbers start at 1, while list entries start at 0.
                    final ServerEntry se = cmList.getEntry(cmIndex-1);
                    // When there is no entry at that position the slot is left empty; otherwise it
                    // shows the server name and its state separated by two spaces.
                    if (se != null)
                      setValue(i, se.getName() + "  " + se.getStateName());
                    else
                      setValue(i, "");
                }
                else if (prop.getName().startsWith("device.settings.network.opvlan") || prop.getName().startsWith("device.settings.network.adminvlan") ||
                    prop.getName().startsWith("device.settings.network.pcvlan")) {
                    // The VLAN properties are parsed as integers and shown only within 0 to 4094.
                    // For example, -1 or 4095 shows as empty, while 100 shows as 100. The pcvlan
                    // name appears in the table only when the feature flag added it.
                    final int vlan = Integer.parseInt(prop.toString());
                    if (vlan < 0 || vlan > 4094) {
                      setValue(i,"");
                    }
                    else {
                      setValue(i,prop.toString());
                    }
                }
                else {
                    // Every other property is shown by its toString text.
                    setValue(i, prop.toString());
                }
            }
            catch (PropertyException ex) {
                // A PropertyException on one entry empties only that slot, and the loop goes on
                // with the next index.
                setValue(i, "");
            }
        }
    }


    /**
     * Writes directly into the static array that all instances share.
     */
    private void setValue(int index, String value) {
        VALUES[ index ] = value;
    }

    /**
     * Returns the shared array itself, so a caller that changes an element also changes what toXml
     * writes.
     */
    String[] getValues() {
        return VALUES;
    }


    /**
     * The index must be between 0 and PROPERTY_NAMES.length - 1. NetworkConfigurationElement
     * passes its item number straight through, so item numbers must match positions in XML_NAMES.
     */
    String getValue(int index) {
        return VALUES[ index ];
    }


    /**
     * The version header is written before the element so that it comes first in the output. The
     * element reads its values from this object, so they must already be loaded, as the
     * constructor ensures.
     */
    public void toXml(final SafeFileWriter writer) {
        final TaggedXmlWriter device =
             new NetworkConfigurationElement(this);

        final XmlVersionString xmlHeader = new XmlVersionString();
        writer.write(xmlHeader.xmlToString());

        device.toXml(writer);
    }

    /**
     * Returns the shared static array, which NetworkConfigurationElement uses as its tag list.
     */
    static String[] getXmlNames() {
        return XML_NAMES;
    }

}
