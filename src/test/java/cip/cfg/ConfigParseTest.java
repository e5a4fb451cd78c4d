package cip.cfg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.logger.h;
import cip.logger.j;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.system.Listener;
import cip.system.SystemManager;
import ipphone.xml.XmlConfigObject;
import ipphone.xml.XmlDefaultConfigObject;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser;
import ipphone.xml.XmlObjectRegistry;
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
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type, Listener.class},
                (p, m, a) -> m.getName().equals("getProperty") && a.length == 1
                        && "device.settings.config.localization.userlocale.charset".equals(a[0])
                        ? new StringProperty("UTF-8")
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }

    @BeforeAll
    static void services() {
        SystemManager.registerService(h.class, c -> (Listener) quiet(h.class));
        SystemManager.registerService(j.class, c -> (Listener) quiet(j.class));
        SystemManager.setPropertyManager((PropertyManagerServices) quiet(PropertyManagerServices.class));
    }

    private static XmlDocument parse(String file) throws Exception {
        try (InputStream in = new FileInputStream("stubs/tftp/files/" + file)) {
            return new XmlDocumentParser(XmlObjectRegistry.OBJECT_TYPES).parse(in, true);
        }
    }

    @Test
    void deviceFileValuesLandInTheirConfigFields() throws Exception {
        XmlDocument doc = parse("SEPLOCALHOST.cnf.xml");
        assertTrue(doc instanceof XmlConfigParmObject);
        XmlConfigObject config = new CtlTftpHandler(null).buildConfigObject((XmlConfigParmObject) doc);
        assertEquals("http://127.0.0.1:8081/directory.xml", config.directoryUrl);
        assertEquals("http://127.0.0.1:8081/help.xml", config.informationUrl);
        assertEquals("http://127.0.0.1:8081/services.xml", config.servicesUrl);
        assertEquals("http://127.0.0.1:8080/authenticate", config.authenticationUrl);
        assertEquals("", config.messagesUrl);
        assertEquals("http://127.0.0.1:8081/idle.xml", config.idleUrl);
        assertEquals(60, config.idleTimeout);
        assertEquals("English_United_States", config.localeInfo.userLocaleName);
        assertEquals("United_States", config.localeInfo.networkLocaleName);
        assertEquals("true", config.vendorConfig.groupListenEnable);
        assertEquals("127.0.0.1", config.callManagerInfos[0].name);
        assertEquals(2000, config.callManagerInfos[0].port);
        assertEquals("1234", config.commonProfileName);
        assertTrue(config.configInfoEnabled, "full config");
    }

    @Test
    void defaultFileGivesTheCallManagersAndThisPhonesLoad() throws Exception {
        XmlDocument doc = parse("XMLDefault.cnf.xml");
        assertTrue(doc instanceof XmlDefaultConfigParmObject);
        XmlDefaultConfigObject config = ConfigObjectFactory.buildDefaultConfig((XmlDefaultConfigParmObject) doc);
        new CtlTftpHandler(null).applyDefaultConfig(config, (XmlDefaultConfigParmObject) doc);
        assertEquals("127.0.0.1", config.getCallAgentInfo()[0].name);
        assertEquals(2000, config.getCallAgentInfo()[0].port);
        assertEquals("", config.getCallAgentInfo()[1].name);
        assertEquals("", DefaultConfigConverter.getLoadId(config));
    }
}
