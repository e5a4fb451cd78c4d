package cip.cfg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

/**
 * With SIP call control chosen (the SIP adapter listed after the call agent), the
 * SIP config handler applies the SIP groups of the device file.
 */
class SipConfigJobTest extends ConfigPhone {

    @Test
    void sipCallControlAppliesTheSipGroupsOfTheDeviceFile() throws Exception {
        int port = startServer("XMLDefault.cnf.xml");
        Files.writeString(dir.resolve("tftp/SEPLOCALHOST.cnf.xml"), "<device><deviceProtocol>SIP</deviceProtocol>"
                + "<sipProfile><sipLines><line button=\"1\"><featureID>9</featureID><name>1001</name></line>"
                + "<line button=\"9\"><featureID>9</featureID><name>1009</name></line></sipLines></sipProfile>"
                + "<fullConfig>true</fullConfig></device>");
        Path xml = Files.createDirectories(dir.resolve("cp/resources/xml"));
        Files.writeString(xml.resolve("callControlManifest.xml"), "<propertyManifest><remove/><add>"
                + "<property name=\"device.system.callcontrolmodules\" type=\"stringList\" replace=\"true\">callagent,sipcc</property>"
                + "<property name=\"device.system.modules.callagent\" type=\"string\" replace=\"true\">cip.callagent.CallAgent</property>"
                + "<property name=\"device.system.modules.callagent.name\" type=\"string\" replace=\"true\">Call Agent</property>"
                + "<property name=\"device.system.modules.sipcc\" type=\"string\" replace=\"true\">cip.sipcc.SipCcAdapter</property>"
                + "<property name=\"device.system.modules.sipcc.name\" type=\"string\" replace=\"true\">SIP Call Control</property>"
                + "</add></propertyManifest>");
        startPhone(port, dir.resolve("cp") + File.pathSeparator);
        // The SIP handler read the lines of the SIP profile: the one beyond the eight buttons is refused.
        assertTrue(await(dir.resolve("java.trace"), "Button id 9 beyond supported range", 90000),
                Files.readString(dir.resolve("phone.log")));
    }
}
