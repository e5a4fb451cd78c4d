/*
 * Parses configuration files from stubs/tftp/files, relative to the working directory, and inline
 * XML, all with XmlDocumentParser and XmlObjectRegistry.OBJECT_TYPES. It then builds config
 * objects through CtlTftpHandler, ConfigObjectFactory, ConfigFactory and SipConfigHandler and
 * checks the resulting fields. Logging and the property manager are proxies registered once in
 * @BeforeAll. The property manager answers only the user locale charset, with UTF-8.
 */
package cip.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.logger.TraceControl;
import cip.logger.TraceLogger;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.system.Listener;
import cip.system.SystemManager;
import ipphone.xml.XmlConfigObject;
import ipphone.xml.XmlDefaultConfigObject;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser;
import ipphone.xml.XmlObjectRegistry;
import ipphone.xml.XmlSipConfigObject;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Configuration files as the config handler reads them: parsed with the program's registry and
 * turned into the config object whose fields are committed as properties.
 */
class ConfigParseTest {

    /**
     * A service that does nothing: logging, and a property store that holds only the user locale
     * character set the parser reads.
     */
    static Object quiet(Class type) {
        // Only a one-argument getProperty for the charset name gets a value. Other methods get
        // false if they return boolean and null otherwise, so a method with another primitive
        // return type would throw on the null.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type, Listener.class},
                (p, m, a) -> m.getName().equals("getProperty") && a.length == 1
                        && "device.settings.config.localization.userlocale.charset".equals(a[0])
                        ? new StringProperty("UTF-8")
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    @BeforeAll
    static void services() {
        SystemManager.registerService(TraceControl.class, c -> (Listener) quiet(TraceControl.class));
        SystemManager.registerService(TraceLogger.class, c -> (Listener) quiet(TraceLogger.class));
        SystemManager.setPropertyManager((PropertyManagerServices) quiet(PropertyManagerServices.class));
    }

    /**
     * The path is relative, so the tests must run from the directory that holds stubs.
     * try-with-resources closes the stream after parsing.
     */
    private static XmlDocument parse(String file) throws Exception {
        try (InputStream in = new FileInputStream("stubs/tftp/files/" + file)) {
            return new XmlDocumentParser(XmlObjectRegistry.OBJECT_TYPES).parse(in, true);
        }
    }

    /** A device file for SIP call control: its SIP profile with proxies and two lines. */
    private static final String SIP_DEVICE = "<device><deviceProtocol>SIP</deviceProtocol>"
            + "<devicePool><callManagerGroup><members><member priority=\"0\"><callManager><name>cm1</name>"
            + "<ports><ethernetPhonePort>2000</ethernetPhonePort><sipPort>5070</sipPort>"
            + "<securedSipPort>5071</securedSipPort></ports><processNodeName>127.0.0.1</processNodeName>"
            + "</callManager></member></members></callManagerGroup></devicePool>"
            + "<sipProfile><sipProxies><backupProxy>127.0.0.1</backupProxy><backupProxyPort>5062</backupProxyPort>"
            + "<registerWithProxy>true</registerWithProxy></sipProxies>"
            + "<preferredCodec>g729a</preferredCodec><phoneLabel>Desk</phoneLabel>"
            + "<sipLines><line button=\"1\"><featureID>9</featureID><featureLabel>1001</featureLabel>"
            + "<proxy>USECALLMANAGER</proxy><port>5060</port><name>1001</name><displayName>Desk one</displayName>"
            + "</line><line button=\"9\"><featureID>9</featureID><name>1009</name></line></sipLines>"
            + "</sipProfile><fullConfig>true</fullConfig></device>";

    @Test
    void deviceFileValuesLandInTheirConfigFields() throws Exception {
        // The device file parses to an XmlConfigParmObject, which buildConfigObject turns into the
        // XmlConfigObject whose fields are checked.
        XmlDocument doc = parse("SEPLOCALHOST.cnf.xml");
        assertTrue(doc instanceof XmlConfigParmObject);
        XmlConfigObject config = new CtlTftpHandler(null).buildConfigObject((XmlConfigParmObject) doc);
        assertEquals("http://127.0.0.1:8081/directory.xml", config.directoryUrl);
        assertEquals("http://127.0.0.1:8081/help.xml", config.informationUrl);
        assertEquals("http://127.0.0.1:8081/services.xml", config.servicesUrl);
        assertEquals("http://127.0.0.1:8080/authenticate", config.authenticationUrl);
        // The messages URL is expected as an empty string, not null.
        assertEquals("", config.messagesUrl);
        assertEquals("http://127.0.0.1:8081/idle.xml", config.idleUrl);
        assertEquals(60, config.idleTimeout);
        assertEquals("English_United_States", config.localeInfo.userLocaleName);
        assertEquals("United_States", config.localeInfo.networkLocaleName);
        assertEquals("true", config.vendorConfig.groupListenEnable);
        // The first call manager's name and port come from the device file's call manager group.
        assertEquals("127.0.0.1", config.callManagerInfos[0].name);
        assertEquals(2000, config.callManagerInfos[0].port);
        assertEquals("1234", config.commonProfileName);
        assertTrue(config.configInfoEnabled, "full config");
    }

    /** The SRST certificate is base64: a last group with padding gives only its real bytes. */
    @Test
    void srstCertificateWithPaddingDecodesToItsBytes() throws Exception {
        // Inserts the certificate right after the srstOption element. If that exact text were
        // missing, replace would change nothing and the certificate would not be parsed. The eight
        // characters form two groups of four: the first gives three bytes, and the second, with
        // two padding characters, gives one. That makes four bytes, the last being 0xFF, read as
        // the signed byte -1.
        String file = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/tftp/files/SEPLOCALHOST.cnf.xml")), "UTF-8")
                .replace("<srstOption>Disable</srstOption>", "<srstOption>Disable</srstOption><certificate>AQID/w==</certificate>");
        XmlConfigParmObject parm = (XmlConfigParmObject) new XmlDocumentParser(XmlObjectRegistry.OBJECT_TYPES)
                .parse(new ByteArrayInputStream(file.getBytes("UTF-8")), true);
        XmlConfigObject config = new CtlTftpHandler(null).buildConfigObject(parm);
        org.junit.jupiter.api.Assertions.assertArrayEquals(new byte[] {1, 2, 3, -1}, config.srstInfo.certificate);
    }

    @Test
    void defaultFileGivesTheCallManagersAndThisPhonesLoad() throws Exception {
        XmlDocument doc = parse("XMLDefault.cnf.xml");
        // The default file parses to its own type, XmlDefaultConfigParmObject. buildDefaultConfig
        // creates the object, and applyDefaultConfig then fills it from the same parsed document.
        assertTrue(doc instanceof XmlDefaultConfigParmObject);
        XmlDefaultConfigObject config = ConfigObjectFactory.buildDefaultConfig((XmlDefaultConfigParmObject) doc);
        new CtlTftpHandler(null).applyDefaultConfig(config, (XmlDefaultConfigParmObject) doc);
        assertEquals("127.0.0.1", config.getCallAgentInfo()[0].name);
        assertEquals(2000, config.getCallAgentInfo()[0].port);
        // A second call agent entry exists but has an empty name, and the load id is empty, not
        // null.
        assertEquals("", config.getCallAgentInfo()[1].name);
        assertEquals("", DefaultConfigConverter.getLoadId(config));
    }

    @Test
    void sipGroupsLandInTheSipConfigAndButtonsBeyondEightAreDropped() throws Exception {
        XmlConfigParmObject parm = (XmlConfigParmObject) new XmlDocumentParser(XmlObjectRegistry.OBJECT_TYPES)
                .parse(new ByteArrayInputStream(SIP_DEVICE.getBytes("UTF-8")), true);
        // The inline SIP device is turned into an XmlSipConfigObject, which applyConfig then fills
        // from the same parsed object.
        XmlSipConfigObject config = (XmlSipConfigObject) ConfigFactory.createSipConfig(parm);
        new SipConfigHandler(null).applyConfig(config, parm);
        assertEquals("SIP", config.deviceProtocol);
        assertEquals("127.0.0.1", config.callManagers[0].name);
        // The SIP port comes from the sipPort element, 5070, not from ethernetPhonePort, 2000.
        assertEquals(5070, config.callManagers[0].sipPort);
        assertEquals("g729a", config.sipProfile.preferredCodec);
        assertEquals("Desk", config.sipProfile.phoneLabel);
        assertEquals("127.0.0.1", config.sipProfile.sipProxies.backup);
        assertEquals(5062, config.sipProfile.sipProxies.backupPort);
        // Lines are placed by their button attribute: button 1 fills lines[0] with its display
        // name and feature label.
        assertEquals("Desk one", config.sipLines.lines[0].displayName);
        assertEquals("1001", config.sipLines.lines[0].featureLabel);
        // The second sipLines entry names button 9, beyond the eight lines. It is dropped, so
        // lines[1] keeps feature id 255 instead of taking the 9 from the XML.
        assertEquals(255, config.sipLines.lines[1].featureId, "button 9 is beyond the eight lines: line 2 stays empty");
    }
}
